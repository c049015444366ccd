/*
 * Runs a live-class screen on top of LivingSDKBaseActivity, using the Gensee Player to join a
 * broadcast and show its video and document views. create() calls initCast(), which tidies a
 * date-keyed permission map, settles the nickname and then builds an InitParam for castJoin().
 * Player callbacks (onJoin, onVideoBegin, onPageSize, onErr, onLeave) post CASTSTATE codes to the
 * handler field, which changes views and flags such as castJoinSuccess. Server replies come back
 * through handler or serverHandler by message code. leave() ends the session: it releases the
 * player, reports stay or watch time, and opens the host app by intent action.
 */
package com.evdanix.living_sdk.living;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.chat.PublicChatManager;
import com.evdanix.living_sdk.living.http.ServerHandler;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.ConstantsUtils;
import com.gensee.view.GSVideoView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LivingSDKActivity extends LivingSDKBaseActivity implements
		OnPlayListener {

	String uuid;
	/**
	 * Message codes the Player callbacks post to handler, so all view changes go through
	 * handleMessage; codes 256 and 30294 used there come from ServerApi calls instead.
	 */
	interface CASTSTATE {
		public static final int JOIN = 0;
		public static final int LEAVE = 1;
		public static final int CACHING = 2;
		public static final int VIDEOBEGIN = 3;
		public static final int VIDEOEND = 4;
		public static final int PPTEXSIT = 5;
		public static final int ERROR = 6;
		public static final int CASTLEAVE=7;
	}

	/**
	 * 包卡qq
	 */
	String baoKaQQ = "";
	/**
	 * 直播间页面状态取值
	 */
	private final int CASTING = 0, LIVING = 1;

	/** 观看开始时间，用于上报观看时长 */
	private long watchTimeBegin = 0;
	/**
	 * Created in create() and again lazily in castJoin(); onPause, leave and the click handlers
	 * check or use it, and leave() releases it.
	 */
	private Player castPlayer; // 直播间类
	public long comeInTime;
	private boolean isFirstCloseAudio = true;
	boolean castJoinSuccess;// 直播间进入成功
	boolean loadLving=true;
	boolean isLeaveNormal = false;
	public int month,day;

	/**
	 * Set to the instance whose create() last ran; nothing in this class resets it.
	 */
	private static LivingSDKActivity sdkActivity;


	/**
	 * 直播间状态消息处理
	 */
	Handler handler = new Handler() {

		// Runs on the thread that built the activity, so Player callbacks that post here change
		// views on that thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CASTSTATE.JOIN:
				LogUtils.e("0000---join");
				castJoinSuccess = true;// 加入成功
				break;
			case CASTSTATE.LEAVE://主动退出直播间
				isLeaveNormal = true;
				castJoinSuccess = false;
				break;
			// Video arriving always runs playInitSuccess, which hides the loading view, switches
			// to the video view and turns audio on.
			case CASTSTATE.VIDEOBEGIN:
				isVideoExsit = true;
				LogUtils.e("0000---isvideobegin");
				playInitSuccess();
				videoCasting.setVisibility(View.VISIBLE);
				livingVideo.setBackgroundColor(Color.BLACK);
				break;
			case CASTSTATE.VIDEOEND:
				LivingToast.showToast(ctx, "直播结束", Toast.LENGTH_SHORT);
				break;
			// A document page only runs playInitSuccess while castJoinSuccess is still false, so
			// it does not repeat the setup after a JOIN or a video start.
			case CASTSTATE.PPTEXSIT:
				isPPTExsit = true;
				if (!castJoinSuccess) {
					playInitSuccess();
				}
				LogUtils.e("0000---ispptbegin");
				docView.setVisibility(View.VISIBLE);
				docView.setBackgroundColor(Color.BLACK);
				break;
			// msg.obj is the boxed error code from onErr; the event name depends on whether this
			// is an open class ("cast_free") or any other action.
			case CASTSTATE.ERROR:
				Integer code = (Integer) msg.obj;
				if ("cast_free".equals(livingAction)) {
					MobclickAgent.onEvent(ctx, "indexliving_join_exception","sdk错误码"+code);
				}else{
					MobclickAgent.onEvent(ctx, "classesliving_join_exception","sdk错误码"+code);
				}	
				break;
			// A stateInfo of "0" hides the stuck-report button; any other value shows it and is
			// kept as the contact number that showJuBaoDialog later opens.
			case 256:// 包卡按钮状态
				Bundle bundle = msg.getData();
				String stateInfo = bundle.getString("stateInfo");
				if (stateInfo.equals("0")) {
					living_baoka.setVisibility(View.GONE);
					isBaoKaAllowShow=false;
				} else {
					isBaoKaAllowShow=true;
					living_baoka.setVisibility(View.VISIBLE);
					baoKaQQ = stateInfo;
				}
				break;
			// Only a state of 0 stores the keyword JSON; 1*60*60*4 evaluates to 14400 and is the
			// lifetime passed to mCache, and create() refetches only while this entry is missing.
			case 30294:// 聊天过滤关键字
				Bundle bundle1 = msg.getData();
				int flagss = bundle1.getInt("state");
				if (flagss == 0) {
					String JsonString = bundle1.getString("JsonString");
					mCache.put("sensitiveString", JsonString, 1*60*60*4);
				}
				break;
			// Sent from onLeave code 4: shows the end-of-broadcast picture and detaches the first
			// child of the main and small view groups.
			case CASTSTATE.CASTLEAVE:
				livingVideo.setBackgroundResource(R.drawable.living_pic_cast_end_tip);
				gsViewGroup_Small.setBackgroundResource(R.drawable.duia_smallwindow_bg);
				gsViewGroup.removeView(gsViewGroup.getChildAt(0));
				if(gsViewGroup_Small.getChildAt(0)!=null){
					gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
				}
				break;
			default:
				break;
			}
		}
	};
/**
 * Receives replies to calls made with it: the bought-SKU list requested by resumeLogin, and the
 * uuid that leave() later hands to liveOnlineEnd.
 */
private Handler serverHandler=new ServerHandler(){

	@Override
	public void onSuccess(int what, Bundle data) {
		super.onSuccess(what, data);
		switch (what) {
		// The list is comma-separated and each entry is trimmed before comparison, so "12, 34"
		// with skuId 34 matches on " 34" and marks the user as a real VIP.
		case 2449:// 用户已购买的sku列表
			String viparray = data.getString("stateInfo");
			if (viparray != null && !viparray.equals("")) {
				LogUtils.e("viparray--"+viparray);
				LogUtils.e("skuId-++"+skuId);
				String vipskus[]=viparray.split(",");
				if (vipskus != null) {
					for(int i = 0;i < vipskus.length;i++){
						if (vipskus[i].trim().equals(String.valueOf(skuId))) {
							setRealVip(true);
						}
					}	
				}
			}
			break;
		case 2:
			uuid = data.getString("uuid");
			break;
		}
	}
	
};

	/**
	 * Stores the VIP flag and toggles the red-packet views: a non-VIP sees the packet with its
	 * close button hidden, while a VIP has the whole group hidden.
	 */
	public void setRealVip(boolean realVip){
		
		this.realVip = realVip;
		HashMap<String, Boolean> map = new HashMap<String, Boolean>();
		if (!realVip) {
			hongbaoView.setVisibility(View.VISIBLE);
			hongbaoGroup.setVisibility(View.VISIBLE);
			hongbaoCloseView.setVisibility(View.GONE);
		}else{
			hongbaoGroup.setVisibility(View.GONE);
		}
		
	}


	/**
	 * 初始化聊天内容过滤
	 */
	private void initControlChat() {
		// Keyword type 0 is requested for open classes and 1 for normal live classes; any other
		// action asks for nothing, and the reply is handled under code 30294.
		if ("cast_free".equals(livingAction)) {// 公开课
			new ServerApi().getChatKeyWord(0, handler,getApplicationContext());
		} else if ("living_class".equals(livingAction)) {// 正常直播间
			new ServerApi().getChatKeyWord(1, handler,getApplicationContext());
		}
	}


	/**
	 * Start time of the visit, used by onBackPressed to report duration in seconds.
	 */
	private long createTime;
	private boolean flag=false;

	/**
	 * Sets the times and static instance, then branches on livingAction. finish() does not return
	 * from this method, so without a network the rest still runs.
	 */
	@Override
	public void create() {
		createTime = System.currentTimeMillis();
		sdkActivity=this;
		comeInTime=System.currentTimeMillis();
		if(!LivingUtils.hasNetWorkConection(ctx)){
			finish();
		}
		// 聊天过滤关键字没有缓存时重新获取
		if (mCache.get("sensitiveString") == null) {
			initControlChat();
		}
		castPlayer = new Player();
		if ("cast_free".equals(livingAction)) {// 公开课
			PAGERSTATUE = LIVING;
			initCast();
			if(!realVip){
				hongbaoGroup.setVisibility(View.VISIBLE);
				hongbaoView.setVisibility(View.VISIBLE);
				hongbaoCloseView.setVisibility(View.GONE);
				initAnimal();
				isHongbaoAnimPre=true;
			}
		} else if ("living_class".equals(livingAction)) {// 直播课
			PAGERSTATUE = CASTING;
			initCast(); 
			new ServerApi().stuckbutton(skuId, handler);
		}else if("living_otherclass".equals(livingAction)){//其他方式进入直播
			initCast();
			PAGERSTATUE = 2;
			setLivingAction(livingAction);
		}
	}
	
	/*单击事件*/
	@Override
	public void click(View v) {
		// Switching is refused while the loading view is shown; the first successful switch saves
		// tip_to_change_ppt so the hint view stays hidden afterwards.
		if (v.getId() == R.id.living_ppt) {// 切换直播屏幕
			if (living_loading_bg.isShown()) {
				toast("正在缓冲中,请稍后");
			} else {
				castPlayer.videoSet(false);
				if (isVideoViewVisible) {
					updateToDocView();
				} else {
					updateToVideoCastView();
				}
				castPlayer.videoSet(false);
				if (!sp.getBoolean("tip_to_change_ppt", false)) {
					editor.putBoolean("tip_to_change_ppt", true);
					editor.commit();
					living_tip_change.setVisibility(View.GONE);
				}
			}
		} else if (v.getId() == R.id.view_close_small_window) {// 关闭小窗口逻辑
			// When the small window is closed, the button icon is chosen by what it held: a
			// document gives the PPT icon, anything else gives the teacher icon and turns video
			// off with videoSet(true).
			smallWindowGroup.setVisibility(View.GONE);
			closeSmallWindowView.setVisibility(View.GONE);
			if(gsViewGroup_Small.getChildAt(0) instanceof GSVideoView){
				castPlayer.videoSet(true);
			}
			if (gsViewGroup_Small.getChildAt(0) instanceof GSDocView) {
				living_ppt.setImageResource(R.drawable.living_btn_ppt_seletor);
			} else {
				living_ppt.setImageResource(R.drawable.living_btn_teacher_seletor);
				castPlayer.videoSet(true);
			}
		} else if (v.getId() == R.id.controller) {// 隐藏、显示 退出栏
			
			if (living_back.getVisibility() == View.VISIBLE) {
				hidenIcon();
			} else {
				showIcon();
			}
			LivingUtil.WeakKeyDialogHide(LivingSDKActivity.this);
			
		} else if (v.getId() == R.id.living_back) {// 退出
			onBackPressed();
		} else if (v.getId() == R.id.view_close_hongbao) {
			isHongbaoBeClosed=true;
			hongbaoGroup.setVisibility(View.GONE);
			hongbaoView.setVisibility(View.GONE);
			hongbaoCloseView.setVisibility(View.GONE);
		} else if (v.getId() == R.id.living_baoka) {
			// isBaoKaClicking blocks repeated reports until a button of showJuBaoDialog clears it.
			if (!isBaoKaClicking) {
				new ServerApi().stuckbutton(getIntent().getIntExtra(
						"livinguserId", 0), classId, lessonId, handler);
				showJuBaoDialog();

				isBaoKaClicking = true;
			}
		} else if (v.getId() == R.id.living_qq) {

			// For the host package the user is sent to the configured chat type, and an analytics
			// summary is built; the substring needs xiaoNengGroupName to contain "客服", e.g.
			// "ABC客服" gives "ABC". Other or null packages are passed on through a LivingUtils
			// broadcast.
			if (pacageMsg != null) {
				if (pacageMsg.equals(duiaAppPackage)) {
					if (LivingUtils.getDuiaChatType(ctx).equals(
							LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
						LivingUtils.joinXiaoNeng(LivingSDKActivity.this);
					} else {
						LivingUtils.joinQQ(ctx, QQ);
					}
					HashMap map=new HashMap();
					if ("record_recomment".equals(livingAction)) {//推荐
						map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服")));
						map.put("xiaoneng_summary_source", "推荐视频");
						map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服"))+" + "+"推荐视频");
						MobclickAgent.onEvent(ctx, "xiaoneng_summary",map);
					}else if ("cast_free".equals(livingAction)) {//公开课
						map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服")));
						map.put("xiaoneng_summary_source", "公开课");
						map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服"))+" + "+"公开课");
						MobclickAgent.onEvent(ctx, "xiaoneng_summary",map);
						map.clear();
						// Seconds since recommendStartTime, e.g. 45000 ms gives 45, sent both as
						// map value and as event value.
						long costTime=(System.currentTimeMillis()-recommendStartTime)/1000;
						map.put("openlive_video_xiaoneng_sku", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服")));
						map.put("openlive_video_xiaoneng_time", costTime);
						MobclickAgent.onEventValue(ctx, "openlive_video_xiaoneng", map, (int)costTime);
					}
				}else {
					LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
				}
			}else {
				LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
			}

		} else if (v.getId() == R.id.view_hongbao_rl) {
			// Same routing as the chat button, but the summary event is sent before the chat is
			// opened and uses the red-packet source labels.
			if (pacageMsg != null) {
				if (pacageMsg.equals(duiaAppPackage)) {
					HashMap<String, String> map=new  HashMap<String,String>();
					if ("record_recomment".equals(livingAction)) {
						map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服")));
						map.put("xiaoneng_summary_source", "推荐红包");
						map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服"))+" + "+"推荐红包");
					}else if ("cast_free".equals(livingAction)) {
						map.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服")));
						map.put("xiaoneng_summary_source", "公开课红包");
						map.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0,xiaoNengGroupName.indexOf("客服"))+" + "+"公开课红包");
					}

					MobclickAgent.onEvent(ctx, "xiaoneng_summary", map);
					if (LivingUtils.getDuiaChatType(ctx).equals(
							LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
						LivingUtils.joinXiaoNeng(LivingSDKActivity.this);
					} else {
						LivingUtils.joinQQ(ctx, QQ);
					}
				}else {
					LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
				}

			}else {
				LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
			}

		}

	}
	public void setLivingAction(String livingAction) {
		this.livingAction=livingAction;
	}

	/*直播间返回事件*/
	@Override
	public void onBackPressed() {
		/*直播间退出添加友盟统计*/
		if ("living_class".equals(livingAction)) {// 直播课
			// Duration in whole seconds since create(), e.g. 125400 ms gives 125. The event is
			// sent on every back press, including one that only rotates the screen.
			long systemTime = System.currentTimeMillis();
			long seconds=(systemTime-createTime)/1000;
			HashMap<String, String> map=new  HashMap<String,String>();
			map.put("living_class_sku", skuName);
			map.put("living_class_sku+name", skuName+" + "+className);
			MobclickAgent.onEventValue(this, "living_class", map, (int)seconds);
		}else 
		if ("cast_free".equals(livingAction)) { //公开课
			long systemTime = System.currentTimeMillis();
			long seconds=(systemTime-createTime)/1000;
			HashMap<String, String> map=new  HashMap<String,String>();
			map.put("openlive_video_end_sku", skuName);
			map.put("openlive_video_end_sku+time", skuName+" + "+seconds);
			MobclickAgent.onEventValue(this, "openlive_video_end", map, (int)seconds);
		}
		
		
		// 横屏时先切回竖屏，否则退出直播间
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape a back press only returns to portrait; leave() and the normal finish
			// run on a press made in portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {

			leave();// 退出直播间
			isFirstCloseAudio = true;
			super.onBackPressed();
		}

	}

	/*直播间退出处理*/
	@Override
	protected void destroyLiving() {
		
		// Clears shared public chat state before leaving, then records liveId under
		// "hasChooseLive" in the "hasYuYue" preferences.
		PublicChatManager.getIns().clearAll();
		
		leave();
		sp = ctx.getSharedPreferences("hasYuYue", MODE_PRIVATE);
		sp.edit().putInt("hasChooseLive", liveId).commit();
	}


	
	/*推荐列表内容初始化，子类重写此方法进行推荐列表初始化*/
	@Override
	public void initRecommentList(){
	}

	/**
	 * 加入直播
	 * 
	 * @param param
	 *            直播间加入信息
	 */
	private void castJoin(InitParam param) {
		// The views are attached after join() is called with this activity as the OnPlayListener,
		// so the callbacks below receive the join result.
		if (castPlayer == null) {
			castPlayer = new Player();
		}
		castPlayer.join(ctx, param, this);
		castPlayer.setGSVideoView(videoCasting);
		castPlayer.setGSDocView(docView);
	}

	/**
	 * Only after a join is audio and video turned back on with false, undoing the true values set
	 * in onPause.
	 */
	private void resumeCast() {
		// 已进入直播间时恢复音视频
		if (castJoinSuccess) {
			castPlayer.audioSet(false);
			castPlayer.videoSet(false);
		}
	}

	/*直播间恢复后，添加直播间播放和用户登录判断等动作*/
	@Override
	public void resume() {
		 // loadLving is true on the first resume and false after any onPause, so later resumes
		 // reload only when the "reloadLiving" preference is set, and that preference is cleared
		 // once used.
		 MobclickAgent.onResume(ctx);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initOtherView();
		loadLving=loadLving | sp.getBoolean("reloadLiving", false);
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		resumeCast();
		// Restarted on every resume, so the watch time leave() uploads counts only from the last
		// resume.
		watchTimeBegin=System.currentTimeMillis();
		isFirstCloseAudio = true;
		if(loadLving){
			sp.edit().putBoolean("reloadLiving", false).commit();
		}
		if(!realVip){
			hongbaoView.setVisibility(View.VISIBLE);
			hongbaoGroup.setVisibility(View.VISIBLE);
		}


		resumeLogin();

		// When the open-class animation was set up in create(), message 2 is posted to
		// hongbaoHandler after 2000 ms.
		if (isHongbaoAnimPre) {
			hongbaoHandler.sendEmptyMessageDelayed(2, 2000);
		}
	}



	/**
	 * With a cached user, the host app asks the server for bought SKUs (answered in serverHandler
	 * code 2449); other packages rely on the cached VIP flag, and no cached user leaves VIP
	 * unchanged.
	 */
	private void resumeLogin(){
		UserCache userCache=LivingCache.getInstance().getUserCache();
		if (userCache!=null){
			if (pacageMsg != null && pacageMsg.equals(duiaAppPackage)){
				new ServerApi().findVipSkusByUserId(userCache.getUserId(),serverHandler);
			} else {
				if (LivingCache.getInstance().isVip()){
					setRealVip(true);
				}
			}
		}
	}


	/*直播间暂停时，关闭声音和视频显示*/
	@Override
	protected void onPause() {
		// true turns video and audio off here; resumeCast turns them back on with false.
		super.onPause();
		 MobclickAgent.onPause(ctx);
		if (castPlayer != null) {
			castPlayer.videoSet(true);
			castPlayer.audioSet(true);
		}
		loadLving=false;
	}
	

	/**
	 * Skipped while finishing; otherwise refreshes the pager adapter, starts online reporting
	 * whose uuid arrives in serverHandler, shows video, hides loading and turns audio on.
	 */
	final void playInitSuccess() {
		castJoinSuccess = true;
		if(! isFinishing()){
		    	adapter.notifyDataSetChanged();
					new ServerApi().liveOnlineStart(userId,liveId, serverHandler);

					updateToVideoCastView();
					
					if(living_loading_bg.getVisibility() == View.VISIBLE){
						living_loading_bg.setVisibility(View.GONE);
					}
					castPlayer.audioSet(false);
		}

	}

	/**
	 * Urladdress is used as the live id and the current nickName as display name; ST_CASTLINE
	 * selects the live-cast service before the join.
	 */
	private void initCastParam() {
		InitParam param = new InitParam();
		param.setDomain("classroom.example");
		LogUtils.e("livedid============"+Urladdress);
		param.setLiveId(Urladdress);//直播间（必填任一）
		param.setLoginAccount("admin@classroom.example");//用户名（必填任一）
		param.setLoginPwd("LOGIN_PASSWORD");//密码
		param.setNickName(LivingSDKActivity.this.nickName);//用户的昵称
		param.setJoinPwd("");//首次进入的密码
		param.setServiceType(ServiceType.ST_CASTLINE);
		castJoin(param);
	}
	
	/**
	 * Asks for a display name with request code 222; onActivityResult then continues the join.
	 */
	private void initGetName() {
		Intent intent = new Intent(ctx, SelfNameActivity.class);
		intent.putExtra("USERID", userId);
		intent.putExtra("LIVEID", liveId);
		intent.putExtra("PACKAGE_NAME", pacageMsg);
		startActivityForResult(intent, 222);
	}

	/**
	 * Keys end in "==" plus month and day run together, e.g. March 5 gives "35".
	 */
	private void initCast() {
		/* 每次都要判断所有key，清理所有过期的key */

		Calendar calendar=Calendar.getInstance();
		//获取月份
		month=calendar.get(Calendar.MONTH)+1;
		//获取几号
		day=calendar.get(Calendar.DAY_OF_MONTH);


		// 如果内存中的数据清除了，那么读一下文件

		if (ConstantsUtils.isAllowMap == null
				|| ConstantsUtils.isAllowMap.size() == 0) {
			// An empty or null in-memory map is rebuilt from the "LocalIsAllowMap" preferences
			// before it is checked.
			ConstantsUtils.isAllowMap = new HashMap<String, Boolean>();
			sp = ctx.getSharedPreferences("LocalIsAllowMap", MODE_PRIVATE);

			Map<String, ?> map = sp.getAll();
			if (map != null) {
				if (map.size() > 0) {
					Iterator<?> iter = map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						ConstantsUtils.isAllowMap.put(entry.getKey(),
								entry.getValue());
					}
				}
			}
		}
		//拼接直播间key
		String key=Urladdress+liveId+startTime+"=="+month+day;

		// Cleanup runs only when today's key for this room is new; that key gets
		// ConstantsUtils.isAllow and is itself never removed, since its date equals today.
		if (!ConstantsUtils.isAllowMap.containsKey(key)) {
			ConstantsUtils.isAllowMap.put(key,
					ConstantsUtils.isAllow);
			Map<String, Boolean> map = ConstantsUtils.isAllowMap;
			List<String> keys=new ArrayList<String>();
			for (String key2 : map.keySet()) {
				// Dates compare as numbers, e.g. a key ending "==35" checked on March 12 gives 35
				// < 312 and is removed.
				int compareDate=Integer.parseInt(key2.substring(key2.indexOf("==")+2, key2.length()));
				if(compareDate<Integer.parseInt(month+""+day)){//比较当前月份天数大就将本地存储此直播间key和allow状态一起删除
					// Only entries whose value is true are removed from the preferences; every
					// stale key leaves the in-memory map.
					if(map.get(key2)){
						sp = ctx.getSharedPreferences("LocalIsAllowMap", MODE_PRIVATE);
						sp.edit().remove(key2).commit();
					}
					keys.add(key2);
				}
			}
			// Stale keys are collected first and removed after the loop, since removing while
			// iterating keySet would throw ConcurrentModificationException.
			if (keys.size()>0) {
				for (int i=0;i<keys.size();i++) {
					ConstantsUtils.isAllowMap.remove(keys.get(i));
				}
			}
		}

		// A userId of -1 with no stored name opens SelfNameActivity; with a stored name that name
		// becomes nickName; any other user joins with the current nickName.
		sp = ctx.getSharedPreferences("NAME_SHARED", MODE_PRIVATE);
		String name = sp.getString("name", "");
		if (userId == -1 && name == "") {// 公开课没有id
			initGetName();
		} else if (userId == -1 && name != "") {
			nickName = name;
			initCastParam();
		} else {
			initCastParam();
		}
	}

	/*获取直播播放器*/
	public Player getCastPlayer() {
		return castPlayer;
	}

	/*显示错误信息并上报错误码*/
	@Override
	public void onErr(int err) {

		// Every case sets a tip, with unknown codes falling to "onError--" plus the code; the code
		// is then sent to handler for analytics.
		String tip = null;
		switch (err) {
		default:
			tip = "onError--" + err;
			break;
		case -103:
			tip = "站点不可用，请联系客服或相关人员";
			break;

		case -106:
			tip = "service  错误，请确认是webcast还是training";
			break;
		case -100:
			tip = "域名domain不正确";
			break;
		case -107:
			tip = "initparam参数不全";
			break;
		case -108:
			tip = "第三方认证失败";
			break;
		case -101:
			tip = "请求超时，稍后重试";
			break;
		case -104:
			tip = getResources().getString(R.string.net_error_tip);
			break;
		case 0:
			tip = "编号不存在";
			break;
		case 4:
			tip = "口令错误";
			break;
		case 5:
			tip = "站点登录帐号或登录密码错误";
			break;

		}
		if (tip != null) {
			toast(tip);
		}
		
		handler.sendMessage(handler.obtainMessage(CASTSTATE.ERROR, err));
	}

	@Override
	public void onJoin(int code) {
		LogUtils.e("-----------onRoomJoin------------");
		switch (code) {
		// Code 6 counts only while the loading view is shown: audio is turned off with true until
		// playInitSuccess turns it on, and JOIN sets castJoinSuccess.
		case 6: // 加入成功
			if (living_loading_bg.getVisibility() == View.VISIBLE) {
				toast("加入成功");
				castPlayer.audioSet(true);
				handler.sendEmptyMessage(CASTSTATE.JOIN);
			}

			break;
		case 10:
			toast("连接服务器失败");

			break;
		case 11:
			toast("直播还未开始");
			break;
		case 8:
			toast("连接失败");
			break;
		case 7:
			toast("正在加入");
			break;
		case 12:
			toast("人数已满");
			break;
		default:
			// Any code not listed releases the player and shows the code with a failure message.
			castPlayer.release(ctx);
			toast(code + "加入失败");

			break;
		}
	}

	/**
	 * Stores the joined user's id in "cet-setting" with MODE_MULTI_PROCESS so other processes of
	 * the app can read it.
	 */
	@Override
	public void onUserJoin(UserInfo arg0) {

		SharedPreferences preferences = getSharedPreferences(
				"cet-setting", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("JOIN_ROOM_USER_ID", arg0.getUserId());
		editor.commit();
	}

	@Override
	public void onUserLeave(UserInfo user) {
		LogUtils.e("onUserLeave--->>" + user.getUserId());
	}

	@Override
	public void onUserUpdate(UserInfo user) {
		LogUtils.e("onUserUpdate--->>" + user.getUserId());
	}

	@Override
	public void onReconnecting() {
		LogUtils.e("onReconnecting--->>");
	}

	/**
	 * Every result shows a tip; only code 4, the broadcast stopping, also swaps the views through
	 * CASTLEAVE.
	 */
	@Override
	public void onLeave(int result) {

		String tip = null;
		switch (result) {
		case 5:
			tip = "您已退出直播间，请检查网络、直播间等状态";
			break;
		case 1:
			tip = "您已经退出直播间";
			break;
		case 2:
			tip = "您已被踢出直播间";
			break;
		case 3:
			tip = "连接超时，您已经退出直播间";
			break;
		case 4:
			tip = "直播已经停止";
			handler.sendEmptyMessage(CASTSTATE.CASTLEAVE);
			break;
		default:
			tip = result + "退出直播失败";
			break;
		}

		if (tip != null) {
			toast(tip);
		}

		LogUtils.e("onLeave--->>" + result);
	}

	@Override
	public void onCaching(boolean isCache) {

	}
	
	@Override
	public void onDocSwitch(int arg0, String arg1) {
	}

	@Override
	public void onVideoBegin() {
		
		handler.sendMessage(handler.obtainMessage(CASTSTATE.VIDEOBEGIN));
	}
	

	@Override
	public void onVideoEnd() {
		handler.sendMessage(handler.obtainMessage(CASTSTATE.VIDEOEND));
	}
	

	@Override
	public void onAudioLevel(int arg0) {

	}
	 
	@Override
	public void onPublish(boolean bPublish) {
		
	}
	
	@Override
	public void onRosterTotal(int arg0) {
		
	}
	
	@Override
	public void onSubject(String arg0) {
	}

	/**
	 * A page-size report is taken as a sign that a document exists and posts PPTEXSIT.
	 */
	@Override
	public void onPageSize(int pageWidth, int pageHeight, int bgColor) {

		handler.sendMessage(handler.obtainMessage(CASTSTATE.PPTEXSIT));
	}

	@Override
	public void onPublicMsg(long userId, String msg) {
		Log.e("***", "===========" + userId + "-----------" + msg);
	}

	

	public ViewPager getViewPager() {
		return living_main_pager;
	}

	/*退出直播间：统计进入失败、释放播放器、上报在线结束或观看时长*/
	@Override
	public void leave() {
		// A failed-entry event is sent only when the room was never joined and no LEAVE message
		// was handled.
		if (!castJoinSuccess && !isLeaveNormal) {
			// Stay time in minutes rounded up: 90000 ms / 600000.0 * 10.0 = 1.5, and ceil gives 2.
			int stayMinutes = (int) Math.ceil((System.currentTimeMillis() - comeInTime) / 600000.0 * 10.0);
			LogUtils.e("back---time---" + stayMinutes);
			if ("cast_free".equals(livingAction)) {
				MobclickAgent.onEvent(ctx, "indexliving_join_exception", "公开课进入失败--" + stayMinutes);
			} else {
				MobclickAgent.onEvent(ctx, "classesliving_join_exception", "直播课进入失败--" + stayMinutes);
			}
		}
		// If leave or release throws, the method returns here and skips the host-app intent and
		// all reporting below.
		if (castPlayer != null) {
			try {
				castPlayer.leave();
				castPlayer.release(ctx);
				handler.sendEmptyMessage(CASTSTATE.LEAVE);
			} catch (Exception ex) {
				return;
			}
		}
		// Opens the activity that answers otherpackage, or duiaAppPackage when that is null.
		Intent intent = new Intent();
		if (otherpackage != null) {
			intent.setAction(otherpackage);
		} else {
			intent.setAction(duiaAppPackage);
		}
		startActivity(intent);
		castJoinSuccess = false;
		// livingAction must be non-null here. Other entry actions report a session end only once a
		// uuid has arrived, while "living_otherclass" uploads watch time only for a non-zero
		// studentId.
		if (!livingAction.equals("living_otherclass")) {
			if (uuid != null && !uuid.equals("")) {
				new ServerApi().liveOnlineEnd(userId, uuid, new Handler());
			}
		} else if (studentId != 0) {
			long watchTime = System.currentTimeMillis() - watchTimeBegin;
			// Above 36000000 ms (ten hours) the upload is capped to 7200000 ms (two hours), so
			// 5400000 ms uploads 5400 seconds; the int cast comes before the division.
			long uploadTime = watchTime > 36000000L ? 7200000L : watchTime;
			new ServerApi().saveTake(courseId, studentId, (int) uploadTime / 1000, null);
		}
	}

	/*公开课中：网络状态访问状态提示*/
	@Override
	protected void dialogMobil() {
		// The positive button leaves the room through onBackPressed; the negative one sets
		// isAllow234GToPlay so playback may go on over mobile data.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.need_234_record));
		builder.setTitle(getString(R.string.need_234_warn));

		builder.setPositiveButton(getString(R.string.not_has_234),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onBackPressed();
					}
				});

		builder.setNegativeButton(R.string.has_enough_234,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isAllow234GToPlay = true;
					}
				});
		builder.create().show();
	}

	/**
	 * The feedback button calls controlbuttonbulter and opens chat with baoKaQQ from message 256;
	 * both buttons clear isBaoKaClicking.
	 */
	public void showJuBaoDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.kadun_tip_content));
		builder.setTitle(getString(R.string.kadun_tip_title));
		builder.setPositiveButton(getString(R.string.kadun_tip_fankui),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new ServerApi().controlbuttonbulter(getIntent()
								.getIntExtra("livinguserId", 0), classId,
								lessonId, handler);
						LivingUtils.joinQQ(ctx, baoKaQQ);
						isBaoKaClicking = false;
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isBaoKaClicking = false;
					}
				});
		builder.create().show();
	}

	public static LivingSDKActivity getSdkActivity(){
		return sdkActivity;
	}
	/**
	 * Runs for any request code: a non-empty saved name becomes nickName and sets flag, and the
	 * join always goes ahead with initCastParam.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)   
	{  
		super.onActivityResult(requestCode, resultCode, data);
	    sp=ctx.getSharedPreferences("NAME_SHARED",  
	            MODE_PRIVATE);   
	    String name = sp.getString("name", "");
	    if(name!=""){
	    nickName = name;
	    flag=true;
	    }
	    initCastParam();  
	}


}

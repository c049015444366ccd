/*
 * Plays recorded lessons through the VOD SDK on top of the shared living base activity. create()
 * initialises the SDK and calls initRecord, which either asks VodSite to turn a replay id into a
 * play URL (online and recommended actions) or plays a given play URL at once in landscape
 * (offline action). Every player and VodSite callback is posted to mPlayerHandler, which updates
 * the seek bar, time text and views. Position and duration are saved to the history database in
 * onPause and restored in resume. Tapping a recommended lesson calls changVod, which releases the
 * player and requests a new URL.
 */
package com.evdanix.living_sdk.living;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.living_sdk.LivingColorRes;
import com.evdanix.living_sdk.LivingDrawableRes;
import com.evdanix.living_sdk.LivingIdRes;
import com.evdanix.living_sdk.LivingLayoutRes;
import com.evdanix.living_sdk.LivingStringRes;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.living_sdk.living.api.ViewHolder;
import com.evdanix.living_sdk.living.cache.HistoryRecord;
import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;
import com.evdanix.living_sdk.living.http.ServerHandler;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.evdanix.living_sdk.living.util.RecordHistoryUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.VODPlayer;
import com.gensee.media.VODPlayer.OnVodPlayListener;
import com.gensee.vod.CallBack;
import com.gensee.vod.VodSite;
import com.gensee.vod.VodSite.OnVodListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录播界面
 */

public class RecordPlayActivity extends LivingSDKBaseActivity implements SeekBar.OnSeekBarChangeListener,OnVodPlayListener,OnVodListener {
	
	
	/**
	 * True while playback counts as running; click toggles it, and onPause sets it to true after
	 * pausing so resumeRecord resumes playback on return.
	 */
	boolean RECORDPLAYING;
	/**
	 * Duration in milliseconds, taken from onInit or the saved history; 0 until known.
	 */
	int recordDuration=0;
	/**
	 * Playback position in milliseconds; -1 before any progress, and set equal to recordDuration
	 * once within 10 seconds of the end, which marks the lesson finished in the saved history.
	 */
	int recordPosition=-1;
	/**
	 * Formatted total time, computed once in MSG_ON_INIT and reused by every position update.
	 */
	String allTime;
	/**
	 * Replay id for online and recommended actions, play URL for the offline action; used as the
	 * history key and compared with lesson course ids.
	 */
	String vodMsg;
	/**
	 * Set by changVod so that playInitSuccess resets the small window and PPT button once for the
	 * new lesson.
	 */
	private boolean isChangeVod;
	public VodSite vodSite;
	private RecommentAdapter recommentAdapter;
	/**
	 * Sku id for which the red-packet group and living_qq are hidden.
	 */
	private final int ENGLISH_FOUR=4;
	VODPlayer recordPlayer;
	/**
	 * -1 until initRecommentList reads the starting index from the intent; the adapter highlights
	 * this row.
	 */
	int currentPlayRecommIndex=-1;

	// The SDK is ready: playback itself starts from initRecord, once the replay's address is known.
	final void play() {
	}

	@Override
	public void create() {
		// VodSite must be initialised before a VodSite object is used; its success callback calls
		// play, which starts nothing itself.
		VodSite.init(this,new CallBack() {

			@Override
			public void onSuccess(int arg0) { play();}

			@Override
			public void onException() {}
		
		});
		// This anonymous listener is the one attached to seekBar, so its end-of-lesson check
		// applies to user drags.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						if (recordPlayer!=null) {
							int position=arg0.getProgress();
							recordPlayer.seekTo(position);
							// Positions are compared in whole seconds: with a duration of 600000
							// ms and a release at 592000 ms, |592-600| = 8 < 10, so the lesson is
							// marked finished and the end toast shows.
							if(Math.abs(position/1000-recordDuration/1000)<10){
								recordPosition = recordDuration;
								toast("播放结束喽！快返回去看下一节吧！");
							}
						}
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
						// The same 10-second rule runs on every progress change, including those
						// set by the handler's position updates.
						if(Math.abs(arg0.getProgress()/1000-recordDuration/1000)<10){
							toast("播放结束喽！快返回去看下一节吧！");
							recordPosition = recordDuration;
						}
							
					}
				});

		// Created before initRecord so that the offline path's initRecordPlayer reuses this
		// instance.
		recordPlayer=new VODPlayer();
		//1直播，2录播
		PAGERSTATUE = 2;
		initRecord(getIntent());
		
		// Non-VIP users outside sku 4 see the red-packet entry with its animation;
		// isHongbaoAnimPre lets resume send message 2 to hongbaoHandler later.
		if(!realVip){
			if (skuId == ENGLISH_FOUR) {
				hongbaoGroup.setVisibility(View.GONE);
			}else {
				hongbaoGroup.setVisibility(View.VISIBLE);
				hongbaoView.setVisibility(View.VISIBLE);
				hongbaoCloseView.setVisibility(View.GONE);
				initAnimal();
			    isHongbaoAnimPre=true;
			}
		}
		
	}

	@Override
	public void resume() {
		MobclickAgent.onResume(ctx);
		initOtherView();
		// Uses the vodMsg set by initRecord in create, so this must run after it.
		resumeRecord();
		// Recommended replays show living_qq except for sku 4; other actions hide it, show the red
		// packet again for non-VIP users and, once the animation has been armed, send message 2 to
		// hongbaoHandler after 2000 ms.
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			if(skuId==ENGLISH_FOUR){
				living_qq.setVisibility(View.GONE);
			}else{
				living_qq.setVisibility(View.VISIBLE);
			}
				
		}else{
			
			living_qq.setVisibility(View.GONE);
			if(!realVip){
				if(skuId==ENGLISH_FOUR){
					hongbaoGroup.setVisibility(View.GONE);
				}else {
					hongbaoView.setVisibility(View.VISIBLE);
					hongbaoGroup.setVisibility(View.VISIBLE);
				}
			}
			
			if(isHongbaoAnimPre){
				hongbaoHandler.sendEmptyMessageDelayed(2, 2000);
			}
		}
	}

	
	
	

	@Override
	protected void onPause() {
		super.onPause();
		// Reports watch time in seconds, e.g. 95000 ms since recommendStartTime gives 95; the
		// recommended event needs exactly one teacher and a non-zero start time, while offline and
		// online events are keyed by sku and class name.
		if("record_recomment".equals(getIntent().getStringExtra("action"))){
			if (teacherClassesList!=null&&teacherClassesList.size()==1&&recommendStartTime!=0) {
				Map<String, String> map_teachername = new HashMap<String, String>();
				map_teachername.put("teachername", teacherClassesList.get(0).getTeacherNickName());
				long timing = (System.currentTimeMillis() - recommendStartTime)/1000;
				map_teachername.put("time", String.valueOf(timing));
				MobclickAgent.onEvent(ctx, "record_recommend_time",map_teachername);
				
				MobclickAgent.onEventValue(this, "duia_record_recommend_time", map_teachername,(int)(timing));
			}
		}else if("record_offline".equals(getIntent().getStringExtra("action"))||"record_online".equals(getIntent().getStringExtra("action"))){
			Map<String, String> map_teachername = new HashMap<String, String>();
			map_teachername.put("record_video_class_name", skuName+" + "+className);
			long timing = (System.currentTimeMillis() - recommendStartTime)/1000;
			MobclickAgent.onEventValue(this, "record_video_class", map_teachername,(int)(timing));
		}
		
		
		
		// Setting RECORDPLAYING after pausing means resumeRecord will resume playback on return,
		// whatever the state before the pause.
		if (recordPlayer!=null) {
			recordPlayer.pause();
			RECORDPLAYING=true;
		}
		
		// Saves position and duration under vodMsg; a DbException is only printed, so the history
		// may not be saved.
		try {
			RecordHistoryUtils.saveHistory(ctx, vodMsg, recordPosition, recordDuration);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	
	

	
	

	@Override
	protected void destroyLiving() {
		// Stops and releases the player before the flag is cleared.
		leave();
		RECORDPLAYING=false;
	}

	@Override
	public void initRecommentList() {
		// Only the first call reads the intent extra (default 0); later calls keep the index that
		// changVod set.
		if (currentPlayRecommIndex==-1) {
			currentPlayRecommIndex=getIntent().getIntExtra("recommend_lesson_position", 0);
		}
		initRecommendData(currentPlayRecommIndex);
		// The adapter is created once and reused, so later calls only rebind and refresh it.
		if (recommentAdapter==null) {
			recommentAdapter=new RecommentAdapter();
		}
		mRecommentLV.setAdapter(recommentAdapter);
		recommentAdapter.notifyDataSetChanged();
	}

	/**
	 * Reports the lesson at position to the server and to analytics, so position must lie within
	 * teacherClassesList; the start time is refreshed only when one was already set.
	 */
	private void initRecommendData(int position) {
		if (teacherClassesList!=null) {
			ServerApi serverApi=new ServerApi();
			serverApi.watchTeacherCourse(teacherClassesList.get(position).getId(),serverHandle);
			MobclickAgent.onEvent(ctx, "record_recommend_teacher",teacherClassesList.get(position).getTeacherNickName());
			if (recommendStartTime!=0) {
				recommendStartTime=System.currentTimeMillis();
			}
		}
		
		if (recommentAdapter!=null) {
			recommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes results straight to ServerHandler's own onSuccess.
	 */
	private ServerHandler serverHandle = new ServerHandler() {

		@Override
		public void onSuccess(int code, Bundle data) {
			super.onSuccess(code, data);
		}
	};

	@Override
	public void onBackPressed() {
		// In landscape, a vodMsg containing "/" finishes the activity outright; any other vodMsg
		// rotates back to portrait. In portrait the player is released before the default back
		// handling.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			if (vodMsg.contains("/")) {
				finish();
			}else {
				// 强制为竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}else{
			leave();
			super.onBackPressed();
		}
	}

	/**
	 * Builds login parameters with fixed domain, account and nickname values, an empty replay
	 * password and vodId as the live id, using the ST_CASTLINE service type.
	 */
	private InitParam initRecordParam(String vodId) {
		InitParam param = new InitParam();
		param.setDomain("live.example");
		param.setLiveId(vodId);
		param.setLoginAccount("account@live.example");
		param.setLoginPwd("YOUR_LOGIN_PASSWORD");
		param.setVodPwd("");
		param.setNickName("nick");
		param.setServiceType(ServiceType.ST_CASTLINE);
		return param;
	}

	/**
	 * 初始化录播数据
	 * "record_offline"  "record_online"   "record_recomment"
	 */
	private void initRecord(Intent intent) {
		// For online and recommended actions, vodMsg is a replay id. VodSite is created once with
		// vodListener, and getVodObject answers asynchronously with a VOD_OBJECT message whose
		// play URL is passed to initRecordPlayer.
		if("record_online".equals(intent.getStringExtra("action"))||"record_recomment".equals(intent.getStringExtra("action"))){
			vodMsg=intent.getStringExtra("record_vodmsg");
			InitParam param=initRecordParam(vodMsg);
			if (vodSite==null) {
				vodSite=new VodSite(this);
				vodSite.setVodListener(vodListener);
			}
			vodSite.getVodObject(param);
			if ("record_recomment".equals(intent.getStringExtra("action"))) {
				isRecomment=true;
				Bundle bundle=intent.getExtras();
				if (bundle!=null) {
					// The lesson list arrives as the first element of the "recommendList"
					// parcelable array; with no extras it stays unset and the adapter shows no
					// rows.
					teacherClassesList=(List<RecommendTeacherLesson>) bundle.getParcelableArrayList("recommendList").get(0);
				}
			}
			
		}else if("record_offline".equals(intent.getStringExtra("action"))){
			// The offline action reads the play URL from the starting intent, locks landscape,
			// disables full screen and starts playback at once without VodSite.
			vodMsg = getIntent().getStringExtra("record_playurl");
			// 强制为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 横屏下不能点击放大
			living_full_screen.setVisibility(View.GONE);
			living_full_screen.setEnabled(false);
			landLivingGroup(null);
			initRecordPlayer(vodMsg);
		}
	}

	/**
	 * Binds the video and document views before play so the SDK renders into them; this activity
	 * receives the player callbacks.
	 */
	final void initRecordPlayer(String vodMsg){
		if (recordPlayer==null) {
			recordPlayer=new VODPlayer();
		}
		recordPlayer.setGSVideoView(videoCasting);
		recordPlayer.setGSDocView(docView);
		recordPlayer.play(vodMsg, this, "");
	}

	private void resumeRecord() {
		HistoryRecord historyRecord = null;
		try {
			// A DbException is printed and treated as no saved history.
			historyRecord = RecordHistoryUtils.getHistoryRecord(ctx,vodMsg);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (historyRecord != null) {
			recordPosition = historyRecord.getProgress();
			recordDuration=historyRecord.getDuration();
			// Acts only when the player exists and onPause marked it playing. If the saved
			// position equals the duration (e.g. 600000 of 600000), the end tip is shown instead
			// of seeking.
			if (recordPlayer!=null&&RECORDPLAYING) {
				recordPlayer.resume();
				if(recordPosition!=recordDuration){
					recordPlayer.seekTo(recordPosition);
				}else{
					LivingToast.showToast(ctx,  getString(LivingStringRes.record_end_tip), 0);
				}
				actionPlay.setImageResource(LivingDrawableRes.duia_zbstop);
			}
		}
	}
	
	/**
	 * Runs all UI updates for both the player callbacks and the vodListener callbacks on the
	 * thread the activity was built on.
	 */
	final Handler mPlayerHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The duration is in milliseconds and becomes the seek bar's maximum; allTime is
			// formatted from whole seconds.
			case RECORDPLAY.MSG_ON_INIT:
				recordDuration=(Integer) msg.obj;
				seekBar.setMax(recordDuration  );
				allTime = getTime(recordDuration/1000);
				RECORDPLAYING=true;
				
				// Resumes from the saved position only when it is positive and not at the end; -1
				// or 0 starts from the beginning.
				if (recordPosition>0&&recordPosition!=recordDuration) {
					recordPlayer.seekTo(recordPosition);
				}	
				playInitSuccess();
				LogUtils.e("0000---join");
				break;
			case RECORDPLAY.MSG_ON_POSITION:
				recordPosition = (Integer) msg.obj;
				seekBar.setProgress(recordPosition);
				String currentTime = getTime(recordPosition/1000);
				timeView.setText(currentTime + "/" + allTime);
				// Near the end the position is forced to the duration, so onPause saves the lesson
				// as finished.
				if(Math.abs(recordPosition/1000-recordDuration/1000)<10){
					toast("播放结束!快返回去看下一节吧!");
					recordPosition = recordDuration;
				}
				break;
			// The error code is read but nothing is shown to the user.
			case RECORDPLAY.MSG_ON_ERROR:
				int error_code= (Integer) msg.obj;
				break;
			// Shows or hides the buffering indicator through updateCachingProBar.
			case RECORDPLAY.MSG_ON_CACHAING:
				boolean isCache=(Boolean) msg.obj;
				updateCachingProBar(isCache);
				break;
			case RECORDPLAY.MSG_ON_VIDEO_START:
				// Marks that video exists; the chat and red-packet clicks need this flag or
				// isPPTExsit.
				isVideoExsit=true;
				LogUtils.e("0000---isvideobegin");
				videoCasting.setVisibility(View.VISIBLE);
				livingVideo.setBackgroundColor(Color.BLACK);
				break;
			// Sent from onPageSize, so the first document page marks the PPT as present.
			case RECORDPLAY.MSG_ON_PPT_EXSIT:
				isPPTExsit=true;
				LogUtils.e("0000---ispptbegin");
				docView.setVisibility(View.VISIBLE);
				docView.setBackgroundColor(Color.BLACK);
				break;
				// -----歌声点播--------
			case RECORDVODINIT.VOD_OBJECT:
				// This play URL comes from vodListener, both on first load and after changVod.
				String storage=(String) msg.obj;
				initRecordPlayer(storage);
				break;
			case RECORDVODINIT.VOD_DETAIL:
				VodObject   vodObject = (VodObject)msg.obj;
				LogUtils.e("voddetail------vodobject---storage--->."+vodObject.getStorage());
				break;
			case RECORDVODINIT.VOD_ERROR:
				// Unknown codes give an empty message from getErrMsg.
				LivingToast.showToast(ctx, getErrMsg((Integer)msg.obj), 1);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Converts seconds to HH:MM:SS, e.g. 3725 gives h=1, m=125/60=2, s=125%60=5, so "01:02:05";
	 * hours are not capped at two digits.
	 */
	final String getTime(int d){
		int h=d/3600;
		int m=d%3600/60;
		int s=d%3600%60;
		return String.format("%02d", h)+":"+String.format("%02d", m)+":"+String.format("%02d", s);
	}
	
	final void updateCachingProBar(boolean isCache){
		// The buffering indicator changes only after the loading background is gone, so it never
		// shows over the initial loading screen.
		if(living_loading_bg.getVisibility()==View.GONE){
			if (isCache) {
				mProgressGroup.setVisibility(View.VISIBLE);
			}else {
				mProgressGroup.setVisibility(View.GONE);
			}
		}
	}
	
	final void playInitSuccess(){
		// Skipped while finishing. Recommended replays hide the play/pause group; others show it
		// with the pause icon. The video view is then selected and the loading background hidden.
		if(!isFinishing()){
			isFirstComeIn=true;
			RECORDPLAYING=true;
			if (isRecomment) {
				actionGroup.setVisibility(View.GONE);
			}else{
				actionPlay.setImageResource(LivingDrawableRes.duia_zbstop);
			actionGroup.setVisibility(View.VISIBLE);
			}
			
			updateToVideoCastView();
			if (living_loading_bg.getVisibility()==View.VISIBLE) {
				living_loading_bg.setVisibility(View.GONE);
			}
			
			if (isChangeVod) {
				smallWindowGroup.setVisibility(View.GONE);
				living_ppt.setImageResource(LivingDrawableRes.living_btn_ppt_seletor);
				isChangeVod=false;
			}
		}
	}
	
	@Override
	public void click(View v) {
		// Play/pause toggles the player and icon; recordPlayer must be non-null here.
		if(v.getId()==LivingIdRes.stop_action_view){
			if(RECORDPLAYING){
				recordPlayer.pause();
				RECORDPLAYING=false;
				actionPlay.setImageResource(LivingDrawableRes.duia_zbplay);
			}else{
				recordPlayer.resume();
				RECORDPLAYING=true;
				actionPlay.setImageResource(LivingDrawableRes.duia_zbstop);
			}
		}else if(v.getId()==LivingIdRes.living_ppt){
			// Switching between video and PPT is refused while loading; the first switch stores
			// tip_to_change_ppt and hides the tip.
			if (living_loading_bg.isShown()) {
				toast("正在缓冲中,请稍后");
			}else {
				if (isVideoViewVisible) {
					updateToDocView();
				}else {
					updateToVideoCastView();
				}
				if (!sp.getBoolean("tip_to_change_ppt", false)) {
					editor.putBoolean("tip_to_change_ppt", true);
					editor.commit();
					living_tip_change.setVisibility(View.GONE);
				}
			}

		}else if(v.getId()==LivingIdRes.controller){
			// The controller tap shows or hides the overlay icons, based on living_back's
			// visibility, and keeps the action group hidden for recommended replays.
			if (living_back.getVisibility()==View.VISIBLE) {
				hidenIcon();
				actionGroup.setVisibility(View.GONE);
			}else {
				showIcon();
				if (isRecomment) {
					actionGroup.setVisibility(View.GONE);
				}else {
					actionGroup.setVisibility(View.VISIBLE);
				}
			}
				
		}else if(v.getId()==LivingIdRes.living_back){
			onBackPressed();
		}else if(v.getId()==LivingIdRes.living_qq){
			// Chat opens only after playback has progressed and video or PPT has appeared. When
			// pacageMsg equals duiaAppPackage, chat opens through XiaoNeng or QQ by chat type;
			// otherwise pacageMsg is broadcast.
			if(recordPosition>0&&(isPPTExsit||isVideoExsit)){
				if (pacageMsg!=null) {
					if (pacageMsg.equals(duiaAppPackage)) {
						Map<String, String> map_xiaoneng_sku = new HashMap<String, String>();
			            // The sku is the text before "客服", so xiaoNengGroupName must contain it or
			            // substring throws.
			            map_xiaoneng_sku.put("sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						map_xiaoneng_sku.put("param", "公开课");
						MobclickAgent.onEvent(ctx, "xiaoneng", map_xiaoneng_sku);
						if (LivingUtils.getDuiaChatType(ctx).equals(LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
							LivingUtils.joinXiaoNeng(this);
						}else{
							LivingUtils.joinQQ(ctx, QQ);
						}
						// Recommended replays also report seconds since recommendStartTime; the
						// teacher name is added only when getCurrentTeacherName finds one.
						if ("record_recomment".equals(livingAction)) {
							long timing = (System.currentTimeMillis() - recommendStartTime)/1000;
							MobclickAgent.onEvent(ctx, "record_recommend_xiaoneng",""+timing);
							// 推荐直播去小能的时长
							Map<String, String> map_teacher_name = new HashMap<String, String>();
							//获取 老师的名字
							String teacherName = getCurrentTeacherName();
							if(teacherName != null){
								map_teacher_name.put("duia_recommend_xiaoneng_name", teacherName);
							}
							MobclickAgent.onEventValue(ctx, "duia_recommend_xiaoneng_time", map_teacher_name, (int)(timing));
							map_teacher_name.clear();
							map_teacher_name.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
							map_teacher_name.put("xiaoneng_summary_source", "推荐视频");
							map_teacher_name.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服"))+" + "+"推荐视频");
							MobclickAgent.onEvent(ctx, "xiaoneng_summary", map_teacher_name);
						}	
					}else {
						LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
					}
				}else{
					LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
				}
			}else{
				toast("正在加载视频，请稍后...");
			}
		} else if(v.getId()==LivingIdRes.view_hongbao_rl){
			//红包
			if(recordPosition>0&&(isPPTExsit||isVideoExsit)){
				if (pacageMsg!=null) {
					if (pacageMsg.equals(duiaAppPackage)) {
						Map<String, String> map_xiaoneng_sku = new HashMap<String, String>();
			            map_xiaoneng_sku.put("sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						map_xiaoneng_sku.put("param", "公开课");
						MobclickAgent.onEvent(ctx, "xiaoneng", map_xiaoneng_sku);
						long timing = (System.currentTimeMillis() - recommendStartTime)/1000;
						// 推荐直播去小能的时长
						Map<String, String> map_teacher_name = new HashMap<String, String>();
						//获取 老师的名字
						String teacherName = getCurrentTeacherName();
						if(teacherName != null){
							map_teacher_name.put("duia_recommend_xiaoneng_name", teacherName);
						}
						MobclickAgent.onEventValue(ctx, "duia_recommend_xiaoneng_time", map_teacher_name, (int)(timing));
						map_teacher_name.clear();
						map_teacher_name.put("xiaoneng_summary_sku", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服")));
						map_teacher_name.put("xiaoneng_summary_source", "推荐红包");
						map_teacher_name.put("xiaoneng_summary_sku+source", xiaoNengGroupName.substring(0, xiaoNengGroupName.indexOf("客服"))+" + "+"推荐红包");
						MobclickAgent.onEvent(ctx, "xiaoneng_summary", map_teacher_name);
						if (LivingUtils.getDuiaChatType(ctx).equals(LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
							LivingUtils.joinXiaoNeng(this);
						}else{
							LivingUtils.joinQQ(ctx, QQ);
						}
					}else {
						LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
					}
				}else{
					LivingUtils.xiaonengSendBroadcast(ctx, pacageMsg);
				}
			}else{
				toast("正在加载视频，请稍后...");	
			}
		}
	}
	
	/**
	 * Returns the nickname of the first lesson whose course id equals vodMsg, or null when there
	 * is no list or no match; each course id must be non-null.
	 */
	private String getCurrentTeacherName() {
		if (teacherClassesList != null) {
			for (RecommendTeacherLesson recommendTeacherLesson : teacherClassesList) {
				if (recommendTeacherLesson.getCourseId().equals(vodMsg)) {
					return recommendTeacherLesson.getTeacherNickName();
				}
			}
		}
		return null;
	}
	
	@Override
	public void leave() {
		// Resets the media flags and position so the next lesson's gates and seek logic start
		// fresh.
		isPPTExsit=false;
		isVideoExsit=false;
		recordPosition=0;
		isFirstComeIn=true;
		// Stops before releasing and nulls the field so initRecordPlayer builds a new player next
		// time.
		if(recordPlayer!=null){
			recordPlayer.stop();
			recordPlayer.release();
			recordPlayer=null;
		}
		RECORDPLAYING=false;
	}

	@Override
	public void onInit(int result, boolean isPlaying, int duration,
			List<DocInfo> docList) {
		// Forwards the duration to the handler instead of touching views here.
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_INIT, duration));
	}

	@Override
	public void onPlayStop() {
		
	}

	@Override
	public void onPlayPause() {
		
	}

	@Override
	public void onPlayResume() {
		
	}

	@Override
	public void onPosition(int position) {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_POSITION, position));
		
	}

	@Override
	public void onVideoSize(int width, int height, int ratio) {
		
	}

	@Override
	public void onPageSize(int docId, int width, int height) {
		// The first page-size event is used as the sign that a document exists.
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_PPT_EXSIT));
	}

	@Override
	public void onSeek(int result) {
		
	}

	@Override
	public void onAudioLevel(int level) {
		
	}

	@Override
	public void onCaching(boolean result) {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_CACHAING, result));
	}

	@Override
	public void onVideoStart() {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_VIDEO_START));
	}

	@Override
	public void onError(int error) {
		mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDPLAY.MSG_ON_ERROR, error));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Unlike the listener set in create, this seeks with no end check and needs a non-null
		// player.
		int position=seekBar.getProgress();
		recordPlayer.seekTo(position);
	}

	@Override
	public void onChatHistory(String vodId, List<ChatMsg> listCm) {
	}

	@Override
	public void onQaHistory(String vodId, List<QAMsg> listQm) {
	}

	/**
	 * These activity-level VodSite methods do nothing; VodSite is given vodListener instead.
	 */
	@Override
	public void onVodErr(int errCode) {
	}

	@Override
	public void onVodObject(String playUrl) {
	}

	@Override
	public void onVodDetail(VodObject vodObject) {
	}

	/**
	 * Maps SDK error codes to the user messages listed; -104 uses the localized network message
	 * and any other code returns "".
	 */
	final String getErrMsg(int error_code){
		String error="";
		switch (error_code) {
		case -100:
			error="domain 不正确";
			break;
		case -101:
			error="超时";
			break;
		case -103:
			error="站点不可用";
			break;
		case -104:
			error=getResources().getString(LivingStringRes.net_error_tip);
			break;
		case -105:
			error="数据过期";
			break;
		case -106:
			error="请检查填写的serviceType";
			break;
		case -107:
			error="请检查参数";
			break;
		case 14:
			error="调用getVodObject失败";
			break;
		case 15:
			error="点播编号不存在或点播不存在";
			break;
		case 16:
			error="点播密码错误";
			break;
		case 17:
			error="登录帐号或登录密码错误";
			break;
		case 18:
			error="不支持移动设备";
			break;
		
		}
		return error;
	}

	
	public void changVod(RecommendTeacherLesson data,int recommIndex) {
		// vodMsg and the index are set first so that initRecommendData and the row highlight use
		// the new lesson.
		isChangeVod = true;
		currentPlayRecommIndex = recommIndex;
		vodMsg = data.getCourseId();
		initRecommendData(currentPlayRecommIndex);
		// The old player is released before the new URL is requested; the loading background stays
		// until playInitSuccess hides it.
		leave();
		living_loading_bg.setVisibility(View.VISIBLE);
		videoCasting.setVisibility(View.GONE);
		docView.setVisibility(View.GONE);
		smallWindowGroup.setVisibility(View.GONE);
		livingVideo.setBackgroundColor(getResources().getColor(LivingColorRes.video_bg));
		InitParam param=initRecordParam(vodMsg);
		if (vodSite==null) {
			vodSite=new VodSite(ctx);
			vodSite.setVodListener(vodListener);
		}
		// The answer arrives as VOD_OBJECT, and initRecordPlayer then creates a fresh player
		// because leave nulled the old one.
		vodSite.getVodObject(param);
	}

	/**
	 * Forwards the object, error and detail callbacks to mPlayerHandler; chat and QA history are
	 * ignored.
	 */
	public OnVodListener vodListener=new OnVodListener() {
		
		@Override
		public void onVodObject(String playUrl) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_OBJECT, playUrl));
		}
		
		@Override
		public void onVodErr(int arg0) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_ERROR, arg0));
		}
		
		@Override
		public void onVodDetail(VodObject vodObject) {
			mPlayerHandler.sendMessage(mPlayerHandler.obtainMessage(RECORDVODINIT.VOD_DETAIL, vodObject));
		}
		
		@Override
		public void onQaHistory(String id, List<QAMsg> listQm) {
			
		}
		
		@Override
		public void onChatHistory(String id, List<ChatMsg> listCm) {
			
		}
	};

	@Override
	protected void dialogMobil() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(LivingStringRes.need_234_record));  
		builder.setTitle(getString(LivingStringRes.need_234_warn));
		builder.setPositiveButton(getString(LivingStringRes.not_has_234), new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss(); 
				onBackPressed();
			}
		});  
		builder.setNegativeButton(LivingStringRes.has_enough_234,
				new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss(); 
				isAllow234GToPlay=true;
			}
		});
		builder.create().show();  
	}

	/**
	 * Codes 1–6 and RECORDVODINIT's 7–9 share mPlayerHandler's switch, so they must stay distinct.
	 */
	interface RECORDPLAY {

		public final int MSG_ON_INIT=0x01;
		public final int MSG_ON_POSITION=0x02;
		public final int MSG_ON_CACHAING=0x03;
		public final int MSG_ON_VIDEO_START=0x4;
		public final int MSG_ON_PPT_EXSIT=0x5;
		public final int MSG_ON_ERROR=0x6;
		
	}

	interface RECORDVODINIT {
		public final int VOD_OBJECT=0x7;
		public final int VOD_DETAIL=0x8;
		public final int VOD_ERROR=0x9;
	}

	/**
	 * Builds recommended-lesson rows from teacherClassesList, with covers loaded through
	 * BitmapUtils.
	 */
	public class RecommentAdapter extends BaseAdapter {
		private BitmapUtils bitmapUtils;

		public RecommentAdapter() {
			bitmapUtils=new BitmapUtils(ctx);
		}

		@Override
		public int getCount() {
			// Returns 0 when no list arrived, so getItem is never called without one.
			return teacherClassesList!=null?teacherClassesList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return teacherClassesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(LivingLayoutRes.living_item_recommend, null);
			}
			ViewGroup rl=ViewHolder.get(convertView, LivingIdRes.view_item_recommend_group);
			final ImageView view_pic=ViewHolder.get(convertView, LivingIdRes.view_pic);
			TextView view_title = ViewHolder.get(convertView,LivingIdRes.view_title);
			TextView view_num = ViewHolder.get(convertView,LivingIdRes.view_num);
			final RecommendTeacherLesson item = (RecommendTeacherLesson) getItem(position);
			if (item != null) {
				view_title.setText(item.getCourseTitle());
				// Shown in units of 万 (ten thousand): for an integer count of 12345, 12345/1000 =
				// 12, then 12/10.0 gives "1.2万".
				view_num.setText(String.valueOf(Math.ceil(item.getWacthCount()/1000)/10.0)+"万");
				// The position tag lets a late bitmap be dropped when a recycled view now shows
				// another row.
				view_pic.setTag(position);
				bitmapUtils.display(view_pic,LivingUtil.getHttpUrl(item.getCourseCover()),new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView arg0, String arg1,Bitmap arg2, BitmapDisplayConfig arg3,BitmapLoadFrom arg4) {
						if (arg2!=null&&((Integer)view_pic.getTag())==position) {
							view_pic.setImageBitmap(arg2);
						}
					}

					@Override
					public void onLoadFailed(ImageView arg0, String arg1,Drawable arg2) {
						view_pic.setImageResource(LivingDrawableRes.living_item_recommend_cover);
					}
				});
				// Grey marks the row whose course is playing at the current index; every other row
				// is reset to white because views are recycled.
				if (item.getCourseId().equals(vodMsg)&&currentPlayRecommIndex==position) {
					rl.setBackgroundColor(0xfff0f0f0);
				}else {
					rl.setBackgroundColor(0xffffffff);
				}
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Switches lessons only with a network connection; otherwise shows the network
					// error toast.
					if (LivingUtils.hasNetWorkConection(ctx)) {
						changVod(item,position);
					}else {
						LivingToast.showToast(ctx, getString(LivingStringRes.net_error_tip), Toast.LENGTH_LONG);
					}
				}
			});
			return convertView;
		}
	}
}

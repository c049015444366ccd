/*
 * Live-class screen driven by BaseActivity's hooks: initResources reads the home navigation
 * extras, initView binds the views and the list click listener, initOpration sets toolbar text and
 * shows a progress dialog over a white cover, and initListener routes clicks to onClick. Every
 * onResume requests the living list and living info for a category chosen by the "menu"
 * preference, with ZhiboHandler receiving the responses. Clicks return home, open a topic for the
 * sign-up link, or open StudyActivity carrying the navigation extras.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.ListEntity;
import duia.com.ssx.bean.LiveList;
import duia.com.ssx.bean.LivingListNew;
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.ToastUtil;

import java.util.List;

/**
 * 直播Activity
 *
 */
public class ZhiboActivity extends BaseActivity{
	
	/**   处理主页面传过来需要处理的值     */
	// 主页面的选择
	private String homeNavigation;
	// 主页面tab选中状态
	private String tabChoose;
	// 返回
	private LinearLayout backLayout;
	// 主标题
	private TextView barTitle;	
	// 返回 的title
	private TextView backTitle;
	// 工具条最右边的icon
	private ImageView rightIcon;
	// 工具条最右边的文字
	private TextView rightText;
	// 跳到课程列表页面
	private ImageView gotoClassIcon;
	// 跳到本地视频页面
	private ImageView localVideoIcon;
	// 隐藏或显示直播界面
	RelativeLayout zhiboShowLayout;
	// 隐藏或显示直播界面
	RelativeLayout noZhiboLayout;
	// 没有直播界面的背景颜色变白层
	RelativeLayout whiteBackground;
	// 显示直播界面   正在直播
	TextView zhiboTitle;
	// 老师头像
	ImageView zhiboTeaPic;
	// 显示直播界面   今天明天
	TextView todayTomorrowText;
	// 没有任何直播的页面
	ImageView noZhiboImage;
	// 往期回顾的列表
	ListView bottomList;
	// 往期回顾的适配器
	ZhiboAdapter bottomAdapter;
	// 选中的tab索引
	private int selectedIndex = -1;
	
	// 标志位
	boolean flagOne = false;
	boolean flagTwo = false;
	
	// 存放往期回顾的集合
	List<ListEntity> listEntities;
	// 当天做好直播的集合
	List<LivingListNew> livingLists;
	// tab选择的标题
	String tabTitle;
	// 返回的自定义集合
	private LiveList liveList;
	
	// 处理网络请求之后返回的数据
	Handler handler = new ZhiboHandler(this);
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_zhibo);
	}

	@Override
	public void initResources() {
		// 获取到选中的主页面tab   --
		Intent intent = getIntent();
		// Either extra is null if absent; both are only forwarded to StudyActivity.
		homeNavigation = intent.getStringExtra("home_navigation");
		tabChoose = intent.getStringExtra("tab_choose");
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 按菜单类型加载直播数据
		if(PreferenceUtils.getString(this, "menu", "primary").equals("primary")){

			// "menu" defaults to "primary", giving category 8; any other stored value gives 133.
			// The requests repeat on every resume, including on return from StudyActivity.
			new ApiClient().getLivingList(8,1,handler);
			new ApiClient().getLivingInfo(8,handler);
		}else{
			new ApiClient().getLivingList(133,1,handler);
			new ApiClient().getLivingInfo(133,handler); 
		}

		
		MobclickAgent.onPageStart("ZhiboActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZhiboActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog from initOpration so it does not outlive the window.
		dismissProgressDialog();
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		// Starts empty; the response handler fills the views.
		liveList = new LiveList();
		// 主标题
		barTitle = (TextView) findViewById(R.id.bar_title);
		// 左返回的标题
		backTitle = (TextView) findViewById(R.id.back_title);
		// 工具条右边的文字
		rightText  = (TextView) findViewById(R.id.tv_bar_right);
		// 工具条右边的icon
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		// 返回
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		// 页面的主体部分   底部往期回顾部分的listview  就是底部的listview
		bottomList = (ListView) findViewById(R.id.lv_zhibo_bottom);
		// 今天 明天
		todayTomorrowText = (TextView) findViewById(R.id.tv_today_tomorrow);
		// 跳转到课程页面的按钮
		gotoClassIcon = (ImageView) findViewById(R.id.iv_goto_class);
		// 直播的主题
		zhiboTitle = (TextView) findViewById(R.id.tv_zhibo_title);
		// 点击切换的直播界面
		noZhiboImage = (ImageView) findViewById(R.id.iv_nozhibo_show);
		// 老师头像
		zhiboTeaPic = (ImageView) findViewById(R.id.iv_zhibo_teapic);
		// 点击切换的直播界面
		zhiboShowLayout = (RelativeLayout) findViewById(R.id.rl_zhibo_show);
		// 点击切换的直播界面   无直播
		noZhiboLayout = (RelativeLayout) findViewById(R.id.rl_nozhibo_show);
		// 跳转到本地视频的页面
		localVideoIcon = (ImageView) findViewById(R.id.iv_goto_local_video);
		// 就是没有隐藏的背景  在网络访问的时候不透明的界面
		whiteBackground = (RelativeLayout) findViewById(R.id.bg_white);
		// 底部listview的点击事件
		bottomList.setOnItemClickListener(new ZhiboItemClickListener(ZhiboActivity.this));
	}

	@Override
	public void initOpration() {
		//初始化主标题
		barTitle.setText("直播间");
		//隐藏右边的icon
		rightIcon.setVisibility(View.INVISIBLE);
		//返回的文字
		backTitle.setText("  ");
		// 右边的报班
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("报班");
		
		// 在获取到网络数据之前加载dialog
		showProgressDialog_SSX(null);
		// Hides the page content while the first network responses are pending.
		whiteBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		// All six views share the single onClick switch below.
		backLayout.setOnClickListener(this);
		gotoClassIcon.setOnClickListener(this);
		localVideoIcon.setOnClickListener(this);
		rightText.setOnClickListener(this);
		zhiboShowLayout.setOnClickListener(this);
		zhiboTeaPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Finishes this screen when going back, so HomeActivity becomes the top screen.
			IntentUtils.startActivityAndFinish(this,HomeActivity.class);
			break;
		case R.id.tv_bar_right:
			//统计 
			MobclickAgent.onEvent(this, "baoban");
			// Same menu rule as onResume: "primary" opens topic 43483, anything else 89699.
			if(PreferenceUtils.getString(this, "menu", "primary").equals("primary")){
				KjbLauncher.openTopic(this, 43483, false);
			}else{
				KjbLauncher.openTopic(this, 89699, false);
			}
			break;
		case R.id.rl_zhibo_show:  //直播
		case R.id.iv_zhibo_teapic:  //直播图
		case R.id.iv_goto_class:  //课程列表
			// These three views share one branch, which shows a no-network toast only when
			// offline.
			if(!NetworkUtils2.isNetworkAvailable(this)){
				ToastUtil.show(this, getResources().getString(R.string.ssx_no_net),0);
			}
			break;
		case R.id.iv_goto_local_video:  //本地视频
			// Forwards the home tab extras so StudyActivity can keep the same selection.
			Intent video_intent = new Intent(this,StudyActivity.class);
			// 在跳转到缓存界面的时候需要保存选中
			video_intent.putExtra("home_navigation", homeNavigation);
			video_intent.putExtra("tab_choose", tabChoose);
			startActivity(video_intent);
			break;
		}
	}
	
}

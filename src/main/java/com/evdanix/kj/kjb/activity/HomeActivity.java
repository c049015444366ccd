/*
 * Builds the category home screen: it picks an app group, keeps only the categories that have an
 * icon mapping, adds a synthetic featured entry at the top, and shows them in a list. onCreate
 * works in a fixed order: user id and login flag, then the icon and subtitle maps, then the cached
 * categories from CategoryDao, then view binding and list setup. If the cache is empty, the
 * categories are requested from the server and the reply goes to serverHandler. Back presses close
 * an open popup before leaving the screen.
 */
package com.evdanix.kj.kjb.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.api.AppConfig;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.utils.CommonUtils;
import com.evdanix.kj.kjb.utils.LoginUtil;
import duia.com.ssx.utils.PreferenceUtils;
import com.evdanix.kj.kjb.utils.SharePreferenceTools;
import com.evdanix.kj.kjb.db.CategoryDao;
import com.evdanix.kj.kjb.entity.KjbCategory;
import duia.com.ssx.bean.User;
import com.evdanix.kj.kjb.view.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity {
	private ListView kjbHomeLv;
	private HomeListAdapter homelvAdapter;
	private RelativeLayout kjbHomeYjtwLayout;
	int groupId = 0;
	/**
	 * categories_guolv is created once and reused: guolvArrayList clears and refills it, so the
	 * adapter built in initListView keeps the same list instance.
	 */
	ArrayList<KjbCategory> categories, categories_guolv = new ArrayList<KjbCategory>();
	Map<Integer, Integer> map;
	Map<Integer, String> strMap;
	boolean is_login;

	private SharePreferenceTools sharePreferenceTools;
	private Map<String, ?> readSharedPreference;
	int replyNum;

	PopupWindow popDialog;

	private IconTextView backBar;
	private TextView titleBar, rightBar;

	/**
	 * Keeps only the categories whose id is a key in map, in their cached order. For example, when
	 * not logged in, id 126 (or 191) has no icon, so the homework category is dropped.
	 */
	final void guolvArrayList() {
		categories_guolv.clear();
		for (KjbCategory kjbCategory : categories) {
			if (map.get(kjbCategory.getId()) != null) {
				categories_guolv.add(kjbCategory);
			}
		}
		// The synthetic entry has id 0, type 5 and is inserted at index 0, so the featured item
		// always heads the list whatever the cache holds.
		KjbCategory mkjbc = new KjbCategory();
		mkjbc.setId(0);
		mkjbc.setType(5);
		mkjbc.setCategory("精华");
		mkjbc.setAppCate(CommonUtils.getAppCate("精华"));
		categories_guolv.add(0, mkjbc);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_activity_home);
		context = this;

		User user = LoginUtil.getUser(this);
		if (user == null) {
			AppConfig.setUserId(0);
		} else {
			AppConfig.setUserId(user.getId());
		}
		// groupId starts at 0, so on a fresh instance it always comes from the app type.
		if (groupId == 0) {
			groupId = AppConfig.getAppInfo().getApp_type();
		}
		// is_login must be read before initMap and initStringMap, because both add the homework
		// key only when it is true.
		is_login = PreferenceUtils.getBoolean(this, "is_login", false);
		initMap();
		initStringMap();
		categories = (ArrayList<KjbCategory>) CategoryDao.getCategoryIdByGid(groupId);

		showProgressDialog();

		CommonUtils.initGroup(false, groupId, context);
		AppConfig.init(context);

		initResulse();
		initView();
		initOpration();
	}

	/**
	 * Maps a category id to its icon drawable, with a separate id set for group 2 and for every
	 * other group. The keys double as the filter used by guolvArrayList.
	 */
	private void initMap() {
		map = new HashMap<Integer, Integer>();
		if (groupId == 2) {
			map.put(98, R.drawable.kjb_home_item_shaizheng);
			map.put(103, R.drawable.kjb_home_item_kuaijizixun);
			if (is_login) {
				map.put(126, R.drawable.kjb_home_item_homework);
			}
			map.put(159, R.drawable.kjb_home_item_huodong);
			map.put(162, R.drawable.kjb_home_item_zhentihuiyi);
			map.put(0, R.drawable.kjb_home_item_jinghua);
			map.put(95, R.drawable.kjb_home_item_qiuzhu);
			map.put(96, R.drawable.kjb_home_item_tucao);
			map.put(99, R.drawable.kjb_home_item_fenxiang);
		} else {
			map.put(182, R.drawable.kjb_home_item_shaizheng);
			map.put(187, R.drawable.kjb_home_item_kuaijizixun);
			if (is_login) {
				map.put(191, R.drawable.kjb_home_item_homework);
			}
			map.put(192, R.drawable.kjb_home_item_huodong);
			map.put(193, R.drawable.kjb_home_item_zhentihuiyi);
			map.put(0, R.drawable.kjb_home_item_jinghua);
			map.put(179, R.drawable.kjb_home_item_qiuzhu);
			map.put(180, R.drawable.kjb_home_item_tucao);
			map.put(183, R.drawable.kjb_home_item_fenxiang);
		}
	}
	/**
	 * Holds subtitle text per category id. It has fewer keys than map, so some categories, such as
	 * 96/99 or 180/183, have no entry here.
	 */
	private void initStringMap() {
		strMap = new HashMap<Integer, String>();
		if (groupId == 2) {
			strMap.put(98, "听听考过的同学怎么说");
			strMap.put(103, "权威会计信息");
			if (is_login) {
				strMap.put(126, "名师辅导，作业没有烦恼");
			}
			strMap.put(159, "不要睡了，起来嗨~");
			strMap.put(162, "考试现场拼命带回的题目");
			strMap.put(0, "那些被大家热捧的话题");
			strMap.put(95, "会计侠，拯救地球上的会计！");
		} else {
			strMap.put(182, "听听考过的同学怎么说");
			strMap.put( 187, "权威会计信息");
			if (is_login) {
				strMap.put(191, "名师辅导，作业没有烦恼");
			}
			strMap.put(192, "不要睡了，起来嗨~");
			strMap.put(193, "考试现场拼命带回的题目");
			strMap.put(0, "那些被大家热捧的话题");
			strMap.put(179, "会计侠，拯救地球上的会计！");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// readSharedPreference was filled in initResulse during onCreate, which runs before
		// onResume, so it is non-null here. The flag is a snapshot and is not re-read on resume.
		if (AppConfig.getUserId() != 0) {
			boolean isreceverreplyme = false;
			if (readSharedPreference.containsKey("isReceverReplyMe")) {
				isreceverreplyme = (Boolean) readSharedPreference.get("isReceverReplyMe");
			}
			if (isreceverreplyme) {
				// 查看是否有新的回复
				ApiClient apiClient = new ApiClient();
				apiClient.checkNewReply(AppConfig.getUserId(), serverHandler);
			}
		}
	}
	/**
	 * Signed-in users have their data loaded, and anyone else has stored user data cleared.
	 */
	private void initResulse() {
		sharePreferenceTools = new SharePreferenceTools(context);
		readSharedPreference = sharePreferenceTools.getAll("shareName");
		// user信息
		User user = LoginUtil.getUser(this);
		if (user != null) {
			int user_id = user.getId();
			AppConfig.setUserId(user_id);
			CommonUtils.loadUserData(context, user_id);
		} else {
			CommonUtils.clearUserData(context);
		}
	}

	private void initView() {
		kjbHomeYjtwLayout = (RelativeLayout) findViewById(R.id.kjb_home_yjtw_layout);
		kjbHomeLv = (ListView) findViewById(R.id.kjb_home_lv);

		backBar = (IconTextView) findViewById(R.id.bar_back);
		titleBar = (TextView) findViewById(R.id.bar_title);
		rightBar = (TextView) findViewById(R.id.bar_right);
	}

	private void initOpration() {
		backBar.setOnClickListener(onClickListener);
		rightBar.setVisibility(View.GONE);
		titleBar.setText( "分类");

		kjbHomeYjtwLayout.setOnClickListener(onClickListener);

		ApiClient apiClient = new ApiClient();
		// This request is handed a plain new Handler(), so its reply is not routed to
		// serverHandler.
		int app_type = AppConfig.getAppInfo().getApp_type();
		apiClient.requestCategories(AppConfig.getUserId(), app_type, new Handler());

		// With a non-empty cache the list is built at once. Otherwise the progress dialog shown in
		// onCreate stays up until the server reply reaches serverHandler.
		if (categories != null && categories.size() > 0) {
			guolvArrayList();
			initListView();
		} else {
			new ApiClient().getCategories(groupId, serverHandler);
		}
	}

	final void initListView() {
		// Closes the progress dialog opened in onCreate.
		dismissProgressDialog();
		homelvAdapter = new HomeListAdapter(this, categories_guolv);
		kjbHomeLv.setAdapter(homelvAdapter);
		kjbHomeLv.setOnItemClickListener(homeLvOnItemClickListener);
	}

	@Override
	public void onBackPressed() {
		if (popDialog != null && popDialog.isShowing()) {
			popDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 弹层到指定位置
	 */
	final void openCheck() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_open_show_home, null);
		TextView pop_confirm_tv = (TextView) view.findViewById(R.id.pop_confirm_tv);
		TextView pop_concel_tv = (TextView) view.findViewById(R.id.pop_concel_tv);
		// The popup fills the whole window, and it is anchored at offset 0,0 using the
		// ask-question layout only as a token view.
		popDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popDialog.showAtLocation((View) findViewById(R.id.kjb_home_yjtw_layout), Gravity.NO_GRAVITY, 0, 0);
		pop_confirm_tv.setOnClickListener(new PopConfirmListener(this));
		pop_concel_tv.setOnClickListener(new PopCancelListener(this));
	}

	/**
	 * Field initializers run when the instance is built, before onCreate, so these listeners and
	 * serverHandler already exist when initOpration registers them.
	 */
	View.OnClickListener onClickListener = new HomeClickListener(this);
	AdapterView.OnItemClickListener homeLvOnItemClickListener = new HomeItemClickListener(this);

	Context context;
	private Handler serverHandler = new HomeHandler(this);
}

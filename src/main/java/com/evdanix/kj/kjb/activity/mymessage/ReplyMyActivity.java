/*
 * Shows the signed-in user's replies in a paged, pull-to-refresh list, with a title-bar action
 * that asks before clearing them all. onCreate sends signed-out users to KjbLauncher and finishes;
 * otherwise it binds views and requests the first page. onRefresh and onLoadMore only change
 * pageIndex and call getData, whose result is delivered to serverHandler. Page views are reported
 * to MobclickAgent in onResume and onPause.
 */
package com.evdanix.kj.kjb.activity.mymessage;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.api.AppConfig;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.utils.CommonUtils;
import com.evdanix.kj.kjb.utils.LoginUtil;
import com.evdanix.kj.kjb.utils.SharePreferenceTools;
import com.evdanix.kj.kjb.entity.MyReply;
import duia.com.ssx.bean.User;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.XListView;
import com.evdanix.kj.kjb.view.XListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 回复我的
 * 
 */
public class ReplyMyActivity extends BaseActivity implements XListViewListener {
	Context context;
	private IconTextView backBar;
	private TextView titleBar, rightBar;
	private int groupId = 1;


	private SharePreferenceTools sharePreferenceTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjb_activity_xlistview);
		super.setStateBarBac("");

		// initResulse sets context, and it must run first because SharePreferenceTools and
		// initGroup below both use context.
		initResulse();
		sharePreferenceTools = new SharePreferenceTools(context);
		// The returned preference map is discarded.
		sharePreferenceTools.getAll("shareName");
		groupId = AppConfig.getAppInfo().getApp_type();
		CommonUtils.initGroup(true, groupId, context);
		User user = LoginUtil.getUser(context);
		if (user != null) {
			AppConfig.setUserId(user.getId());
			initView();
			initOprartion();
		} else {
			KjbLauncher.launch(context);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, and backPage calls finish again.
		super.onBackPressed();
		backPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// 统计页面
		MobclickAgent.onPageStart("回复我的");
		// Redraws the existing rows on return, for example after a detail screen changed a reply.
		// It is skipped until the first page has created an adapter with data.
		if (replyMyAdapter != null) {
			if (replyMyAdapter.replies != null) {
				replyMyAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd("回复我的");
	}

	// 数据适配器
	ReplyMyAdapter replyMyAdapter;

	// view
	XListView xListViewLv;

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1. Load-more advances one page each time, so two
		// load-mores after the first page request page 3 with 20 items per page.
		pageIndex = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
	}

	private void initResulse() {
		context = this;
	}

	private void initView() {
		backBar = (IconTextView) findViewById(R.id.bar_back);
		titleBar = (TextView) findViewById(R.id.bar_title);
		rightBar = (TextView) findViewById(R.id.bar_right);
		xListViewLv = (XListView) findViewById(R.id.xlistView_xlv);

	}

	private void initOprartion() {
		xListViewLv.setXListViewListener(this);
		backBar.setOnClickListener(onClickListener);
		titleBar.setText( (getString(R.string.reply_my)));
		rightBar.setText((getString(R.string.clear_all)));
		rightBar.setOnClickListener(onClickListener);

		// The request is asynchronous, so showing the progress dialog after it is sent still
		// covers the wait.
		getData();
		showProgressDialog();
	}

	final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认清除所有回复吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new ClearConfirmListener(this));

		builder.setNegativeButton("取消", new ClearCancelListener(this));

		builder.create().show();
	}

	/* 全局变量 **/
	List<MyReply> myReplieLisst;
	/** 分页分页 **/
	List<MyReply> myReplies;
	/**
	 * 每一次获得多少条的数据
	 * */
	int pageSize = 20;
	/** 第几页 **/
	int pageIndex = 1;

	private void getData() {
		User user = LoginUtil.getUser(this);
		// When no user is stored, no request is sent, and a refresh or load-more gets no response
		// at all.
		if (user != null) {
			int uid = user.getId();
			ApiClient apiClient = new ApiClient();
			apiClient.getMyReplies(uid, 0, pageSize, pageIndex, serverHandler);
		}

	}

	final void backPage() {
		finish();
	}

	View.OnClickListener onClickListener = new ReplyClickListener(this);
	Handler serverHandler = new ReplyHandler(this);
}

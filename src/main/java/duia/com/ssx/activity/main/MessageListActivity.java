/*
 * Lists the stored push notices for the user's course level and offers to clear them.
 * initResources turns the menu preference into a numeric type and loads that type's messages from
 * JPushMsgDao. The list uses MessageListAdapter and MessageItemClickListener, and the clear button
 * shows a full-screen confirmation popup. The DAO stays open for the activity's lifetime and is
 * closed in onDestroy.
 */
package duia.com.ssx.activity.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.MessageCache;
import duia.com.ssx.db.JPushMsgDao;
import duia.com.ssx.utils.PreferenceUtils;

import java.util.List;

public class MessageListActivity extends BaseActivity {

	private ListView messageList;

	private TextView barTitle;// 标题
	private ImageView rightIcon;// 右侧图片
	private TextView rightText;// 右侧文字
	private LinearLayout backLayout;// 返回布局

	List<MessageCache> messages;
	MessageListAdapter adapter;

	/**
	 * Message type passed to JPushMsgDao.findData: 8 for "primary", and 133 for "middle" or any
	 * other value.
	 */
	int menuType = 0;
	JPushMsgDao msgDao;

	PopupWindow popupWindow = null;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_messagelist);
	}

	@Override
	public void initResources() {
		String vipMenu = PreferenceUtils.getString(MessageListActivity.this,
				"menu", "primary");
		if ("primary".equals(vipMenu)) {
			menuType = 8;
		} else if ("middle".equals(vipMenu)) {
			menuType = 133;
		} else {

			menuType = 133;
		}

		msgDao = new JPushMsgDao(this);
		messages = msgDao.findData(menuType);

		// An empty result only shows a toast, and the screen still opens with an empty list.
		if(messages.size()==0) {
			Toast.makeText(this, "没有重要通知", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initView() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		barTitle.setText("重要通知");

		rightText = (TextView) findViewById(R.id.tv_bar_right);
		rightText.setText("清空");
		rightText.setVisibility(View.VISIBLE);

		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		rightIcon.setVisibility(View.GONE);

		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);

		messageList = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageListAdapter(this);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	public void initOpration() {

	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(MessageListActivity.this);
		rightText.setOnClickListener(MessageListActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			onBackPressed();
			break;
		case R.id.tv_bar_right:
			showClearDialog();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The DAO opened in initResources is closed here, after which findData must not be called.
		msgDao.closeDB();
		super.onDestroy();
	}

	/**
	 * 弹出对话框
	 */
	private void showClearDialog() {
		View contentView = LayoutInflater.from(MessageListActivity.this)
				.inflate(R.layout.dialog_qingkong, null);
		TextView confirmTV = (TextView) contentView
				.findViewById(R.id.pop_confirm_tv);
		TextView concelTV = (TextView) contentView
				.findViewById(R.id.pop_concel_tv);
		TextView titleTv = (TextView) contentView
				.findViewById(R.id.pop_title_tv);
		TextView tvtop=(TextView) contentView.findViewById(R.id.pop_tvtop);
		titleTv.setText("是否清空所有通知");
		tvtop.setText("提示");
		confirmTV.setText("确认");
		concelTV.setText("取消");
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(
				(View) MessageListActivity.this.findViewById(R.id.rl_all),
				Gravity.NO_GRAVITY, 0, 0);

		confirmTV.setOnClickListener(new ClearConfirmListener(this));

		concelTV.setOnClickListener(new ClearCancelListener(this));
	}

}

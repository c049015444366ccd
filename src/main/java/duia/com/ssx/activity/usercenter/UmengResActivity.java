/*
 * Shows a feedback conversation screen backed by the Umeng feedback SDK. onCreate clears the
 * stored "Umeng_Response" flag, sets up the title bar and send button, and loads the user's
 * avatar. It then gets the default conversation, binds it to the list through ConversationAdapter,
 * and moves the list to the end of the replies before starting a sync. The adapter, the click
 * listeners, the sync callback and the scroll task all take this activity in their constructors.
 * scrollToBottom and syncConversation are package-private, so other classes in this package can
 * call them.
 */
package duia.com.ssx.activity.usercenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.PreferenceUtils;

public class UmengResActivity extends Activity{
	
	private FeedbackAgent feedbackAgent;
	Conversation conversation;
	ListView feedbackListView;
	BaseAdapter adapter;
	EditText sendContent;
	private TextView titleView,backTitleView;
	private ImageView  rightIcon;
	private LinearLayout backLayout,sendLayout;
	private String userId;
	Bitmap userPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umeng_res);
		// The flag is reset to false every time this screen is created.
		PreferenceUtils.putBoolean(this, "Umeng_Response", false);
		initViews();
		loadUserPhoto();
		feedbackAgent = new FeedbackAgent(this);
		conversation = feedbackAgent.getDefaultConversation();

		adapter = new ConversationAdapter(this);
		feedbackListView.setAdapter(adapter);
		// The position equals the reply count, which is one past the last index, so the list opens
		// at its newest entries; with 3 replies, position 3 is selected.
		feedbackListView.setSelection(conversation.getReplyList().size());
		syncConversation();
		
	}
	
	/***
	 * 读取用户头像
	 */
	private void loadUserPhoto() {
		userId=PreferenceUtils.getString(this, "User_id", "");				
		// userId is part of the file name, so each stored user id maps to its own photo file under
		// ZCSSX/picImages on external storage.
		userPhoto=BitmapLoader.loadBitmap(
				"file://" + Environment.getExternalStorageDirectory()+"/ZCSSX/picImages/photo" + userId + ".jpg");		
	}
	
	/* 初始化控件 */
	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.bar_title);
		backTitleView = (TextView) findViewById(R.id.back_title);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		titleView.setText("意见反馈");
		rightIcon.setVisibility(View.GONE);
		backTitleView.setText("返回");
		backLayout=(LinearLayout)findViewById(R.id.action_bar_back);
		backLayout.setOnClickListener(new BackClickListener(this));
		feedbackListView = (ListView) findViewById(R.id.feedbacklistview);
		sendContent = (EditText) findViewById(R.id.umeng_fb_send_content);
		sendLayout = (LinearLayout) findViewById(R.id.fd_send);
		sendLayout.setOnClickListener(new SendClickListener(this));
	}



	final void scrollToBottom() {
		// Posting the scroll to the ListView's message queue delays it until pending layout work
		// has run, so newly added rows exist when it scrolls.
		feedbackListView.post(new ScrollToBottomTask(this));
	}

	final void syncConversation() {
		// The sync runs asynchronously, and its result is delivered to SyncCallback, which holds
		// this activity.
		conversation.sync(new SyncCallback(this));
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's home button closes the screen.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

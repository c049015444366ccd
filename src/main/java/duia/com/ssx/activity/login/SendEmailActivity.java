/*
 * Second step of password recovery: it takes the email passed in the launching Intent and lets the
 * user enter the emailed check code or ask for a new mail. A java.util.Timer runs CountdownTask
 * once per second from the moment the listeners are set up, with countdown as the shared counter.
 * Resend and verify requests both report to countdownHandler, and verification also shows a
 * progress dialog. The timer is cancelled before a new one starts and when the activity is
 * destroyed.
 */
package duia.com.ssx.activity.login;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtils;
import duia.com.ssx.view.ClearEditText;

import java.util.Timer;

public class SendEmailActivity extends BaseActivity {

	private TextView barTitle;
	private TextView backTitle;
	private ImageView rightIcon;
	private LinearLayout backLayout;
	Button sendNewButton;
	private Button okButton;
	TextView countdownText;
	ClearEditText checkCodeInput;
	String email;
	Timer timer = null;
	/**
	 * Counter that CountdownTask works from; it is set back to 60 on each resend.
	 */
	int countdown = 60;
	Handler countdownHandler = new CountdownHandler(this);
	Handler resultHandler = new SendResultHandler(this);

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_send_email);
	}

	@Override
	public void initResources() {
		// This is null if the "forget_pwd_email" extra is missing. It is passed as-is to the
		// resend and verify requests.
		email = this.getIntent().getStringExtra("forget_pwd_email");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SendEmailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SendEmailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		sendNewButton = (Button) findViewById(R.id.send_newone);
		okButton = (Button) findViewById(R.id.ok);
		countdownText = (TextView) findViewById(R.id.tv_newsend);
		checkCodeInput = (ClearEditText) findViewById(R.id.checkCode);
	}

	@Override
	public void initOpration() {

		barTitle.setText("忘记密码");
		backTitle.setText("返回");
		rightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener() {

		backLayout.setOnClickListener(this);
		sendNewButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		startCountdown();
	}

	/**
	 * Cancelling the previous Timer first means only one Timer runs CountdownTask at a time.
	 */
	private void startCountdown() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first run comes after 1000 ms and then every 1000 ms, on the Timer's own background
		// thread rather than the UI thread.
		timer.schedule(new CountdownTask(this), 1000, 1000);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		case R.id.send_newone:
			if (!NetworkUtils2.isNetworkAvailable(SendEmailActivity.this)) {
				ToastUtils.show(SendEmailActivity.this,
						getResources().getString(R.string.ssx_no_net));
				break;
			}
			ApiClient apiClient = new ApiClient();
			apiClient.resendEmail(email, countdownHandler);
			// The counter is reset before the new timer is scheduled, so the first tick after a
			// resend starts from 60.
			countdown = 60;
			startCountdown();
			break;
		case R.id.ok:
			if (!NetworkUtils2.isNetworkAvailable(SendEmailActivity.this)) {
				ToastUtils.show(SendEmailActivity.this,
						getResources().getString(R.string.ssx_no_net));
				break;
			}
			// An empty code is rejected locally. The text is not trimmed, so a code of only spaces
			// is sent as typed.
			if ("".equals(checkCodeInput.getText().toString())) {
				ToastUtils.show(SendEmailActivity.this, "验证码不能为空！");
				break;
			}
			ApiClient apiClient1 = new ApiClient();
			// The same text is read again here and sent with the email from the Intent.
			apiClient1.verifyCheckCode(checkCodeInput.getText().toString(), email, null, 1,
					countdownHandler);
			showProgressDialog_SSX(null);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A Timer's thread keeps running after the activity is gone unless it is cancelled here.
		if (timer != null) {
			timer.cancel();
		}
	}

}

/*
 * Collects a nickname, email and password, checks them locally, and sends a registration request
 * whose result goes to registHandler. onClick runs the checks in a fixed order and stops at the
 * first failure with a toast. Only when every check passes does it call ApiClient.register, show a
 * progress dialog and make the button unclickable. The privacy row opens PrivacyActivity and the
 * back row finishes the screen.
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
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtils;
import duia.com.ssx.view.ClearEditText;
import duia.com.ssx.view.EmailAutoCompleteTextView;

public class RegistActivity extends BaseActivity {

	private TextView barTitle;
	private TextView backTitle;
	private TextView rightText;
	private ImageView rightIcon;
	private LinearLayout backLayout;
	private ClearEditText usernameInput;
	EmailAutoCompleteTextView emailInput;
	ClearEditText passwordInput;
	Button registButton;
	private LinearLayout privacyLayout;

	/**
	 * Dismisses any registration progress dialog when the user leaves with the back key.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissProgressDialog();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_regist);
	}

	@Override
	public void initResources() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegistActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegistActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		rightText = (TextView) findViewById(R.id.tv_bar_right);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		usernameInput = (ClearEditText) findViewById(R.id.username);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.email);
		passwordInput = (ClearEditText) findViewById(R.id.passwd);
		registButton = (Button) findViewById(R.id.regist_bt);
		privacyLayout = (LinearLayout) findViewById(R.id.ll_yssm);
	}

	/**
	 * Built with the activity itself so the handler can reach this screen when the register
	 * response arrives. It is the handler passed to every register call.
	 */
	Handler registHandler = new RegistHandler(this);

	@Override
	public void initOpration() {

		barTitle.setText("注册");
		backTitle.setText("返回");
		rightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initListener() {

		registButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		String username;
		String email;
		String password;
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		case R.id.regist_bt:

			if (NetworkUtils2.isNetworkAvailable(RegistActivity.this)) {
				username = usernameInput.getText().toString();
				email = emailInput.getText().toString();
				password = passwordInput.getText().toString();
				// Each failed check shows one toast and breaks out of the switch, so no request is
				// sent. Only the exact empty string counts as empty here; a nickname of spaces
				// goes on to the special-character check.
				if (username.equals("")) {
					ToastUtils.show(RegistActivity.this, "昵称不能为空");
					break;
				} else if (NetworkUtils2.containsSpecialChars(username)) {
					ToastUtils.show(RegistActivity.this, "昵称包含特殊字符");
					break;
				}
				if (email.equals("")) {
					ToastUtils.show(RegistActivity.this, "请输入注册邮箱");
					break;
				} else if (!NetworkUtils2.isEmail(email)) {
					ToastUtils.show(RegistActivity.this, "邮箱格式不正确");
					break;
				}
				// Length is counted in chars, so "abcde" (5) is rejected and "abcdef" (6) passes.
				// No upper limit is checked.
				if (password.length() < 6) {
					ToastUtils.show(RegistActivity.this, "请输入6位以上密码");
					break;
				}
				// The request is sent before the dialog appears. Making the button unclickable
				// stops a second tap from sending a duplicate registration while this one is
				// pending.
				new ApiClient().register(username, email, password, "105",
						registHandler);
				showProgressDialog_SSX("注册中...");
				registButton.setClickable(false);
			} else {
				// When offline, nothing is read or validated; only the no-network message is
				// shown.
				ToastUtils.show(RegistActivity.this,
						getResources().getString(R.string.ssx_no_net));
			}
			break;
		case R.id.ll_yssm:
			IntentUtils.startActivity(this, PrivacyActivity.class);
			break;
		}
	}
}

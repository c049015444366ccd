/*
 * Signs a user in by e-mail and password through ApiClient. The answer arrives in a Handler that,
 * on success, parses the server's JSON into a User, caches it, writes sign-in fields to
 * preferences and closes the screen. The click handler also opens sign-up, or sends a check code
 * to the typed address and opens the check-code screen with it. The progress dialog shown before
 * the login call is dismissed by the handler for every answer.
 */
package duia.com.ssx.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.json.JSONException;
import org.json.JSONObject;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.ToastUtils;

/**
 * Sign-in with e-mail and password; on success the user is stored (as the start-up sign-in does)
 * and the screen closes. It also leads to sign-up and to the forgotten-password check code.
 */
public class LoginActivity extends BaseActivity {

	private EditText emailEdit;
	private EditText passwordEdit;

	/**
	 * arg1 0 means success, with obj holding the response JSON text; any other arg1, or text that
	 * is not a JSON object, shows the same failure toast.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg.arg1 != 0) {
				ToastUtils.show(LoginActivity.this, "登录失败");
				return;
			}
			try {
				JSONObject res = new JSONObject((String) msg.obj);
				User u = new User();
				// optInt and optString give 0 or "" when a key is missing, so a partial answer
				// still signs in with empty fields.
				u.setId(res.optInt("id"));
				// The address and password are read from the fields as they are now, not from the
				// response, so any edit made while waiting is what gets stored.
				u.setEmail(emailEdit.getText().toString().trim());
				u.setPassword(passwordEdit.getText().toString());
				u.setUsername(res.optString("username"));
				u.setPicUrl(res.optString("picUrl"));
				u.setRegistDate(res.optString("registDate"));
				CacheUtil.saveUser(u);
				PreferenceUtils.putBoolean(LoginActivity.this, "is_login", true);
				// The numeric id is stored as text; for example 42 becomes "42".
				PreferenceUtils.putString(LoginActivity.this, "User_id", "" + u.getId());
				PreferenceUtils.putString(LoginActivity.this, "User_username", u.getUsername());
				PreferenceUtils.putString(LoginActivity.this, "User_regist_date", u.getRegistDate());
				PreferenceUtils.putString(LoginActivity.this, "User_uri_head_pic", u.getPicUrl());
				finish();
			} catch (JSONException e) {
				ToastUtils.show(LoginActivity.this, "登录失败");
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ssx_login);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.bar_title)).setText("登录");
		emailEdit = (EditText) findViewById(R.id.et_login_email);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
	}

	@Override
	public void initListener() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.bt_login_regist).setOnClickListener(this);
		findViewById(R.id.bt_login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_back) {
			finish();
		} else if (v.getId() == R.id.bt_login_regist) {
			startActivity(new Intent(this, RegistActivity.class));
		} else if (v.getId() == R.id.bt_login_forget) {
			// The check code goes to the typed address; the next screen takes it.
			String email = emailEdit.getText().toString().trim();
			// Only an empty address is refused; its format is not checked.
			if (email.equals("")) {
				ToastUtils.show(this, "请输入注册邮箱");
				return;
			}
			// The next screen opens at once, without waiting for the send's answer.
			new ApiClient().resendEmail(email, new Handler());
			startActivity(new Intent(this, SendEmailActivity.class).putExtra("forget_pwd_email", email));
		} else {
			// Reached by the login button, the only other registered view; the dialog stays up
			// until the handler receives the answer.
			showProgressDialog_SSX("登录中...");
			new ApiClient().login(emailEdit.getText().toString().trim(), passwordEdit.getText().toString(), handler, this);
		}
	}
}

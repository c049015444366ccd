/*
 * Binds two checkboxes and two radio buttons to stored preferences: initView reads the flags into
 * the views, and each click writes the clicked view's new state straight back. initListener uses
 * the fields found in initView, so it needs initView to have run first.
 */
package duia.com.ssx.activity.usercenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * Settings: whether start-up goes on with unfinished downloads on Wi-Fi ("is_start_cache") and on
 * mobile data ("is_start_234cache"), and where the next downloads go: the phone or, when there is
 * one, the SD card ("is_save_sd").
 */
public class SettingActivity extends BaseActivity {

	private CheckBox cb_start_cache, cb_start_234cache;
	private RadioButton rb_save_phone, rb_save_sd;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.bar_title)).setText("设置");
		cb_start_cache = (CheckBox) findViewById(R.id.cb_start_cache);
		cb_start_234cache = (CheckBox) findViewById(R.id.cb_start_234cache);
		rb_save_phone = (RadioButton) findViewById(R.id.rb_save_phone);
		rb_save_sd = (RadioButton) findViewById(R.id.rb_save_sd);
		cb_start_cache.setChecked(PreferenceUtils.getBoolean(this, "is_start_cache", false));
		cb_start_234cache.setChecked(PreferenceUtils.getBoolean(this, "is_start_234cache", false));
		// Without an SD card, the SD choice is disabled and relabelled, and a stored "is_save_sd"
		// of true is ignored, so the phone is shown as chosen.
		boolean hasSd = CacheSwitchUtil.isSdCacheEnabled(true);
		rb_save_sd.setEnabled(hasSd);
		if (!hasSd) {
			rb_save_sd.setText("SD卡（未检测到）");
		}
		boolean saveSd = hasSd && PreferenceUtils.getBoolean(this, "is_save_sd", false);
		rb_save_sd.setChecked(saveSd);
		rb_save_phone.setChecked(!saveSd);
	}

	@Override
	public void initListener() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		cb_start_cache.setOnClickListener(this);
		cb_start_234cache.setOnClickListener(this);
		rb_save_phone.setOnClickListener(this);
		rb_save_sd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_start_cache:
			PreferenceUtils.putBoolean(this, "is_start_cache", cb_start_cache.isChecked());
			break;
		case R.id.cb_start_234cache:
			PreferenceUtils.putBoolean(this, "is_start_234cache", cb_start_234cache.isChecked());
			break;
		// Both radio buttons store the same flag, read from the SD button, so tapping the phone
		// button writes false.
		case R.id.rb_save_phone:
		case R.id.rb_save_sd:
			PreferenceUtils.putBoolean(this, "is_save_sd", rb_save_sd.isChecked());
			break;
		// Any other view wired to onClick, which here is only the back button, closes the screen.
		default:
			finish();
			break;
		}
	}
}

/*
 * Profile editing page with only the shared simple layout and a title; the back button is its only
 * listener, and any click it receives finishes the activity.
 */
package duia.com.ssx.activity.usercenter;

import android.view.View;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;

/**
 * Edit profile screen (only its title bar so far).
 */
public class EditInfoActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ssx_simple);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.bar_title)).setText("编辑资料");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

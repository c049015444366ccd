/*
 * About page: sets the shared simple layout, gives it its title and wires the back button; onClick
 * never checks the view, so every click it handles closes the page.
 */
package duia.com.ssx.activity.usercenter;

import android.view.View;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;

/**
 * The company page (only its title bar so far).
 */
public class DuiaActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ssx_simple);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.bar_title)).setText("关于示例学堂");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

package duia.com.ssx.activity.main;

import android.view.View;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;

/**
 * The online video player (the LeCloud player can't be had here: only its title bar, with the video name).
 */
public class VideoPlayActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ssx_simple);
	}

	@Override
	public void initView() {
		String name = getIntent().getStringExtra("videoName");
		((TextView) findViewById(R.id.bar_title)).setText(name != null ? name : "视频播放");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

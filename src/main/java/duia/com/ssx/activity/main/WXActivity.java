/*
 * Shows a follow screen: tapping rl_wx copies a fixed account name to the clipboard and opens
 * another app's launcher activity by its component name. Each resume shows a stored follower count
 * and then raises the stored value. Each focus change pushes the lower block, li_07, down to fill
 * the space under li_06.
 */
package duia.com.ssx.activity.main;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.NetworkUtils2;

public class WXActivity extends BaseActivity {

	private TextView bar_title;
	private ImageView iv_bar_right;
	private ImageView bar_back;
	private RelativeLayout rl_right;
	private LinearLayout action_bar_back;
	private LinearLayout li_06;
	private LinearLayout li_07;
	private RelativeLayout rl_wx;
	private TextView tv_07;
	/**
	 * These three heights are worked out again on every focus change, once the layout has real
	 * sizes.
	 */
	private int screenHeight;// 屏幕高度
	private int statusBarHeight;// 状态栏的高度
	private int contentHeight; // 内容高度;
	private LinearLayout.LayoutParams paramBottom;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_wx);
	}

	@Override
	public void initResources() {
		
	}

	@Override
	public void initView() {
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText("关注微信订阅号");
		bar_title.setTextColor(getResources().getColor(R.color.white));
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		bar_back = (ImageView) findViewById(R.id.bar_back);
		bar_back.setImageResource(R.drawable.dingbufanhuianniu2);
		iv_bar_right.setVisibility(View.GONE);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		li_06 = (LinearLayout) findViewById(R.id.li_06);
		li_07 = (LinearLayout) findViewById(R.id.li_07);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
		tv_07 = (TextView) findViewById(R.id.tv_07);
	}

	@Override
	public void initOpration() {
		
	}

	@Override
	public void initListener() {
		action_bar_back.setOnClickListener(this);
		rl_wx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			onBackPressed();
			break;
		case R.id.rl_wx:
			// The clipboard is filled first, so the name is ready to paste once the other app
			// opens.
			ClipboardManager cmb = (ClipboardManager) getSystemService("clipboard"); //得到剪切板管理器 
			cmb.setText("example_account"); //将字符串存放到剪切板中 
			cmb.getText(); 

			Intent intent= new Intent();  
			try   
			{  
				// The launcher activity is named by an explicit component. If that package is not
				// installed, startActivity throws ActivityNotFoundException, and the user gets a
				// toast instead.
				ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
				intent.setAction(Intent.ACTION_MAIN);  
				intent.addCategory(Intent.CATEGORY_LAUNCHER);  
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent.setComponent(cmp);  
				startActivity(intent);  
			} catch (ActivityNotFoundException e)   
			{     
				Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();  
			}   
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		int n = sp.getInt("guanzhunum", 291051);
		// The value shown is the one read before the increase; the raised value only appears on
		// the next resume.
		tv_07.setText(n+"");
		// The random term runs from 0 to 29, so the stored count grows by 30 to 59; for example,
		// 1000 becomes somewhere from 1030 to 1059.
		int guanzhu_num = n + (int)(Math.random() * (30)) + 30;
		getSharedPreferences("config", MODE_PRIVATE).edit().putInt("guanzhunum", guanzhu_num).commit();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// View heights are reliable here because the window already has focus after layout. The
		// method runs again whenever focus is lost or regained.
		screenHeight =  NetworkUtils2.getScreenHeight(this);
		statusBarHeight = NetworkUtils2.getStatusBarHeight(this);
		// The space left for li_07 is the screen minus the status bar, li_06 and 45 dp. For
		// example, 1920 - 75 - 1000 - 135 gives 710.
		contentHeight = (screenHeight - statusBarHeight - li_06.getHeight() - NetworkUtils2.dip2px(this,45f));
		if (contentHeight > li_07.getHeight() ) {
			// The spare height becomes li_07's top margin: a 500 px block under 710 px of space
			// gets a 210 px margin and so lands at the bottom.
			int padding_top=contentHeight - li_07.getHeight();
			paramBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
	        paramBottom.setMargins(0, padding_top, 0, 0);
	        li_07.setLayoutParams(paramBottom);
		} else 	if (contentHeight < li_07.getHeight() ) {
			paramBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			// When the block is taller than the space, a fixed 75 dp margin is used instead; equal
			// heights leave the layout as it is.
			int padding_top = NetworkUtils2.dip2px(this,75);
			paramBottom.setMargins(0, padding_top, 0, 0);
			li_07.setLayoutParams(paramBottom);
		} 
	}
}

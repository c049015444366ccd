/*
 * About screen: it shows the app version and offers a store rating, feedback, sharing, the privacy
 * statement, a QQ group link and a manual update check. setContentLayout sets the update agent's
 * auto popup and listener, and a tap on the version text starts the check. The QQ group entry is
 * enabled or disabled from a stored preference once listeners are attached. Its click handler
 * reads the group key from preferences and falls back to a resource. Back opens UserCenterActivity
 * and closes this screen.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import duia.com.ssx.activity.login.PrivacyActivity;
import duia.com.ssx.activity.usercenter.UmengResActivity;
import duia.com.ssx.activity.usercenter.UserCenterActivity;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.QqGroupUtils;
import duia.com.ssx.view.BottomMenuPopup;

public class AboutActivity extends BaseActivity {

	private TextView barTitle;
	private TextView backTitle;
	private TextView versionText;
	private ImageView rightIcon;
	private LinearLayout backLayout;
	private LinearLayout zanLayout;
	private LinearLayout tucaoLayout;
	private LinearLayout shareLayout;
	private TextView yssmText;
	private TextView addQqText;
	private BottomMenuPopup sharePopup;

	final UmengUpdateListener updateListener = new AboutUpdateListener(this);

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_about);
		// Set here so these settings are already in place when a tap on the version text calls
		// update.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(updateListener);
	}

	@Override
	public void initResources() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		versionText = (TextView) findViewById(R.id.tv_version_name);
		// The version text is filled in while the views are looked up, before initOpration runs.
		versionText.setText("当前版本号：" + NetworkUtils2.getVersionName());
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
		tucaoLayout = (LinearLayout) findViewById(R.id.ll_tucao);
		shareLayout = (LinearLayout) findViewById(R.id.ll_share);
		yssmText = (TextView) findViewById(R.id.tv_yssm);
		addQqText = (TextView) findViewById(R.id.tv_addQQs);
		sharePopup = new BottomMenuPopup(this);
	}

	/**
	 * Any stored value other than exactly "true", such as "false" or "TRUE", disables the entry
	 * and swaps its text. A missing preference defaults to "true" and keeps the entry enabled.
	 */
	private void updateQqGroupButton() {
		String clickable = PreferenceUtils.getString(AboutActivity.this, "SHOW_ADD_QQ_GROUP", "true");
		if ("true".equals(clickable)) {
			addQqText.setClickable(true);
		} else {
			addQqText.setClickable(false);
			addQqText.setText(getResources().getString(R.string.about_qq_unclick));// 禁用的时候
		}
	}

	@Override
	public void initOpration() {

		barTitle.setText("关于");
		rightIcon.setVisibility(View.INVISIBLE);
		backTitle.setText("个人中心");

	}

	@Override
	public void initListener() {

		backLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		tucaoLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		yssmText.setOnClickListener(this);
		addQqText.setOnClickListener(this);
		versionText.setOnClickListener(this);

		// This must come after addQqText.setOnClickListener, because setting a click listener
		// makes a view clickable again and would undo the disable.
		updateQqGroupButton();
	}

	/**
	 * 切换自定义分享
	 */
	private void toggleSharePopup() {
		// Tapping Share a second time while the popup is open closes it.
		if (sharePopup.isShowing()) {
			sharePopup.dismiss();
		} else { // 在rl_about 底部显示
			// Shown at the bottom centre of the window holding rl_about, with no x or y offset.
			sharePopup.showAtLocation((View) findViewById(R.id.rl_about), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.action_bar_back:
			// Starts UserCenterActivity and finishes this one, instead of only returning to the
			// previous screen.
			IntentUtils.startActivityAndFinish(this, UserCenterActivity.class);
			break;
		case R.id.tv_version_name:
			// 检测更新
			UmengUpdateAgent.update(this);
			break;
		case R.id.ll_zan:
			try {
				Uri uri = Uri
						.parse("market://details?id=com.garvador.app.Tiiku.Duia.KJZC");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_tucao:
			IntentUtils.startActivity(this, UmengResActivity.class);
			break;
		case R.id.ll_share:
			toggleSharePopup();
			break;
		case R.id.tv_addQQs:
			// The handler checks clickable itself, so a disabled entry does nothing even if a
			// click reaches it.
			if (addQqText.isClickable()) {
				// The resource key is both the default when the preference is missing and the
				// fallback when the stored value is empty, so an empty string saved under
				// "Android_QQGroup" still opens the resource's group.
				String qq = PreferenceUtils.getString(AboutActivity.this, "Android_QQGroup", getResources().getString(R.string.ssx_qq_group_key));
				if (!"".equals(qq) && qq != null) {
					QqGroupUtils.joinQqGroup(AboutActivity.this, qq);
				} else {
					QqGroupUtils.joinQqGroup(AboutActivity.this,
							getResources().getString(R.string.ssx_qq_group_key));
				}
			}
			break;
		case R.id.tv_yssm:
			IntentUtils.startActivity(this, PrivacyActivity.class);
			break;
		}
	}
}

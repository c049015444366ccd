package duia.com.ssx.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * A menu that slides up from the bottom of the screen with the share targets: WeChat, QQ, or any
 * app that takes the text; each gets the app's name and its market address.
 */
public class BottomMenuPopup extends PopupWindow {

	public BottomMenuPopup(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_menu, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View menu = getContentView();
		share(activity, menu.findViewById(R.id.share_wechat), "com.tencent.mm");
		share(activity, menu.findViewById(R.id.share_qq), "com.tencent.mobileqq");
		share(activity, menu.findViewById(R.id.share_more), null);
		menu.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** A tap sends the share text to the target's app (pkg), or to a chooser when pkg is null. */
	private void share(final Activity activity, View target, final String pkg) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
						activity.getString(R.string.ssx_welcome) + "：会计职称视频课程和题库，market://details?id="
								+ activity.getString(R.string.ssx_applicationId));
				try {
					activity.startActivity(pkg == null ? Intent.createChooser(send, activity.getString(R.string.ssx_share)) : send.setPackage(pkg));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "未安装该应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

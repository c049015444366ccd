package duia.com.ssx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class QqGroupUtils {

	/** Opens QQ on the group with the given key; a toast when QQ is not installed. */
	public static void joinQqGroup(Activity activity, String key) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
		}
	}
}

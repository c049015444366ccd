/*
 * Handles push broadcasts by their "action" code. For code 10001 it stores the payload text, an
 * unread flag and the receive time in the "shared_pref" preferences. For code 10002 it only logs
 * the client id, and it ignores any other code.
 */
package com.garvador.app.Tiiku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garvador.app.Tiiku.Util.Configure;

public class IgetuiBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences sharedPreferences=context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		
		Bundle bundle = intent.getExtras();

		// 获取消息类型等相关信息
		switch (bundle.getInt("action")) {
		case 10001: // 透传消息数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {

				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				
				// Each new message is marked unread again and overwrites the previously stored
				// text and time.
				editor.putBoolean(Configure.configure_igetui_info_read, false);
				editor.putLong(Configure.configure_igetui_info_time, System.currentTimeMillis());
				editor.putString(Configure.configure_igetui_info,data);
				// commit writes the preferences synchronously before onReceive returns.
				editor.commit();
			}
			break;
		case 10002: // 获取ClientID
			String cid = bundle.getString("clientid");
			Log.d("GexinSdkDemo", "Got ClientID:" + cid);

			break;
		}
	}
}

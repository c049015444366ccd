package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class CommonUtils {

    /** The device's id: its ANDROID_ID, or an id made once and kept when it has none. */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("duia_living_device", Context.MODE_PRIVATE);
        id = sp.getString("uniqueId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uniqueId", id).commit();
        }
        return id;
    }
}

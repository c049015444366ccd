/*
 * Checks the device's active network through ConnectivityManager, and reads the time from the Date
 * header of a request to the question bank's server.
 */
package com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvador.app.Tiiku.Utils.Restlet.Main.Restlet;

import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

/**
 * Network state and the network's time.
 */
public class InternetHelper {

	public static boolean isConnectInternet(Context context) {
		// getActiveNetworkInfo gives null when no network is active, hence the null check.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnectWIFI(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A connected mobile network gives false here.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The server's clock (its Date header), or null when it cannot be reached. */
	public static Date getBJTimeInternet() {
		try {
			URLConnection connection = new URL(Restlet.SERVER + "/time").openConnection();
			connection.connect();
			// getDate gives 0 when the response has no Date header, and that is mapped to null.
			long date = connection.getDate();
			return date == 0 ? null : new Date(date);
		} catch (Exception e) {
			// Any exception, from building the URL to connecting, also ends as null.
			return null;
		}
	}
}

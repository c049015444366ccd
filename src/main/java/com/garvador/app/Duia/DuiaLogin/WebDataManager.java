/*
 * Static HTTP helpers that return a whole response body as one StringBuffer with line breaks
 * dropped. The GET helper keeps only a 200 body and lets URL and connect errors escape as
 * IOException. The POST helper form-encodes a map, reads the body whether or not the status is
 * 200, URL-decodes it, and turns any failure into null.
 */
package com.garvador.app.Duia.DuiaLogin;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Set;

public class WebDataManager {

	/**
	 * Read timeout is 10 seconds and redirects are not followed, so a 3xx or any other non-200
	 * reply yields an empty buffer rather than an error.
	 */
	public static StringBuffer readContentFromGet(String getURL)
			throws IOException {
		URL getUrl = new URL(getURL);
		HttpURLConnection con = (HttpURLConnection) getUrl.openConnection();
		con.setReadTimeout(10000);//设置读取超时为10秒
		con.setInstanceFollowRedirects(false);
		con.connect();
		StringBuffer stringBuffer = new StringBuffer();
		String lines;
		Scanner sc = null;
		try {
			if (con.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(con.getInputStream(), "utf-8"));
				sc = new Scanner(con.getInputStream());
				while ((lines = reader.readLine()) != null) {
					lines = new String(lines.getBytes(), "utf-8");
					stringBuffer.append(lines);
				}
				reader.close();
				con.getInputStream().close();
			} else {
				sc = new Scanner(con.getErrorStream());
				con.getErrorStream().close();
			}
			sc.useDelimiter("\\Z");
			sc.close();
			con.disconnect();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}

	/**
	 * The map entries become the request body, joined with "&" in HashMap iteration order, not
	 * insertion order; values are UTF-8 URL-encoded but keys are sent as they are. Example: email
	 * a@b and password "x y" give "email=a%40b&password=x+y", possibly in the other order.
	 */
	public static StringBuffer writeContentFromPost(String putURL, HashMap<String, String> headersMap) {
		URL url;
		try {
			url = new URL(putURL);
			HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();	
			httpCon.setDoOutput(true);
			httpCon.setRequestMethod("POST");

			httpCon.setDoInput(true);
			httpCon.connect();

			DataOutputStream out = new DataOutputStream(
					httpCon.getOutputStream());

			Set<String> keys = headersMap.keySet();
			String content = "";
			String[] keySet = new String[keys.size()];
			keys.toArray(keySet);
			for (int i = 0; i < keySet.length; i++) {
				String key = keySet[i];
				if(i != 0){
					content += "&";
				}
				content += key + "=" + URLEncoder.encode(headersMap.get(key), "utf-8");
			}
			out.writeBytes(content);
			out.flush();
			out.close(); // flush and close
			BufferedReader reader;
			BufferedReader reader2;
			StringBuffer stringBuffer = new StringBuffer();
			// A non-200 reply still returns its error body, so callers get the server's text
			// rather than null.
			if (httpCon.getResponseCode() != 200) {
				reader2 = new BufferedReader(
						new InputStreamReader(httpCon.getErrorStream(), "utf-8"));
				String lines;
				while ((lines = reader2.readLine()) != null) {
					lines = new String(lines.getBytes(), "utf-8");
					stringBuffer.append(lines);
				}
				reader2.close();
				httpCon.getErrorStream().close();
			} else {
				reader = new BufferedReader(new InputStreamReader(
						httpCon.getInputStream(), "utf-8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					lines = new String(lines.getBytes(), "utf-8");
					stringBuffer.append(lines);
				}
				reader.close();
				httpCon.getInputStream().close();
			}
			httpCon.disconnect();

			String ResultString = new String(stringBuffer.toString());
			// Decoding turns every '+' into a space, and a '%' not followed by two hex digits
			// throws, which the catches below turn into null.
			return new StringBuffer(URLDecoder.decode(ResultString, "utf-8"));
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}

		return null;
	}
}

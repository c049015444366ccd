package duia.com.ssx.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Puts a push image name into the form the image URL takes (URL-encoded).
 */
public class ImageCodecUtil {

	public static String encode(String name) {
		if (name == null) {
			return "";
		}
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}
}

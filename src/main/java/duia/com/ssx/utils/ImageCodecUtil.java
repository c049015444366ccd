package duia.com.ssx.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Puts a push image name into the form the image URL takes (URL-encoded), and back.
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

	public static String decode(String name) {
		if (name == null) {
			return "";
		}
		try {
			return URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}
}

package duia.com.ssx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads avatars (file:// or http:// URLs) and makes them round.
 */
public class BitmapLoader {

	/** The bitmap at url, or null when there is none. */
	public static Bitmap loadBitmap(String url) {
		try {
			if (url.startsWith("file://")) {
				return BitmapFactory.decodeFile(url.substring("file://".length()));
			}
			// Any other string is opened as a URL stream. Every exception, including one from a
			// null url, makes the method return null.
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The side is the shorter edge. For 200x100, size is 100 and the source rect is
		// (50,0,150,100), the centre square.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle is drawn first as a mask. With SRC_IN, the bitmap drawn next keeps
		// only the pixels that fall inside it.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				(bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return out;
	}

	/** The avatar as shown in the user centre: round. */
	public static Bitmap processBitmap(Bitmap bitmap) {
		// A null bitmap, such as a failed load, stays null instead of reaching toRoundBitmap.
		return bitmap == null ? null : toRoundBitmap(bitmap);
	}
}

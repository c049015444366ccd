/*
 * One process-wide instance writes each value as a Java-serialized file named by its key. put only
 * prints failures, and get turns every failure into null, so callers cannot tell a missing entry
 * from a broken one.
 */
package duia.com.ssx.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of serializable objects by key, in the app's cache folder.
 */
public class CacheManager {

	private static CacheManager instance;
	private final File dir;

	private CacheManager(Context context) {
		// The files live in a subfolder of the app cache directory, which the system may clear, so
		// any entry can disappear.
		dir = new File(context.getCacheDir(), "CacheManager");
		dir.mkdirs();
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so an activity passed in is not held by this
			// long-lived instance.
			instance = new CacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public void put(String key, Serializable value) {
		try {
			// Writing the same key again replaces the earlier file.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			out.writeObject(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object stored under key, or null. */
	public Object get(String key) {
		File f = new File(dir, key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A corrupt file, a changed class or a read error all come back as null, the same as
			// an absent key.
			return null;
		}
	}
}

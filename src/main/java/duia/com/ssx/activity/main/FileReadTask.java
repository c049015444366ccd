/*
 * Reads a .docx on a worker thread and posts the result to the screen's handler as a DOCX message.
 * readDocx opens the file as a zip, streams word/document.xml through a pull parser and turns
 * paragraphs into HTML paragraphs holding only their escaped text. It is static so that other
 * tasks can reuse it.
 */
package duia.com.ssx.activity.main;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a lecture .docx already on the card and hands its text, as HTML, to the screen's handler.
 */
class FileReadTask implements Runnable {

	private final LectureContentActivity activity;
	private final String filePath;

	FileReadTask(LectureContentActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(LectureHandler.DOCX, readDocx(filePath)).sendToTarget();
	}

	/** The paragraphs of a .docx (word/document.xml) as HTML paragraphs; null when unreadable. */
	static String readDocx(String path) {
		// Declared outside the try so that finally can close the zip on every path, including the
		// early null return.
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			ZipEntry entry = zip.getEntry("word/document.xml");
			if (entry == null) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces on, getName returns local names, so w:p and w:t match "p" and "t".
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
			boolean inText = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("p".equals(parser.getName())) {
						html.append("<p>");
					}
					// Every start tag resets inText, so text is taken only directly inside a t
					// element; for example, w:p holding w:r holding w:t "A&B" becomes
					// <p>A&amp;B</p>.
					inText = "t".equals(parser.getName());
				} else if (event == XmlPullParser.END_TAG) {
					if ("p".equals(parser.getName())) {
						html.append("</p>");
					}
					inText = false;
				} else if (event == XmlPullParser.TEXT && inText) {
					// htmlEncode escapes <, >, & and quotes, so document text cannot become
					// markup.
					html.append(TextUtils.htmlEncode(parser.getText()));
				}
			}
			in.close();
			return html.append("</body></html>").toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a missing file to bad XML, returns null, which the handler shows
			// as the error picture.
			return null;
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception e) {
			}
		}
	}
}

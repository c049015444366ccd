/*
 * Measures the view at exactly the screen width and whatever height it asks for, then lays it out
 * at that size. It draws the view over a white background into an ARGB bitmap and writes it as a
 * PNG under fileName in the cache directory, replacing any earlier file. The callback hears the
 * absolute path, or onError if the write throws an IOException.
 */
package com.evdanix.qbankbase.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws a share view (laid out at the screen's width) into a PNG in the cache directory. */
public class ShareImgHelper {

    private final Context context;
    private final ResultCallback callback;

    public ShareImgHelper(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void shareViewImage(View view, String fileName) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        // At least 1 pixel high, since createBitmap rejects a height of 0 when the view measures
        // empty.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            callback.onError();
            return;
        }
        callback.onSuccess(file.getAbsolutePath());
    }
}

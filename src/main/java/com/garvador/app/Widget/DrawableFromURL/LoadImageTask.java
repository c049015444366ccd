/*
 * Background task that fetches an image as a Drawable, keeping a copy as a file on external
 * storage and in the shared DrawableCache. execute takes a URL, a local directory path and a file
 * name. doInBackground passes these to loadImageFromUrl, and onPostExecute hands a non-null result
 * to the listener on the main thread. When external storage is not mounted, the image is decoded
 * straight from the network stream and no file is written.
 */
package com.garvador.app.Widget.DrawableFromURL;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoadImageTask extends AsyncTask<String, Integer, Drawable>
{

    /**
     * Once the cache reports more than 50 entries, returns a random cached drawable. Otherwise it
     * reads the file, downloading it first if it is absent, and adds the decoded drawable to the
     * cache.
     */
    public static Drawable loadImageFromUrl(String url, String localPath, String name) throws IOException
    {
        DrawableCache drawableCache = DrawableCache.getInstance();
        Drawable d = null;
        if (drawableCache.getDrawableCatchCount() > 50)
        {
            d = drawableCache.getDrawableRandom();
        }
        else
        {
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                // The storage root, localPath and name are joined as they are, with no separator
                // added between localPath and name.
                File f = new File(android.os.Environment.getExternalStorageDirectory()
                        + localPath + name);
                if (!f.exists())
                {
                    File dirFile = f.getParentFile();
                    if (!dirFile.exists())
                    {
                        dirFile.mkdirs();
                    }
                    // The empty file is created before the download starts, so the catch below
                    // must delete it on failure. Otherwise a later call would find the file and
                    // decode a partial or empty image.
                    f.createNewFile();
                    try
                    {
                        URL m = new URL(url);
                        InputStream i = (InputStream) m.getContent();
                        DataInputStream in = new DataInputStream(i);
                        FileOutputStream out = new FileOutputStream(f);
                        byte[] buffer = new byte[1024];
                        int byteread = 0;
                        // Copies the response in chunks of up to 1024 bytes until read returns -1
                        // at the end of the stream.
                        while ((byteread = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, byteread);
                        }
                        in.close();
                        out.close();
                    }
                    catch (IOException e)
                    {
                        f.delete();
                        throw e;
                    }
                    // The file now exists, so this second call takes the branch that decodes it
                    // from disk and caches it.
                    return loadImageFromUrl(url, localPath, name);
                }
                else
                {
                    d = Drawable.createFromStream(new FileInputStream(f), "src");
                    drawableCache.addCacheDrawable(d);
                }
            }
            else
            {
                URL m = new URL(url);
                d = Drawable.createFromStream((InputStream) m.getContent(), "src");
                drawableCache.addCacheDrawable(d);
            }
        }

        return d;
    }

    /**
     * This no-op default lets onPostExecute call the listener even when none was set.
     */
    private OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener()
    {

        @Override
        public void onLoadComplete(Drawable drawable)
        {

        }
    };

    @Override
    protected Drawable doInBackground(String... params)
    {
        Drawable drawable = null;
        try
        {
            // params must hold at least three strings, in this order: URL, local path, file name.
            // An IOException is printed and the task returns null.
            drawable = loadImageFromUrl(params[0], params[1], params[2]);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public void onPreExecute()
    {

    }

    @Override
    protected void onPostExecute(Drawable result)
    {
        // Null results from failed loads are dropped without notifying the listener.
        if (result != null)
        {
            onLoadCompleteListener.onLoadComplete(result);
        }
    }

    /**
     * Only takes effect if called before onPostExecute runs.
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener)
    {
        this.onLoadCompleteListener = onLoadCompleteListener;
    }

    public interface OnLoadCompleteListener
    {
        public void onLoadComplete(Drawable drawable);
    }
}

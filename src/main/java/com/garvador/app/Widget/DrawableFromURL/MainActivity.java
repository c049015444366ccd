/*
 * Activity that shows one image in an ImageView, loaded in the background when the screen is
 * created. onCreate starts a LoadImageTask with a URL, a storage folder and a file name, and wires
 * its completion listener to set the drawable on the view. The class also has its own static
 * loader and an inner task. These use a fixed folder under external storage and bypass the shared
 * cache.
 */
package com.garvador.app.Widget.DrawableFromURL;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MainActivity extends Activity
{
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because findViewById searches the layout that call
        // installs.
        imageView = (ImageView) findViewById(R.id.imageView1);
        LoadImageTask loadImageTask = new LoadImageTask();
        // Called from onPostExecute on the main thread, so touching imageView here is allowed.
        LoadImageTask.OnLoadCompleteListener onLoadCompleteListener = new LoadImageTask.OnLoadCompleteListener()
        {

            @Override
            public void onLoadComplete(Drawable drawable)
            {
                imageView.setImageDrawable(drawable);
            }
        };
        loadImageTask.setOnLoadCompleteListener(onLoadCompleteListener);
        // The three arguments become doInBackground's URL, local path and file name.
        loadImageTask.execute(
                "http://203.0.113.10:8080/tiiku/cpa/videoimage/1/images%20(1).jpg",
                "/tiiku/cpa/1",
                "images%20(1).jpg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Stores the image as a file named name in a TestSyncListView folder on external storage. The
     * first call downloads it and then calls itself to decode the stored file. Without mounted
     * storage, the image is decoded straight from the network every time.
     */
    public static Drawable loadImageFromUrl(String url, String name) throws IOException
    {
        Drawable d = null;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            File f = new File(android.os.Environment.getExternalStorageDirectory()
                    + "/TestSyncListView" + "/" + name);
            if (!f.exists())
            {
                File dirFile = f.getParentFile();
                if (!dirFile.exists())
                {
                    dirFile.mkdirs();
                }
                f.createNewFile();
                URL m = new URL(url);
                InputStream i = (InputStream) m.getContent();
                DataInputStream in = new DataInputStream(i);
                FileOutputStream out = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int byteread = 0;
                // Streams the download into the file up to 1024 bytes at a time until the end of
                // the stream.
                while ((byteread = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, byteread);
                }
                in.close();
                out.close();
                // The file now exists, so the recursive call decodes it from disk.
                return loadImageFromUrl(url, name);
            }
            else
            {
                d = Drawable.createFromStream(new FileInputStream(f), "src");
            }
        }
        else
        {
            URL m = new URL(url);
            d = Drawable.createFromStream((InputStream) m.getContent(), "src");
        }
        return d;
    }

    /**
     * Follows the same flow as LoadImageTask but takes only two parameters, URL and file name. It
     * sets imageView directly instead of going through a listener.
     */
    private class LoadImage extends AsyncTask<String, Integer, Drawable>
    {

        @Override
        protected Drawable doInBackground(String... params)
        {
            Drawable drawable = null;
            try
            {
                // An IOException is printed and the task returns null.
                drawable = loadImageFromUrl(params[0], params[1]);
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
            // Only a successfully loaded drawable replaces the current image.
            if (result != null)
            {
                imageView.setImageDrawable(result);
            }
        }

    }
}

/*
 * Starts the local server, opens the demo screen and polls until its image view has a drawable,
 * failing if none ever arrives.
 */
package com.garvador.app.Widget.DrawableFromURL;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import host.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadImageTaskTest {

    @Test
    public void demoShowsThePictureServedByTheLocalServer() throws Exception {
        LocalServer.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
        // Up to 50 rounds of 100 ms bound the wait at about five seconds. Each round runs what the
        // main looper has queued, so a result posted to the main thread can reach the view.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
    }
}

package duia.com.ssx.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
    static void shot(View root, String name) throws Exception {
        if (root.getWidth() == 0) { root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); root.layout(0,0,1080,1920); }
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        LocalServer.start();
        StudyActivity study = StudyActivityTest.studyScreen().get();
        shot(study.getWindow().getDecorView(), "study");
        study.findViewById(R.id.tv_download).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView l = (android.widget.ListView) chooser.getContentView().findViewById(R.id.lv_download);
        l.performItemClick(null, 1, 1);
        shot(chooser.getContentView(), "chooser");
        chooser.getContentView().findViewById(R.id.tv_download_start).performClick();
        Intent play = StudyActivityTest.clickRow(study, R.id.lv_new_video, 1);
        Activity p = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        shot(p.getWindow().getDecorView(), "player");
        duia.com.ssx.activity.download.DownloadManager q = duia.com.ssx.activity.download.DownloadService.getInstance(study);
        q.stopDownload(q.getDownloadInfo(0));
        Activity d = Robolectric.buildActivity(duia.com.ssx.activity.download.DownloadActivity.class).setup().get();
        shot(d.getWindow().getDecorView(), "queue");
        Activity ca = Robolectric.buildActivity(duia.com.ssx.activity.cache.CacheActivity.class).setup().get();
        shot(ca.getWindow().getDecorView(), "cache");
        Activity st = Robolectric.buildActivity(duia.com.ssx.activity.usercenter.SettingActivity.class).setup().get();
        shot(st.getWindow().getDecorView(), "setting");
        String[] cls = System.getProperty("shots", "").split(",");
        for (String c : cls) { if (c.isEmpty()) continue;
            Activity a = Robolectric.buildActivity(Class.forName(c).asSubclass(Activity.class)).setup().get();
            shot(a.getWindow().getDecorView(), c.substring(c.lastIndexOf('.') + 1)); }
    }
}

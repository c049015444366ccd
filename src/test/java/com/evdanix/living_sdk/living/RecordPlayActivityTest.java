/*
 * Drives the recorded-lesson player screen under Robolectric with intents built by one shared
 * helper, then waits on the screen's own fields while it loads. One test seeks, tears the screen
 * down through its whole lifecycle and opens the same recording again to see the position come
 * back. The other passes a two-lesson recommendation list, taps the second row and checks that the
 * player switches to that lesson, marks its row and loads its cover from the local server.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;

import java.util.ArrayList;

import host.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import duia.com.ssx.Waits;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

    /**
     * Every test starts from these extras; the recommendation test then overrides action and
     * record_vodmsg on the returned intent, since putExtra replaces a key's earlier value.
     */
    private static Intent replay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class);
        intent.putExtra("action", "record_online");
        intent.putExtra("record_vodmsg", "vod77");
        intent.putExtra("skuId", 8);
        intent.putExtra("islogin", true);
        intent.putExtra("diff_pacage", "com.garvador.app.Tiiku.Duia.KJZC.Living");
        return intent;
    }

    @Test
    public void aReplayResumesWhereItWasLeft() throws Exception {
        ActivityController<RecordPlayActivity> first = Robolectric.buildActivity(RecordPlayActivity.class, replay()).setup();
        RecordPlayActivity player = first.get();
        // The duration only becomes one hour (3600000 ms) once the recording has loaded, so every
        // later step waits on it first.
        Waits.until(() -> player.recordDuration == 3600000);
        assertEquals(View.VISIBLE, player.actionGroup.getVisibility());

        player.seekBar.setProgress(120000);
        // Setting progress alone does not seek; the player acts in the listener's stop-tracking
        // callback, as it would when a finger leaves the thumb.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        // 120000 ms is two minutes, shown against the 3600000 ms total as 00:02:00/01:00:00.
        Waits.until(() -> "00:02:00/01:00:00".equals(player.timeView.getText().toString()));
        // Taking the first screen down through pause, stop and destroy gives it the chance to keep
        // the position before a fresh instance is built from the same intent.
        first.pause().stop().destroy();

        RecordPlayActivity again = Robolectric.buildActivity(RecordPlayActivity.class, replay()).setup().get();
        Waits.until(() -> "00:02:00/01:00:00".equals(again.timeView.getText().toString()));
        assertEquals(120000, ((SeekBar) again.seekBar).getProgress());
    }

    @Test
    public void aTappedRecommendedLessonIsPlayed() throws Exception {
        LocalServer.start();
        ArrayList<RecommendTeacherLesson> lessons = new ArrayList<>();
        lessons.add(new RecommendTeacherLesson(1, "王老师", "vod81", "会计基础第一讲", 125000, "covers/lesson1.png"));
        lessons.add(new RecommendTeacherLesson(1, "王老师", "vod82", "会计基础第二讲", 98000, "covers/lesson1.png"));
        // The extra is a raw list whose single element is the whole lesson list, not the lessons
        // one by one.
        ArrayList list = new ArrayList();
        list.add(lessons);
        Intent intent = replay().putExtra("action", "record_recomment").putExtra("record_vodmsg", "vod81");
        intent.putParcelableArrayListExtra("recommendList", list);
        RecordPlayActivity player = Robolectric.buildActivity(RecordPlayActivity.class, intent).setup().get();
        Waits.until(() -> player.recordDuration == 3600000);
        ListView rows = player.mRecommentLV;
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        // The second lesson's 98000 views are shown in units of ten thousand: 98000 / 10000 = 9.8,
        // hence 9.8万.
        assertEquals("9.8万", ((TextView) second.findViewById(com.evdanix.living_sdk.R.id.view_num)).getText().toString());

        second.performClick();
        // The click switches the recording at once, before the new one has finished loading.
        assertEquals("vod82", player.vodMsg);
        Waits.until(() -> player.living_loading_bg.getVisibility() == View.GONE);
        View playing = rows.getAdapter().getView(1, null, rows);
        // A fresh getView of position 1 after the switch draws the row of the lesson now playing
        // with the 0xfff0f0f0 background.
        assertEquals(0xfff0f0f0, ((ColorDrawable) playing.findViewById(com.evdanix.living_sdk.R.id.view_item_recommend_group).getBackground()).getColor());
        ImageView cover = playing.findViewById(com.evdanix.living_sdk.R.id.view_pic);
        // The cover arrives asynchronously from the local server, so the test waits until a bitmap
        // replaces whatever the view held.
        Waits.until(() -> cover.getDrawable() instanceof BitmapDrawable);
    }
}

package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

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
        LivingSDKActivityTest.until(() -> player.recordDuration == 3600000);
        assertEquals(View.VISIBLE, player.actionGroup.getVisibility());

        player.seekBar.setProgress(120000);
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
        LivingSDKActivityTest.until(() -> "00:02:00/01:00:00".equals(player.timeView.getText().toString()));
        first.pause().stop().destroy();

        RecordPlayActivity again = Robolectric.buildActivity(RecordPlayActivity.class, replay()).setup().get();
        LivingSDKActivityTest.until(() -> "00:02:00/01:00:00".equals(again.timeView.getText().toString()));
        assertEquals(120000, ((SeekBar) again.seekBar).getProgress());
    }
}

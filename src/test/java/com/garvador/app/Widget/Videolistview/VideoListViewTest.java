/*
 * Fills the video list with hand-built lectures and checks what each row shows and which listener
 * a tap on its name text reaches. In the default mode the tapped lecture's video ids go to the
 * select listener. In lecture mode the row's first video id goes to the play listener. The last
 * test only counts the rows on the demo screen.
 */
package com.garvador.app.Widget.Videolistview;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListViewTest {

    /**
     * Builds a lecture whose names, videoIds and times lists run in parallel, one entry per id.
     * For example, "v1" gives the name "Part v1" and a fixed time. With no ids, all three lists
     * are empty.
     */
    private static VideoItemData lecture(String name, String... videos) {
        VideoItemData data = new VideoItemData();
        data.lectureName = name;
        data.names = new ArrayList<>();
        data.videoIds = new ArrayList<>();
        data.times = new ArrayList<>();
        for (String video : videos) {
            data.names.add("Part " + video);
            data.videoIds.add(video);
            data.times.add("5'32");
        }
        return data;
    }

    private static TextView name(VideoListView list, int row) {
        // Builds a fresh row view from the adapter, with no recycled view, and returns its name
        // text.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textView_name);
    }

    @Test
    public void pickingARowHandsOverItsVideos() {
        VideoListView list = new VideoListView(RuntimeEnvironment.getApplication());
        final ArrayList<String> picked = new ArrayList<>();
        list.setOnLectureListener(new ItemVideoList.OnLectureSelectListener() {
            @Override
            public void onSelectVideo(ArrayList<String> names, ArrayList<String> videoIds) {
                picked.addAll(videoIds);
            }
        });
        list.setDatas(new ArrayList<>(Arrays.asList(lecture("Tax law", "v1", "v2"), lecture("Audit", "v3"))));
        TextView second = name(list, 1);
        // In the default mode, a row's name text is the lecture's name.
        assertEquals("Audit", second.getText().toString());
        second.performClick();
        // Only the tapped row's ids arrive, not the first row's v1 and v2.
        assertEquals(Arrays.asList("v3"), picked);
    }

    @Test
    public void lectureModePlaysTheRowsFirstVideoAndSkipsAnEmptyRow() {
        VideoListView list = new VideoListView(RuntimeEnvironment.getApplication());
        final ArrayList<String> played = new ArrayList<>();
        // This is set before setDatas, so the rows are built in lecture mode.
        list.setShowLectures(true);
        list.setOnVideoPlayListener(new ItemVideoList.OnVideoPlayListener() {
            @Override
            public void onPlayVideo(String videoId) {
                played.add(videoId);
            }
        });
        list.setDatas(new ArrayList<>(Arrays.asList(lecture("Tax law", "v1", "v2"), lecture("Empty"))));
        TextView first = name(list, 0);
        // In lecture mode the row shows its first video's name instead of the lecture name.
        assertEquals("Part v1", first.getText().toString());
        first.performClick();
        name(list, 1).performClick();
        // The empty lecture's tap plays nothing, so only v1 is recorded.
        assertEquals(Arrays.asList("v1"), played);
    }

    @Test
    public void demoListsItsRows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        VideoListView list = (VideoListView) activity.findViewById(R.id.videoListView);
        assertEquals(24, list.getAdapter().getCount());
    }
}

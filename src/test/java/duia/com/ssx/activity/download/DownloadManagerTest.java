/*
 * Checks the download queue's state across instances: a fresh DownloadManager on the same context
 * sees what an earlier one left. One test checks which entries survive removal and restart. The
 * other checks that pausing the running entry hands over to the waiting one.
 */
package duia.com.ssx.activity.download;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.HttpHandler;
import com.lecloud.common.cde.LeCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import duia.com.ssx.utils.CachePathUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void anUnfinishedDownloadIsQueuedAgainPausedWhenTheAppStartsAnewAndARemovedOneIsNot() {
        DownloadManager queue = new DownloadManager(RuntimeEnvironment.getApplication());
        String dir = CachePathUtils.getCacheDir(1, true);
        // Kept so it can be compared with the save path that the second manager reads back.
        String target = dir + "/第1章 第1讲 总论.mp4";
        queue.addNewDownload(LeCloud.getVideoUrl("uu35", "ls3511"), "第1章 第1讲 总论", target, "1");
        queue.addNewDownload(LeCloud.getVideoUrl("uu35", "ls3512"), "第1章 第2讲 总论", dir + "/第1章 第2讲 总论.mp4", "1");
        // Index 1 is the second entry added, still waiting behind the first.
        queue.removeDownload(queue.getDownloadInfo(1));

        DownloadManager again = new DownloadManager(RuntimeEnvironment.getApplication());
        // Only the entry not removed comes back, with its name, its path and a CANCELLED state, so
        // a reloaded unfinished download starts paused.
        assertEquals(1, again.getDownloadInfoListCount());
        DownloadInfo info = again.getDownloadInfo(0);
        assertEquals("第1章 第1讲 总论", info.getFileName());
        assertEquals(target, info.getFileSavePath());
        assertEquals(HttpHandler.State.CANCELLED, info.getState());

        // The running one removed stays removed: its cancel, which reports later, writes no row.
        queue.removeDownload(queue.getDownloadInfo(0));
        // Runs the main looper so that the cancel's later report is handled before the queue is
        // read back.
        ShadowLooper.idleMainLooper();
        assertEquals(0, new DownloadManager(RuntimeEnvironment.getApplication()).getDownloadInfoListCount());
    }

    @Test
    public void pausingTheRunningDownloadStartsTheNextWaitingOne() {
        DownloadManager queue = new DownloadManager(RuntimeEnvironment.getApplication());
        String dir = CachePathUtils.getCacheDir(1, true);
        queue.addNewDownload(LeCloud.getVideoUrl("uu35", "ls3511"), "第1章 第1讲 总论", dir + "/第1章 第1讲 总论.mp4", "1");
        queue.addNewDownload(LeCloud.getVideoUrl("uu35", "ls3512"), "第1章 第2讲 总论", dir + "/第1章 第2讲 总论.mp4", "1");
        // The first entry added is the running one, and the second waits.
        DownloadInfo running = queue.getCurrentDownload();
        DownloadInfo waiting = queue.getDownloadInfo(1);
        assertEquals(HttpHandler.State.WAITING, waiting.getState());

        queue.stopDownload(running);
        // Stopping the running entry hands the slot to the waiting one.
        assertEquals(waiting, queue.getCurrentDownload());
        // Nothing of this queue goes on into a later test.
        queue.removeDownload(waiting);
        queue.removeDownload(running);
    }
}

/*
 * Calls the push receiver directly with notification-opened intents whose extra carries a JSON
 * payload, and checks which activity each payload opens and with what extras. A topic payload must
 * open the topic details. A live class payload sent within its class time must open the live room.
 * The test also checks that the host's broadcast receiver resolves for the action the room
 * broadcasts to.
 */
package duia.com.ssx.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.kj.kjb.activity.topic.NewsDetailActivity;
import com.evdanix.living_sdk.living.LivingSDKActivity;

import duia.com.ssx.activity.main.LivingReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * The receiver is handed the application as its context, so the activity it starts is recorded
     * on the application's shadow and read from there.
     */
    private static Intent open(String payload) {
        Application app = RuntimeEnvironment.getApplication();
        new JpushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, payload));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTopicPushOpensTheTopic() {
        // pageFlag 2 with a topicId sends the user to the topic details, and the id is passed on
        // as an int extra.
        Intent topic = open("{\"pageFlag\":2,\"topicId\":43483}");
        assertEquals(NewsDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(43483, topic.getIntExtra("topicId", 0));
    }

    @Test
    public void aLiveClassPushInClassTimeOpensTheLiveRoom() {
        // A class time of 00:00 to 23:59 covers the day, so the payload counts as in class time
        // whenever the test runs before the last minute.
        Intent live = open("{\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"room\":\"room-1\",\"courseId\":7,\"teacherId\":3}");
        // Other activities may be started before the live room, so intents are taken off the queue
        // until the room's one turns up or none remain.
        while (live != null && !LivingSDKActivity.class.getName().equals(live.getComponent().getClassName())) {
            live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("room-1", live.getStringExtra("URL_ADDRESS"));
        assertEquals(7, live.getIntExtra("LIVEID", 0));
        assertEquals(8, live.getIntExtra("skuId", 0));
        // The room's broadcasts to its host (diff_pacage) reach the host's receiver.
        List<ResolveInfo> hosts = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(live.getStringExtra("diff_pacage")), 0);
        assertEquals(LivingReceiver.class.getName(), hosts.get(0).activityInfo.name);
    }
}

/*
 * Tests how LivingBroadcastHelper handles a teacher's public message during a live class, using
 * course 502, class 9 and sku 8 against the local server. The setup clears the quiz statics and
 * builds a DActivity room. It gives LVDataTransfer fresh views for the quiz timer, close control
 * and stkcl. For a signed-in student, "CS 2" must open the quiz dialog with two options and hide
 * stkcl. For a guest, "cs1" must open LivingPublicDialog and keep the message in instructMsg
 * without opening a quiz.
 */
package duia.living.sdk.living.play.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.LivingACEDialog;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.SystemTimeHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.bean.DuiaBroadCastMsg;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import host.LocalServer;
import duia.com.ssx.Waits;

@RunWith(RobolectricTestRunner.class)
public class LivingBroadcastHelperTest {

    private DActivity room;
    private LivingBroadcastHelper helper;

    @Before
    public void liveClass() throws Exception {
        LocalServer.start();
        LVDataTransfer.LvData lv = LVDataTransfer.getInstance().getLvData();
        lv.actionConfig = 16384;
        lv.courseId = 502;
        lv.classID = 9;
        lv.skuID = 8;
        LVDataTransfer.DataBean quiz = LVDataTransfer.getInstance().getDataBean();
        quiz.questionList = null;
        quiz.paperId = null;
        LivingACEDialog.dialogFragment = null;
        // isshow is static and is what the tests poll on, so it is reset here or a dialog from an
        // earlier test would satisfy the wait at once.
        LivingACEDialog.isshow = false;
        room = Robolectric.buildActivity(DActivity.class).setup().get();
        quiz.stkTime = new TextView(room);
        quiz.stkClose = new View(room);
        quiz.stkcl = new View(room);
        helper = new LivingBroadcastHelper(room, new ViewBuilder(null));
    }


    @Test
    public void theTeachersCallOpensTheQuestionItNames() throws Exception {
        LVDataTransfer.getInstance().getLvData().isLogin = true;
        // The message is stamped with SystemTimeHelper's current time, the same clock the quiz
        // test uses for its start time.
        helper.onPublicMsg(new DuiaBroadCastMsg("CS 2", SystemTimeHelper.getInstance().currentTimeMillis()));

        Waits.until(() -> LivingACEDialog.isshow);
        ViewGroup options = LivingACEDialog.dialogFragment.getView().findViewById(R.id.lv_ace_list_layout);
        // Two options is what the paper for this class has for the named question, unlike the four
        // options the first question in the dialog test expects.
        assertEquals(2, options.getChildCount());
        assertEquals(View.GONE, LVDataTransfer.getInstance().getDataBean().stkcl.getVisibility());
    }

    @Test
    public void aGuestIsAskedToSignInAndTheCallIsKept() throws Exception {
        LVDataTransfer.getInstance().getLvData().isLogin = false;
        helper.onPublicMsg(new DuiaBroadCastMsg("cs1", SystemTimeHelper.getInstance().currentTimeMillis()));

        Waits.until(() -> LivingPublicDialog.isShow);
        // The guest's message is kept in instructMsg so it can be acted on after signing in, while
        // isshow stays false because no quiz dialog opened.
        assertEquals("cs1", LVDataTransfer.getInstance().getDataBean().instructMsg.content);
        assertFalse(LivingACEDialog.isshow);
    }
}

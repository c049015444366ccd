/*
 * Robolectric tests of the in-class quiz dialog, run against the local server. Each test fills the
 * LVDataTransfer data, runs a question-bank interceptor to fetch the paper and opens a
 * LivingACEDialog for one question. It then clicks an option and checks the answer stored by the
 * server's quiz routes, plus the percentages the dialog shows. The live test lets 31 seconds of
 * main-looper time pass before expecting results. The replay test expects a seek to the question's
 * time, immediate results and a reset on "again". The dialog and LVDataTransfer hold state in
 * statics or behind getInstance(), so @Before clears it first.
 */
package duia.living.sdk.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.CommonUtils;
import duia.living.sdk.core.helper.common.SystemTimeHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.living.LivingACEQbankCallback;
import duia.living.sdk.core.view.control.record.RecordACEQbankCallback;
import duia.living.sdk.living.play.chain.interceptor.LivingACEQBankInterceptor;
import duia.living.sdk.record.play.chain.interceptor.RecordACEQBankInterceptor;
import host.LivingApi;
import host.LocalServer;
import duia.com.ssx.Waits;

@RunWith(RobolectricTestRunner.class)
public class LivingACEDialogTest {

    /**
     * JUnit creates a new test instance for every test method, so this flag starts false each time
     * and is set only by the interceptor callback.
     */
    private final boolean[] loaded = new boolean[1];

    @Before
    public void server() throws Exception {
        LocalServer.start();
        // Clears the static dialog and the paper of a previous test, so each test fetches its own
        // questions and reads only its own dialog.
        LivingACEDialog.dialogFragment = null;
        LVDataTransfer.getInstance().getDataBean().paperId = null;
        LVDataTransfer.getInstance().getDataBean().questionList = null;
    }


    @Test
    public void aLiveQuizIsAnsweredAndGradedWhenItsTimeIsUp() throws Exception {
        LVDataTransfer.LvData lv = LVDataTransfer.getInstance().getLvData();
        lv.actionConfig = 16384;
        lv.courseId = 501;
        lv.classID = 9;
        lv.skuID = 8;
        lv.isLogin = true;
        LVDataTransfer.DataBean quiz = LVDataTransfer.getInstance().getDataBean();
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        quiz.stkTime = new TextView(room);
        quiz.stkClose = new View(room);

        new LivingACEQBankInterceptor(null, new LivingACEQbankCallback() {
            public void onSuccess() { loaded[0] = true; }
            public void onError() { }
            public void onException() { }
        }).intercept(null, null);
        // The callback alone is not enough: the test also waits for systemClassSwitch to read
        // "1.0". The server's getQuizzesConfig answers "0.0" unless living.properties sets a
        // switch for the sku.
        Waits.until(() -> loaded[0] && "1.0".equals(quiz.systemClassSwitch));
        LivingTitle question = ToolUtils.resetQuestionList(quiz.questionList).get(0);
        quiz.livingInstructionsStartTime = SystemTimeHelper.getInstance().currentTimeMillis();
        // The timing value is taken from SystemTimeHelper just before the dialog opens, so the
        // question counts as starting now.
        LivingACEDialog.getInstance(2, quiz.questionList.getPaperId(), question, -1).show(room.getSupportFragmentManager(), null);
        // show() commits the fragment through the main looper, and idling that looper runs the
        // commit so getView() below is no longer null.
        shadowOf(Looper.getMainLooper()).idle();

        View dialog = LivingACEDialog.dialogFragment.getView();
        ViewGroup options = dialog.findViewById(R.id.lv_ace_list_layout);
        assertEquals(4, options.getChildCount());
        // Index 1 is the second option. For a question whose questionType is not 3, the server
        // stub labels option i as 'A' + i, so this click is expected to be stored as "B".
        options.getChildAt(1).findViewById(R.id.item_ace_body_text).performClick();
        String device = CommonUtils.getUniqueID(RuntimeEnvironment.getApplication());
        // The server stub keys answers by exam key and question id and keeps only a device's first
        // answer. It also holds them in a static map for the whole run, so this test's course 501
        // ("C_501") is not reused by the other tests.
        Waits.until(() -> "B".equals(LivingApi.quizAnswer("C_501", 1, device)));
        assertEquals(View.GONE, dialog.findViewById(R.id.answer_ll).getVisibility());

        // Advancing the main-looper clock by 31 seconds runs delayed tasks posted up to that far
        // ahead. The test expects the question's time to be over within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The stub's only answer for this question is this device's "B", so option B was chosen by
        // 1 of 1 (100%) and option A by 0 (0%).
        Waits.until(() -> options.getChildCount() == 4
                && "100%".equals(((TextView) options.getChildAt(1).findViewById(R.id.item_ace_prece)).getText().toString()));
        assertEquals("0%", ((TextView) options.getChildAt(0).findViewById(R.id.item_ace_prece)).getText().toString());
        assertEquals("查看结果", quiz.stkTime.getText().toString());
    }

    @Test
    public void aReplayQuizIsGradedOnAnswerAndCanBeDoneAgain() throws Exception {
        LVDataTransfer.LvData lv = LVDataTransfer.getInstance().getLvData();
        lv.actionConfig = 4;
        lv.courseId = 601;
        lv.paperId = "3001";
        LVDataTransfer.DataBean quiz = LVDataTransfer.getInstance().getDataBean();
        quiz.broadCastMsgList.clear();
        // The broadcast at 150 and the instruction window 150 to 180 place the question at time
        // 150 in the replay.
        quiz.broadCastMsgList.add(new ReplayBroadCastMsg("CS 2", 150));
        quiz.recordInstructionsStartTime = 150;
        quiz.recordInstructionsEndTime = 180;
        FragmentActivity replay = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        quiz.stkTime = new TextView(replay);
        quiz.stkClose = new View(replay);
        // A one-element array, so the seek listener's lambda can write the position that the test
        // reads back.
        long[] seekTo = {-1};
        new RecordACEQBankInterceptor(null, new RecordACEQbankCallback() {
            public void onSuccess() { loaded[0] = true; }
            public void onError() { }
            public void onException() { }
        }).intercept(null, null);
        Waits.until(() -> loaded[0]);
        // Index 1 after resetQuestionList is expected to be the judge question. The server stub
        // labels the options of questionType 3 as "对" for index 0 and "错" otherwise.
        LivingTitle judge = ToolUtils.resetQuestionList(quiz.questionList).get(1);
        LivingACEDialog dialog = LivingACEDialog.getInstance(1, "3001", judge, 0);
        dialog.setSeekTo(position -> seekTo[0] = position);
        dialog.show(replay.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // 150000 is 1000 times the 150 set as both the broadcast time and
        // recordInstructionsStartTime.
        assertEquals(150000L, seekTo[0]);

        ViewGroup options = dialog.getView().findViewById(R.id.lv_ace_list_layout);
        options.getChildAt(0).findViewById(R.id.item_ace_body_text).performClick();
        View again = dialog.getView().findViewById(R.id.tv_stk_dati_comment_again);
        Waits.until(() -> again.getVisibility() == View.VISIBLE);
        // Option 0 of the judge question must reach the server as "对" under exam key "O_601" and
        // question id 2.
        assertEquals("对", LivingApi.quizAnswer("O_601", 2, CommonUtils.getUniqueID(RuntimeEnvironment.getApplication())));
        assertEquals("100%", ((TextView) options.getChildAt(0).findViewById(R.id.item_ace_prece)).getText().toString());

        // Resetting to -1 makes the next assertion prove that "again" seeks once more, rather than
        // reading the seek made when the dialog opened.
        seekTo[0] = -1;
        again.performClick();
        assertEquals(150000L, seekTo[0]);
        assertEquals(View.GONE, options.getChildAt(0).findViewById(R.id.item_ace_prece).getVisibility());
    }
}

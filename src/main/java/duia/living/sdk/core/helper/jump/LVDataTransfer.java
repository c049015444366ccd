/*
 * One process-wide instance holds one LvData and one DataBean. The getters return the same mutable
 * objects every time, so a write to a public field is seen by every later reader. The objects are
 * never replaced, so values left from an earlier room stay until something overwrites them.
 * DataBean also holds the quiz entry's views, which the room puts there.
 */
package duia.living.sdk.core.helper.jump;

import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.model.RecordFilterListEntity;
import duia.living.sdk.living.play.bean.LivingInstructMsg;

/**
 * What the host hands the live or replay room (getLvData) and what the room's in-class quiz
 * keeps while it runs (getDataBean).
 */
public class LVDataTransfer {

    private static final LVDataTransfer INSTANCE = new LVDataTransfer();
    private final LvData lvData = new LvData();
    private final DataBean dataBean = new DataBean();

    public static LVDataTransfer getInstance() {
        return INSTANCE;
    }

    public LvData getLvData() {
        return lvData;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    /** The quiz's floating entry goes back to its resting state (not minimised, no countdown). */
    public void resetAnyTimeClassRoomExaminationView() {
        // Only the flag and stkcl's visibility change. When stkcl was never set, the null check
        // skips hiding it.
        dataBean.isShowSTKDialog = false;
        if (dataBean.stkcl != null) {
            dataBean.stkcl.setVisibility(View.GONE);
        }
    }

    /** The class being watched. */
    public static class LvData {
        public int actionConfig;
        public long courseId;
        public int skuID;
        public int classID;
        public int id;
        public String paperId;
        public boolean isLogin;
        public String username;
        public String play_pass;
        public String vodccLiveId;
        public String vodccRecordId;
        public String vodPlayUrl;

        /**
         * For example, an actionConfig of 513 (512 | 1) contains 1 and 512 but not 4. Passing a
         * combined mask requires every bit in it to be set.
         */
        public boolean containAction(int action) {
            return LivingVodHelper.containAction(actionConfig, action);
        }
    }

    /** The in-class quiz's state. */
    public static class DataBean {
        public String paperId;
        public LivingPaper<LivingTitleGroup> questionList;
        public long livingInstructionsStartTime;
        public int aceCountTime = 30;
        public long recordInstructionsStartTime;
        public long recordInstructionsEndTime;
        public TextView stkTime;
        public View stkClose;
        public View stkcl;
        public View stkGuide;
        public int notLoginLivingUserSelect;
        public boolean isShowSTKDialog;
        /**
         * This list starts empty, while record_question_list starts null, so readers of the latter
         * must check for null.
         */
        public List<ReplayBroadCastMsg> broadCastMsgList = new ArrayList<>();
        public List<RecordFilterListEntity> record_question_list;
        /**
         * Copies of the quiz configuration switches. Following LivingQuizConfigEntity, "1.0" means
         * quizzes are on.
         */
        public String publicClassSwitch;
        public String systemClassSwitch;
        public String specialClassSwitch;
        public LivingInstructMsg instructMsg;
    }
}

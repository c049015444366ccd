package com.evdanix.qbankbase.ui.answer.contract;

import com.evdanix.qbankbase.bean.ReciteCollectASVo;

/** The recite page (ReciteView) and one entry on it (View2). */
public interface ReciteContract {

    interface ReciteView {
        void updateCollectSuccess(int type);

        void getCollectListSuccess(ReciteCollectASVo data);

        void VpItemEmpty();
    }

    interface View2 {
        void updataRemberStateSuccess(int type);
    }
}

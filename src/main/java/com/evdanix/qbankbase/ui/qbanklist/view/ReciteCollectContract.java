package com.evdanix.qbankbase.ui.qbanklist.view;

import com.evdanix.qbankbase.bean.AiCollectListVo;

/** The lists of points with collected or remembered entries. */
public interface ReciteCollectContract {

    interface ReciteCollectView {
        void getCollectSuccess(AiCollectListVo vo);

        void getCollectFail();
    }
}

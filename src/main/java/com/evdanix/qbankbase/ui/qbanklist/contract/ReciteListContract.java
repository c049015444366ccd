/*
 * The view side of the recite home, which receives its point list.
 */
package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.AiExampointListVo;

/** The recite home. */
public interface ReciteListContract {

    /**
     * Implemented by the screen that shows the recite points.
     */
    interface ReciteView {
        void getAiExampointListSuceess(AiExampointListVo vo);
    }
}

package com.evdanix.qbankbase.ui.qbanklist.contract;

import com.evdanix.qbankbase.bean.ExamPointVo;
import com.evdanix.qbankbase.bean.ListYearVo;

import java.util.List;

/** The exam-point screens: the years, and the points of a year (or below a point). */
public interface ExamPointListContract {

    interface ExamPointView {
        void getListYearSuccess(List<ListYearVo.Year> years);

        void getListYearFailure();

        void checkListSuccess(List<ExamPointVo> list);

        void getExamPointListSuccess(List<ExamPointVo> list);

        void getExamPointListFailure();
    }
}

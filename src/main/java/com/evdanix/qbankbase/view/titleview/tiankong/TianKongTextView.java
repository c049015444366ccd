package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/** A question text whose written answers (blanks, or a subjective answer) the user gives: it tells the listener. */
public abstract class TianKongTextView extends TextView {

    public interface UserAnswerChangeListener {
        void onUserAnswerChange(List<Title.Answer> answers);
    }

    protected UserAnswerChangeListener userAnswerChangeListener;

    public TianKongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUserAnswerChangeListener(UserAnswerChangeListener listener) {
        userAnswerChangeListener = listener;
    }
}

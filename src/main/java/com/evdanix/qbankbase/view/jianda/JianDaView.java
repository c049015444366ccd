package com.evdanix.qbankbase.view.jianda;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.R;

/** The answer of a short-answer question: typed in a box while answering, shown as text once handed in. */
public class JianDaView extends LinearLayout {

    /** Called with the whole typed answer after each change. */
    public interface TextChangedListener {
        void onChange(String answer);
    }

    /** Called before a spoken answer is recorded. */
    public interface BeginRecordListener {
        void onRecord();
    }

    private final EditText mEditText;
    private final TextView mAnswerText;
    private TextChangedListener mTextChangedListener;
    private BeginRecordListener mBeginRecordListener;

    public JianDaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setHint(R.string.qbank_jianda_hint);
        mEditText.setGravity(Gravity.TOP);
        mEditText.setMinLines(4);
        mEditText.setBackgroundResource(R.drawable.qbank_jianda_edit_answer_daynight);
        mAnswerText = new TextView(context);
        addView(mEditText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mAnswerText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangedListener != null) {
                    mTextChangedListener.onChange(s.toString());
                }
            }
        });
    }

    /** Shows the answer as text, with its label when showLabel, and no box to type in. */
    public void showAnswer(String answer, boolean showLabel) {
        mEditText.setVisibility(GONE);
        mAnswerText.setVisibility(VISIBLE);
        mAnswerText.setText(showLabel ? getContext().getString(R.string.qbank_jianda_my_answer, answer) : answer);
    }

    /** Puts the answer in the box to type in. */
    public void setAnswer(String answer) {
        mAnswerText.setVisibility(GONE);
        mEditText.setVisibility(VISIBLE);
        mEditText.setText(answer);
    }

    public void setOnJianDaViewTextChangedListenner(TextChangedListener listener) {
        mTextChangedListener = listener;
    }

    public void setOnJianDaViewBeginRecordListenner(BeginRecordListener listener) {
        mBeginRecordListener = listener;
    }
}

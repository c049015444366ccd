package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdanix.qbankbase.bean.Title;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A question's body with fill-in blanks (runs of three or more "_"). Each blank shows, underlined,
 * the answer of its place in the shown list, the user's answer where none is shown, else stays
 * blank.
 */
public class QbankTitleBodyTextView extends TextView {

    private static final Pattern BLANK = Pattern.compile("_{3,}");

    public QbankTitleBodyTextView(Context context) {
        super(context);
    }

    public QbankTitleBodyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param userAnswers  the user's answers, blank by blank (or null)
     * @param rightAnswers the right answers, blank by blank
     * @param shown        the answers to show in the blanks (null: none)
     * @param template     the question's template
     * @param showAnswer   whether the right answers are shown
     */
    public void setTitleBody(String body, List<Title.Answer> userAnswers, List<Title.Answer> rightAnswers,
                             List<Title.Answer> shown, int template, boolean showAnswer) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Matcher m = BLANK.matcher(body == null ? "" : body);
        int last = 0;
        int i = 0;
        while (m.find()) {
            text.append(body, last, m.start());
            List<Title.Answer> fill = showAnswer && shown != null ? shown : userAnswers;
            String word = fill != null && i < fill.size() ? fill.get(i).getAnswer() : null;
            int start = text.length();
            if (word == null) {
                text.append(m.group());
            } else {
                text.append(' ').append(word).append(' ');
                text.setSpan(new ForegroundColorSpan(Color.rgb(0x2B, 0xA5, 0xE8)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new UnderlineSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
            i++;
        }
        text.append(body == null ? "" : body.substring(last));
        setText(text);
    }
}

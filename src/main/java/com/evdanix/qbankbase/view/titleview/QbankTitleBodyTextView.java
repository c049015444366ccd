package com.evdanix.qbankbase.view.titleview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import java.util.ArrayList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A question's body with fill-in blanks (runs of three or more "_"). Each blank shows, underlined,
 * the answer of its place in the shown list, the user's answer where none is shown, else stays
 * blank. In the answer form (setData) a fill-in question (template 7) or a subjective one (8) is
 * answered by tapping the text: a box for each blank (or one for the answer) takes what the user
 * writes, which the text shows and the listener hears.
 */
public class QbankTitleBodyTextView extends TianKongTextView {

    private static final Pattern BLANK = Pattern.compile("_{3,}");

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

    public void setTitleBody(String body) {
        setTitleBody(body, null, null, null, 0, false);
    }

    /**
     * @param template   the question's template (7 fill-in, 8 subjective)
     * @param editable   whether the user may still answer
     */
    public void setData(final String body, List<Title.Option> options, List<Title.Answer> rightAnswers,
                        final List<Title.Answer> userAnswers, final int template, boolean editable) {
        if (template == 8) {
            String answer = userAnswers.isEmpty() ? null : userAnswers.get(0).getAnswer();
            setText(body + "\n\n我的答案：" + (answer == null || answer.isEmpty() ? (editable ? "（点击作答）" : "未作答") : answer));
        } else {
            setTitleBody(body, userAnswers, rightAnswers, null, template, false);
            if (editable && userAnswers.isEmpty()) {
                append("\n（点击题目填写答案）");
            }
        }
        setOnClickListener(!editable ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(body, userAnswers, template);
            }
        });
    }

    private void edit(final String body, final List<Title.Answer> userAnswers, final int template) {
        int count = 1;
        if (template != 8) {
            count = 0;
            for (Matcher m = BLANK.matcher(body); m.find(); ) {
                count++;
            }
        }
        LinearLayout boxes = new LinearLayout(getContext());
        boxes.setOrientation(LinearLayout.VERTICAL);
        final List<EditText> edits = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EditText edit = new EditText(getContext());
            edit.setHint(template == 8 ? "请输入答案" : "第" + (i + 1) + "空");
            if (template == 8) {
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                edit.setMinLines(3);
            }
            if (i < userAnswers.size()) {
                edit.setText(userAnswers.get(i).getAnswer());
            }
            boxes.addView(edit);
            edits.add(edit);
        }
        new AlertDialog.Builder(getContext()).setTitle("作答").setView(boxes)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Title.Answer> answers = new ArrayList<>();
                        for (EditText e : edits) {
                            Title.Answer a = new Title.Answer();
                            a.setAnswer(e.getText().toString().trim());
                            answers.add(a);
                        }
                        setData(body, null, null, answers, template, true);
                        if (userAnswerChangeListener != null) {
                            userAnswerChangeListener.onUserAnswerChange(answers);
                        }
                    }
                }).show();
    }
}

/*
 * Shows a dialog with a multi-line box. On submit it sends the trimmed text with the question's
 * titleId to "title/question" and reports success or failure with a toast; empty input sends
 * nothing.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.google.gson.JsonObject;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

/** Asks the teachers a question about a question: what the user writes goes to the server. */
public class QbankQuestionDialog {

    /**
     * Used only for the toasts; the dialog itself is built on the activity passed to showQuestion.
     */
    private final Context context;

    public QbankQuestionDialog(Context context) {
        this.context = context;
    }

    public void showQuestion(Activity activity, final Title title, String titleDes) {
        final EditText edit = new EditText(activity);
        edit.setHint("请描述你的疑问");
        edit.setMinLines(3);
        new AlertDialog.Builder(activity).setTitle("提问").setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes input of only whitespace count as empty.
                        String question = edit.getText().toString().trim();
                        // The positive button has already closed the dialog, so on empty input the
                        // user sees only the toast and must open the dialog again.
                        if (question.isEmpty()) {
                            Toast.makeText(context, "请输入问题", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("titleId", title.getTitleId());
                        params.put("question", question);
                        // The reply body is not read; any successful response counts as success.
                        SubjectListRequest.<JsonObject>call(SubjectListRequest.query("title/question", params), null, JsonObject.class)
                                .subscribe(new Consumer<JsonObject>() {
                                    @Override
                                    public void accept(JsonObject o) {
                                        Toast.makeText(context, "提问成功，老师会尽快回答", Toast.LENGTH_SHORT).show();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) {
                                        Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }).show();
    }
}

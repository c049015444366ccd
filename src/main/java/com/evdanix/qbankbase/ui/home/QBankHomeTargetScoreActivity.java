/*
 * Lets the user type a target score and sends it to the server under the key "targetScore". The
 * layout is built in code: a numeric text field above a save label. A successful save closes the
 * screen; a failure shows a toast and keeps the typed value for another try.
 */
package com.evdanix.qbankbase.ui.home;

import android.os.Bundle;
import android.view.View;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

/** Sets the user's target score in the current subject (signed in). */
public class QBankHomeTargetScoreActivity extends QbankBaseActivity {

    /**
     * Read only when save is tapped; the text is sent as typed, after trimming.
     */
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        // The number class with the decimal flag offers digits and a decimal point but no sign
        // key, so "85.5" can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("目标分数");
        TextView save = new TextView(this);
        save.setText("保存");
        save.setPadding(40, 30, 40, 30);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming drops surrounding spaces, so " 90 " goes out as "90"; whether an empty
                // string is accepted is decided by the server's reply.
                new SubjectListRequest().saveTarget(QBankHomeTargetScoreActivity.this, "targetScore", input.getText().toString().trim(),
                        new ResponseObserver<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                // Closing on success lets the home reload the card on resume.
                                finish();
                            }

                            @Override
                            public void onError(int code, String message, String ssoUrl) {
                                // On failure the screen stays open with the input intact, so save
                                // can be tapped again.
                                Toast.makeText(QBankHomeTargetScoreActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        box.addView(input);
        box.addView(save);
        setContentView(box);
    }
}

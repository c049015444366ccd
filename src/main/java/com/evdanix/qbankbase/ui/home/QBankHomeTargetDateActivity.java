/*
 * Lets the user pick an exam date and sends it to the server under the key "userExamDate" as epoch
 * milliseconds in a string. The layout is built in code: a date picker above a save label. A
 * successful save closes the screen; a failure shows a toast and leaves the picker open for
 * another try.
 */
package com.evdanix.qbankbase.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;

import java.util.GregorianCalendar;

/** Sets the user's exam date in the current subject (signed in). */
public class QBankHomeTargetDateActivity extends QbankBaseActivity {

    /**
     * Read only when save is tapped, so the date sent is whatever is selected at that moment.
     */
    DatePicker input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        input = new DatePicker(this);
        TextView save = new TextView(this);
        save.setText("保存");
        save.setPadding(40, 30, 40, 30);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, as GregorianCalendar's do, so they pass straight
                // through; the time is midnight in the device's zone, and the resulting
                // milliseconds are sent as decimal text.
                new SubjectListRequest().saveTarget(QBankHomeTargetDateActivity.this, "userExamDate", String.valueOf(new GregorianCalendar(input.getYear(), input.getMonth(), input.getDayOfMonth()).getTimeInMillis()),
                        new ResponseObserver<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                // Closing on success lets the home reload the card on resume.
                                finish();
                            }

                            @Override
                            public void onError(int code, String message, String ssoUrl) {
                                // On failure the screen stays open, so the user can tap save again
                                // without picking the date a second time.
                                Toast.makeText(QBankHomeTargetDateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        box.addView(input);
        box.addView(save);
        setContentView(box);
    }
}

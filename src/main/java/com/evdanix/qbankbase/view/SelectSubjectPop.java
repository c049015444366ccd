/*
 * Lists the subject names from AnswerReportUtils.getSubjects in a popup 210 dp wide. Tapping a row
 * stores that subject's code and name as current in QbankUserInfo, posts SUBJECT_CHANGE_MSG_CODE
 * on the default EventBus, and closes the popup.
 */
package com.evdanix.qbankbase.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.library.utils.DensityUtils;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.utils.AnswerReportUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The subject drop-down (210 dp wide): picking a subject makes it current and tells the screens. */
public class SelectSubjectPop extends PopupWindow {

    public SelectSubjectPop(Activity activity) {
        super(DensityUtils.dp2px(activity, 210), ViewGroup.LayoutParams.WRAP_CONTENT);
        final List<Subject> subjects = AnswerReportUtils.getSubjects(activity);
        List<String> names = new ArrayList<String>();
        // A null subject list gives an empty list with no rows, so the click handler below is
        // never reached with it.
        if (subjects != null) {
            for (Subject s : subjects) {
                names.add(s.getSubjectName());
            }
        }
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names was built in the same order as subjects, so the clicked position indexes
                // the matching subject.
                Subject s = subjects.get(position);
                QbankUserInfo.getInstance().setSubject(s.getSubjectCode(), s.getSubjectName());
                // The event is posted after the subject is stored, so subscribers already read the
                // new subject.
                EventBus.getDefault().post(new EventMsg(EventMsg.SUBJECT_CHANGE_MSG_CODE));
                dismiss();
            }
        });
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set so that, together with setOutsideTouchable, a
        // touch outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

/*
 * Lists the subjects of the current sku and lets the user pick one. The server result is saved
 * through AnswerReportUtils and copied into two lists kept in the same order, subjects and their
 * names, with the names backing the list view. A tap stores the chosen subject in QbankUserInfo,
 * then opens the home with this screen's own extras and closes this screen.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.manager.QbankUserInfo;
import com.evdanix.qbankbase.manager.SubjectListRequest;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.utils.AnswerReportUtils;

import java.util.ArrayList;
import java.util.List;

/** Picks the subject to practise: the sku's subjects from the server; a pick opens the home. */
public class QBankHomeSelectSubjectActivity extends QbankBaseActivity {

    /**
     * subjects and names stay parallel by index; the click handler relies on position i in names
     * being subject i.
     */
    private final List<Subject> subjects = new ArrayList<Subject>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The adapter wraps the names list itself, so adding to names and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps can only come after rows exist, and rows exist only after subjects is
                // filled, so the index is always in range.
                Subject s = subjects.get(position);
                QbankUserInfo.getInstance().setSubject(s.getSubjectCode(), s.getSubjectName());
                // Forwarding getIntent()'s extras hands whatever this screen was started with on
                // to the home.
                startActivity(new Intent(QBankHomeSelectSubjectActivity.this, QBankHomeActivity.class).putExtras(getIntent()));
                // Finishing means Back from the home does not return to the picker.
                finish();
            }
        });
        setContentView(list);
        new SubjectListRequest().request(this, QbankUserInfo.getInstance().getSkuCode(), 0, 1, new ResponseObserver<ASList<Subject>>() {
            @Override
            public void onSuccess(ASList<Subject> result) {
                // The list is saved before it is shown, so other screens can read it once a pick
                // is made.
                AnswerReportUtils.saveSubjects(result.getAs(), QBankHomeSelectSubjectActivity.this);
                subjects.addAll(result.getAs());
                // Only names are built here; a second success would append a duplicate set to both
                // lists.
                for (Subject s : subjects) {
                    names.add(s.getSubjectName());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}

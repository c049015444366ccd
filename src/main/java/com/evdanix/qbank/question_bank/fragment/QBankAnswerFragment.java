/*
 * Shows one title as a fragment page and stores the user's answer to it as the user edits.
 * onCreateView loads the title, its items and any saved answer, then builds either checkboxes
 * lettered A, B, C and so on, or one text entry per item for TYPE_MULTI_ITEM titles. Each checkbox
 * change or text edit calls save, which writes the checked letters to a UserPaperAnswer and, for
 * entries, one UserPaperAnswerItem per item. upTitle and dwonTitle also call save, so a page being
 * left stores its current state.
 */
package com.evdanix.qbank.question_bank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbank.question_bank.ReportIdRes;
import com.evdanix.qbank.question_bank.ReportLayoutRes;
import com.evdanix.qbank.question_bank.bean.Item;
import com.evdanix.qbank.question_bank.bean.Titles;
import com.evdanix.qbank.question_bank.bean.UserPaperAnswer;
import com.evdanix.qbank.question_bank.bean.UserPaperAnswerItem;
import com.evdanix.qbank.question_bank.common.QbankConstants;
import com.evdanix.qbank.question_bank.db.ItemDao;
import com.evdanix.qbank.question_bank.db.TitlesDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * One title of the paper. Choice titles show their items as options A, B, C...; the chosen
 * letters are the answer. A multi-item title takes one entry per item. Every change is saved as
 * the user's answer to the title.
 */
public class QBankAnswerFragment extends Fragment {

    private Titles title;
    private int userPaperId;
    /**
     * These lists mirror the views built in onCreateView; a box's position in options decides its
     * letter, and an entry's position matches the item at the same index in items.
     */
    private final List<CheckBox> options = new ArrayList<CheckBox>();
    private final List<EditText> entries = new ArrayList<EditText>();
    /**
     * Ordered by id, which fixes which letter and which entry belongs to each item.
     */
    private List<Item> items;

    public static QBankAnswerFragment newInstance(int titleId, int paperId, int userPaperId) {
        Bundle args = new Bundle();
        args.putInt("title_id", titleId);
        args.putInt("paper_id", paperId);
        args.putInt("user_paper_id", userPaperId);
        QBankAnswerFragment f = new QBankAnswerFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ReportLayoutRes.qbank_fragment_answer, container, false);
        // The fragment instance can outlive its view, so the lists are cleared here; otherwise a
        // rebuilt view would add boxes after stale ones and shift the letters.
        options.clear();
        entries.clear();
        title = new TitlesDao().getTitlesByTitleId(getArguments().getInt("title_id"));
        userPaperId = getArguments().getInt("user_paper_id");
        ((TextView) v.findViewById(ReportIdRes.qbank_fragment_title)).setText(title.getTitle());
        LinearLayout box = (LinearLayout) v.findViewById(ReportIdRes.qbank_fragment_items);
        items = new ItemDao().getItemsByTitlesId(title.getId());
        UserPaperAnswer saved = new UserPaperAnswerDao().selectUserSCPAnswerByQuestionId(userPaperId, title.getId());
        int type = title.getTypeCode();
        // Only multi-item titles get text entries; every other type code, including
        // TYPE_FIELD_ENTRY, gets lettered checkboxes.
        if (type == QbankConstants.TYPE_MULTI_ITEM) {
            List<UserPaperAnswerItem> done = saved == null ? null : new UserPaperAnswerItemDao().getUPAIByAnswerId(saved.getId());
            for (int i = 0; i < items.size(); i++) {
                TextView name = new TextView(getActivity());
                name.setText(items.get(i).getItemName());
                EditText e = new EditText(getActivity());
                // Saved entries are paired by position, with the i-th entry ordered by itemId
                // filling the i-th item ordered by id; extra items stay empty.
                if (done != null && i < done.size()) {
                    e.setText(done.get(i).getAnswer());
                }
                // The listener is attached after the saved text is set, so restoring the page
                // triggers no save.
                e.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                    }

                    public void onTextChanged(CharSequence s, int a, int b, int c) {
                    }

                    public void afterTextChanged(Editable s) {
                        save();
                    }
                });
                box.addView(name);
                box.addView(e);
                entries.add(e);
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                CheckBox c = new CheckBox(getActivity());
                // Adding i to 'A' gives the letter, so the third item is shown as "C. ...".
                c.setText((char) ('A' + i) + ". " + items.get(i).getItemName());
                // A saved answer of "AC" checks the boxes at index 0 and 2. The listener is
                // attached afterwards, so restoring these boxes triggers no save.
                c.setChecked(saved != null && saved.getAnswer().indexOf('A' + i) >= 0);
                c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton b, boolean checked) {
                        int t = title.getTypeCode();
                        // Single-choice and judge titles allow one box. The other boxes are
                        // unchecked with their listeners removed, so only this change saves, and
                        // then a listener is put back. The listener does not depend on which box
                        // owns it, so this instance works for every box.
                        if (checked && (t == QbankConstants.TYPE_SINGLE_CHOICE || t == QbankConstants.TYPE_JUDGE)) {
                            for (CheckBox o : options) {
                                if (o != b) {
                                    o.setOnCheckedChangeListener(null);
                                    o.setChecked(false);
                                    o.setOnCheckedChangeListener(this);
                                }
                            }
                        }
                        save();
                    }
                });
                box.addView(c);
                options.add(c);
            }
        }
        return v;
    }

    /** Stores what the page holds as the user's answer to the title. */
    private void save() {
        // Guards calls made before onCreateView has loaded the title.
        if (title == null) {
            return;
        }
        UserPaperAnswerDao dao = new UserPaperAnswerDao();
        UserPaperAnswer answer = dao.selectUserSCPAnswerByQuestionId(userPaperId, title.getId());
        // The first save for a title creates the answer, stamped with the attempt, the title and
        // its type; later saves update the row that was found.
        if (answer == null) {
            answer = new UserPaperAnswer();
            answer.setUserPaperId(userPaperId);
            answer.setTitleId(title.getId());
            answer.setTitleType(title.getTypeCode());
        }
        // Builds the letters in index order, so checking C and then A still stores "AC".
        // Multi-item titles have no boxes and store "".
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isChecked()) {
                letters.append((char) ('A' + i));
            }
        }
        answer.setAnswer(letters.toString());
        dao.saveOrUpdateUserPaperAnswer(answer);
        if (!entries.isEmpty()) {
            UserPaperAnswerItemDao itemDao = new UserPaperAnswerItemDao();
            List<UserPaperAnswerItem> done = itemDao.getUPAIByAnswerId(answer.getId());
            for (int i = 0; i < entries.size(); i++) {
                // Reuses existing item rows by position and creates new ones only where none exist
                // yet, so repeated saves update the same rows.
                UserPaperAnswerItem it = i < done.size() ? done.get(i) : new UserPaperAnswerItem();
                it.setUserPaperAnswerId(answer.getId());
                it.setItemId(items.get(i).getId());
                // Trims the text, so an entry of only spaces is stored as "".
                it.setAnswer(entries.get(i).getText().toString().trim());
                itemDao.saveOrUpdateUPAT(it);
            }
        }
    }

    /** The page is left for the one before it. */
    public void upTitle() {
        // Stores the page's current state before the user moves to the previous title.
        save();
    }

    /** The page is left for the one after it (or the screen closes). */
    public void dwonTitle() {
        // Stores the page's current state before the user moves to the next title.
        save();
    }
}

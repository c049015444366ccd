/*
 * Edits journal-entry answers as a list of multi-line text boxes, one box per entry, followed by
 * an add row when the view is editable. setFenLuData joins each group's lines into one
 * newline-separated string in mEntries, and the adapter binds those strings into the boxes. Each
 * user edit is written back into mEntries at the holder's position, and onEntriesChanged then
 * rebuilds the FenluGroup list for the listener by splitting every string on newlines and dropping
 * blank lines and empty entries. mBinding is raised while binding, so text set by the adapter is
 * not taken as a user edit.
 */
package com.evdanix.qbankbase.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * The journal entries (分录) of an answer: one box an entry, one line of it a line of the entry
 * ("借：银行存款 10000"), and a button that adds an entry. Each change hands the entries that hold
 * a line to the listener.
 */
public class QbankFenLuRecyclerView extends RecyclerView {

    public interface FenLuAnswerChangeListener {
        void onFenLuAnswerChange(List<Title.FenluGroup> userFenluAnswers);
    }

    /**
     * Fixed at construction. It decides whether the trailing add row exists and whether the boxes
     * accept input.
     */
    private final boolean mEditable;
    /** The text of each entry's box. */
    private final List<String> mEntries = new ArrayList<>();
    private FenLuAnswerChangeListener mListener;
    /**
     * True only while onBindViewHolder sets text. Both the text watcher and onEntriesChanged check
     * it, so a setText made by the adapter neither writes back into mEntries nor notifies the
     * listener.
     */
    private boolean mBinding;

    public QbankFenLuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /**
     * The public constructor passes true, so a view inflated from XML is always editable; a
     * read-only view can only be made from inside this package.
     */
    QbankFenLuRecyclerView(Context context, AttributeSet attrs, boolean editable) {
        super(context, attrs);
        mEditable = editable;
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
        setAdapter(new FenLuAdapter());
    }

    /** Shows the entries, or one empty entry to write in while there is none. */
    public void setFenLuData(List<Title.FenluGroup> fenluGroups) {
        // Any previous entries are discarded, so each call fully replaces what is shown.
        mEntries.clear();
        if (fenluGroups != null) {
            for (Title.FenluGroup group : fenluGroups) {
                List<String> lines = new ArrayList<>();
                for (Title.Answer line : group.getLines()) {
                    lines.add(line.getAnswer());
                }
                // For example, a group with the lines "借：银行存款 10000" and "贷：实收资本 10000" becomes
                // one string with a newline between them, which the box shows as two lines.
                mEntries.add(TextUtils.join("\n", lines));
            }
        }
        // A read-only view with no entries shows no boxes at all; an editable one gets a single
        // blank box.
        if (mEntries.isEmpty() && mEditable) {
            mEntries.add("");
        }
        // A full refresh is used because the number of entries can change arbitrarily.
        getAdapter().notifyDataSetChanged();
    }

    public void setOnUserFenLuAnswerChangeListener(FenLuAnswerChangeListener listener) {
        mListener = listener;
    }

    private void onEntriesChanged() {
        if (mBinding || mListener == null) {
            return;
        }
        List<Title.FenluGroup> groups = new ArrayList<>();
        for (String entry : mEntries) {
            List<Title.Answer> lines = new ArrayList<>();
            // Example: the entry "借：A 1\n\n  \n贷：B 1" yields two trimmed lines. An entry that is
            // entirely blank yields no group, so the list handed to the listener can be shorter
            // than the number of boxes, and its indexes need not match box positions.
            for (String text : entry.split("\n")) {
                if (!text.trim().isEmpty()) {
                    Title.Answer line = new Title.Answer();
                    line.setAnswer(text.trim());
                    lines.add(line);
                }
            }
            if (!lines.isEmpty()) {
                Title.FenluGroup group = new Title.FenluGroup();
                group.setLines(lines);
                groups.add(group);
            }
        }
        mListener.onFenLuAnswerChange(groups);
    }

    class FenLuAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // The extra item at the end is the add row, and it exists only when the view is
            // editable.
            return mEntries.size() + (mEditable ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is an entry box and type 1 is the add row; only the last position can be type
            // 1.
            return position < mEntries.size() ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 1) {
                View add = inflater.inflate(R.layout.qbank_item_fenlu_add, parent, false);
                add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new blank entry goes just before the add row, which therefore moves
                        // down one place. The listener is not told, because a blank entry produces
                        // no group.
                        mEntries.add("");
                        notifyItemInserted(mEntries.size() - 1);
                    }
                });
                // RecyclerView.ViewHolder is abstract, so the add row uses an empty anonymous
                // subclass.
                return new ViewHolder(add) {
                };
            }
            final EntryHolder holder = new EntryHolder(inflater.inflate(R.layout.qbank_item_fenlu, parent, false));
            // A read-only view still shows the text but disables editing.
            holder.lines.setEnabled(mEditable);
            holder.lines.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition() is NO_POSITION while the holder is detached or an
                    // update is pending. Writing at that index would throw, so such edits are
                    // dropped.
                    if (!mBinding && holder.getAdapterPosition() != NO_POSITION) {
                        mEntries.set(holder.getAdapterPosition(), s.toString());
                        onEntriesChanged();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof EntryHolder) {
                // setText fires afterTextChanged synchronously, so the flag must be set before it
                // and cleared after it. Otherwise every bind would overwrite mEntries and notify
                // the listener.
                mBinding = true;
                ((EntryHolder) holder).number.setText(getContext().getString(R.string.qbank_fenlu_number, position + 1));
                ((EntryHolder) holder).lines.setText(mEntries.get(position));
                mBinding = false;
            }
        }
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        TextView number;
        EditText lines;

        EntryHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.qbank_fenlu_number_tv);
            lines = itemView.findViewById(R.id.qbank_fenlu_lines_et);
        }
    }
}

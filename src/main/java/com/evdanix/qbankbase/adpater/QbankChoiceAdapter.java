/*
 * Base for the filter pop-up lists. It holds a list of items and draws each one as a one-line row,
 * using the text that the subclass's label method gives. Subclasses fill the list through
 * setItems, which also refreshes the view.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.qbankbase.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a filter pop-up (years, cities), each with its label. */
abstract class QbankChoiceAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setItems is called.
     */
    private List<T> items = new ArrayList<T>();

    QbankChoiceAdapter(Context context) {
        this.context = context;
    }

    abstract String label(T item);

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear
     * after the next refresh. The list must not be null, because getCount calls size on it.
     */
    void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates a new one otherwise; passing false
        // keeps the adapter view responsible for attaching it.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.qbank_item_chapter_test, parent, false);
        ((TextView) v.findViewById(R.id.qbank_item_name_tv)).setText(label(items.get(position)));
        return v;
    }
}

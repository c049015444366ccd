package com.evdanix.qbankbase.util;

/** Told the paper type picked in the filter pop-up (-1 for all). */
public interface OnFilterSelectedListener {
    void onFilterSelected(int type);
}

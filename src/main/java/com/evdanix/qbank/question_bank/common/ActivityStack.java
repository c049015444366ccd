/*
 * Keeps a shared static list of Activity objects, which stays null until init has been called.
 */
package com.evdanix.qbank.question_bank.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The question bank's open screens. */
public class ActivityStack {

    public static List<Activity> activities;

    /**
     * Creates the list only when it is still null, so repeated calls keep the entries already
     * added.
     */
    public static void init() {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
    }
}

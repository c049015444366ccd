package com.evdanix.qbankbase.adpater;

/** The wrong questions, shown as the collected ones are. */
public class QbankErrorListAdapter extends CollectListAdapter {
}

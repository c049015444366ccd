package com.evdanix.qbankbase.ui.base;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/** The question bank's base screen (its Rx work ends with it). */
public class QbankBaseActivity extends RxFragmentActivity {
}

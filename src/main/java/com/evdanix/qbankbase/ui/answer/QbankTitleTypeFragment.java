/*
 * Displays a title group's name and rules. newInstance stores both in the arguments bundle,
 * onCreate reads them back into fields, and onCreateView writes the fields into the two text
 * views, so the values come back whenever the fragment is rebuilt from its arguments.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;

public class QbankTitleTypeFragment extends QbankBaseFragment {
    private static final String GROUP_NAME = "groupName";
    private static final String GROUP_RULES = "groupRules";

    private String mGroupName;
    private String mGroupRules;

    /**
     * The framework recreates fragments through this empty constructor, which is why the values
     * travel in the arguments bundle rather than as constructor parameters.
     */
    public QbankTitleTypeFragment() {
    }

    public static QbankTitleTypeFragment newInstance(String groupName, String groupRules) {
        QbankTitleTypeFragment fragment = new QbankTitleTypeFragment();
        Bundle args = new Bundle();
        args.putString(GROUP_NAME, groupName);
        args.putString(GROUP_RULES, groupRules);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and the text views receive null text.
        if (getArguments() != null) {
            mGroupName = getArguments().getString(GROUP_NAME);
            mGroupRules = getArguments().getString(GROUP_RULES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View inflate = inflater.inflate(QbankResource.Layout.fragment_qbank_title_type, container, false);
        //大录名称
        TextView mQbankTvTitleName = (TextView) inflate.findViewById(QbankResource.Id.qbank_tv_title_name);
        //大录类型(规则)
        TextView mQbankTvTitleRules = (TextView) inflate.findViewById(QbankResource.Id.qbank_tv_title_rules);
        mQbankTvTitleName.setText(mGroupName);
        mQbankTvTitleRules.setText(mGroupRules);
        return inflate;
    }
}

/*
 * Shows one recite item, taken by index from ReciteDataManager, in one of three modes chosen by
 * the page type argument. Mode 2 toggles the item's remembered flag from the main button. Mode 1
 * only displays the entry with its answers. Mode 3 switches between showing and hiding the answers
 * and offers a separate remember button. Remember requests go from parseRemberClick to
 * ReciteRememberPresenter, and the success callback updataRemberStateSuccess repaints the buttons
 * and writes the new flag back onto the item. The item's btnState and whetherRember fields carry
 * the page state, so views and fields must change together.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.ReciteDetailVo;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.manager.ReciteDataManager;
import com.evdanix.qbankbase.ui.answer.contract.ReciteContract;
import com.evdanix.qbankbase.ui.answer.presenter.ReciteRememberPresenter;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.view.QbankMessageDialog;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：背诵页面
 */

public class QbankRecitePageDetailFragment extends QbankBaseFragment implements View.OnClickListener, ReciteContract.View2 {
    private View view;
    private QbankMessageDialog mMessageDialog;
    private QbankMessageDialog mMessageDialogCancle;
    private QbankTitleBodyTextView bodyTextView;
    private TextView tv_recite_btn_text;
    private TextView tv_rember_btn;
    private TextView rv_btn_describe;
    private ReciteRememberPresenter presenter;
    /**
     * Index into ReciteDataManager's recite list; it must be within range of that list or the
     * lookup in onCreateView throws.
     */
    private int position;
    private ReciteDetailVo reciteDetailVo;
    /**
     * 1, 2 or 3 select the display mode; any other value leaves the main button and the body text
     * as the layout defines them.
     */
    private int pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = inflater.inflate(QbankResource.Layout.fragment_qbank_recite_answer, container, false);
        presenter = new ReciteRememberPresenter(this);
        // The fragment must be created with an arguments bundle; missing keys fall back to index 0
        // and mode 3.
        position = getArguments().getInt("QBANK_TITLE_INDEX", 0);
        pageType = getArguments().getInt("QBANK_RECITE_PAGE_TYPE", 3);
        reciteDetailVo = ReciteDataManager.getInstance().getReciteList().get(position);
        // Two separate dialogs, one to confirm remembering and one to confirm cancelling, are
        // created here and get their text and buttons in initView.
        mMessageDialog = new QbankMessageDialog(getContext());
        mMessageDialogCancle = new QbankMessageDialog(getContext());
        initView();
        initListener();
        return view;
    }

    private void initView() {
        bodyTextView = (QbankTitleBodyTextView) view.findViewById(QbankResource.Id.qbank_answer_title_body_tdv);
        tv_recite_btn_text = (TextView) view.findViewById(QbankResource.Id.tv_recite_btn_text);
        tv_rember_btn = (TextView) view.findViewById(QbankResource.Id.tv_rember_btn);
        rv_btn_describe = (TextView) view.findViewById(QbankResource.Id.rv_btn_describe);

        //设置是否记牢
        if (reciteDetailVo.getWhetherRember() == 0) {
            tv_rember_btn.setTextColor(getResources().getColor(QbankResource.Color.qbank_daynight_group7));
            tv_rember_btn.setBackgroundResource(QbankResource.Drawable2.qbank_shape_recite_rember_btn_gray_bg);
        } else {
            tv_rember_btn.setTextColor(getResources().getColor(QbankResource.Color.qbank_daynight_group10));
            tv_rember_btn.setBackgroundResource(QbankResource.Drawable2.qbank_shape_recite_rember_btn_bg);
        }
        if (pageType == 2) {//记牢的页面
            tv_rember_btn.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the description's space in the layout.
            rv_btn_describe.setVisibility(View.INVISIBLE);
            // In mode 2 the answers are always shown; only the main button changes between
            // remember and cancel.
            bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
            //判断当前是否是记牢还是取消记牢
            if (1 == reciteDetailVo.getWhetherRember()) {//取消记牢
                tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_cancel_rember);
                tv_recite_btn_text.setBackgroundResource(QbankResource.Drawable2.qbank_recite_btn_gray_daynight);
            } else {//记牢
                tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_rember);
                tv_recite_btn_text.setBackgroundResource(QbankResource.Drawable2.qbank_recite_btn_daynight);
            }
        } else if (pageType == 1) {//切换卷子 切换paper时
            bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
            tv_recite_btn_text.setVisibility(View.GONE);
            tv_rember_btn.setVisibility(View.GONE);
            rv_btn_describe.setVisibility(View.GONE);
        } else if (pageType == 3) {//背诵的时候
            tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_memorization);
            tv_recite_btn_text.setBackgroundResource(QbankResource.Drawable2.qbank_recite_btn_daynight);
            // The view follows the btnState last written by parseStudyClick: true hides the
            // answers and shows the check label and remember button, and false shows the answers.
            if (reciteDetailVo.isBtnState()) {
                // Unlike the answer-showing calls, the fourth argument is null and the flag is
                // false.
                bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), null, 11, false);
                changeRemberBtn2Check();
            } else {
                bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
                changeRemberBtn2Memorization();
            }
        }
        mMessageDialog.setMessage("是否确认记牢？");
        mMessageDialog.setNegativeButton("否", null);
        // Both dialogs' confirm buttons call the same parseRemberClick, which decides from the
        // current flag whether to remember or cancel; the negative buttons have no listener.
        mMessageDialog.setPositiveButton("是", new QbankMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                //记牢
                parseRemberClick();
            }
        });

        mMessageDialogCancle.setMessage("是否取消记牢？");
        mMessageDialogCancle.setNegativeButton("否", null);
        mMessageDialogCancle.setPositiveButton("是", new QbankMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                //取消记牢
                parseRemberClick();
            }
        });
    }

    @NonNull
    private List<Title.Answer> parse2Answer() {
        // Wraps each string of the item's filInfo in a new Title.Answer; an empty filInfo gives an
        // empty list. Each call builds a new list, so the two answer arguments passed together are
        // separate lists.
        List<Title.Answer> filInfo = new ArrayList<>();
        for (String answer : reciteDetailVo.getFilInfo()) {
            Title.Answer answer1 = new Title.Answer();
            answer1.setAnswer(answer);
            filInfo.add(answer1);
        }
        return filInfo;
    }

    /**
     * Paired with btnState false, the state where the answers are visible.
     */
    private void changeRemberBtn2Memorization() {
        //把按钮的文字设置为背诵
        tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_memorization);
        //隐藏记忆按钮
        tv_rember_btn.setVisibility(View.GONE);

        rv_btn_describe.setText("点击按钮，开始默记");
    }

    /**
     * Paired with btnState true, the state where the answers are hidden and the user can mark the
     * item.
     */
    private void changeRemberBtn2Check() {
        //把按钮的文字设置为查看
        tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_check);
        //显示记忆按钮
        tv_rember_btn.setVisibility(View.VISIBLE);
        rv_btn_describe.setText("点击按钮，查看答案");
    }

    private void initListener() {
        tv_recite_btn_text.setOnClickListener(this);
        tv_rember_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == QbankResource.Id.tv_recite_btn_text) {//背诵/查看/记牢
            // In mode 2 the main button sends the request directly, with no confirmation dialog;
            // in mode 1 it does nothing.
            if (pageType == 2) {//记牢/取消记牢
                parseRemberClick();
            } else if (pageType == 1) {//切换卷子 切换paper

            } else if (pageType == 3) {//背诵的时候
                //判断当前state状态，false是背诵，true是查看
                parseStudyClick();
            }
        } else if (id == QbankResource.Id.tv_rember_btn) {//记忆按钮
            // The remember button always asks first: with the flag at 1 the cancel dialog opens,
            // otherwise the confirm dialog. Nothing is sent until the user taps yes.
            if (1 == reciteDetailVo.getWhetherRember()) {//已记牢
                mMessageDialog.setMessage("是否取消记牢？");
                mMessageDialogCancle.show();
            } else {//未记牢
                mMessageDialog.setMessage("是否确认记牢？");
                mMessageDialog.show();
            }
        }

    }

    /**
     * Toggles btnState and redraws: true becomes false and shows the answers with the memorize
     * label, and false becomes true and hides them. The flag is stored on the item, not in the
     * fragment.
     */
    private void parseStudyClick() {
        //判断当前state状态，false是背诵，true是查看
        if (reciteDetailVo.isBtnState()) {
            //把按钮的文字设置为背诵
            changeRemberBtn2Memorization();
            reciteDetailVo.setBtnState(false);
            bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), parse2Answer(), 11, true);
        } else {
            //把按钮的文字设置为查看
            changeRemberBtn2Check();
            reciteDetailVo.setBtnState(true);
            bodyTextView.setTitleBody(reciteDetailVo.getEntryInfo(), null, parse2Answer(), null, 11, false);
        }
    }

    private void parseRemberClick() {
        // Builds the request from the item's entry id and exam point id.
        HashMap<String, Object> param = new HashMap<>();
        param.put("lemmaId", reciteDetailVo.getEntryId());
        param.put("aiPointId", reciteDetailVo.getExamPointId());
        // type is the requested new state: a flag of 1 sends type 0 (cancel), and any other flag
        // sends type 1 (remember).
        if (1 == reciteDetailVo.getWhetherRember()) {//已记牢
            param.put("type", 0);
        } else {//未记牢
            param.put("type", 1);
        }
        // The flag is not changed here; only updataRemberStateSuccess writes it.
        presenter.updateRemberState(this, param);
    }


    /**
     * @param type 更新选中标记
     */
    @Override
    public void updataRemberStateSuccess(int type) {
        // Example: an item with flag 1 in mode 3 sends type 0; on success the remember button
        // turns gray and the flag becomes 0, so the next tap offers to remember again. In mode 2
        // the main button's label and background change instead, and in mode 1 only the flag is
        // updated.
        if (type == 0) {//取消记牢
            if (pageType == 2) {
                tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_rember);
                tv_recite_btn_text.setBackgroundResource(QbankResource.Drawable2.qbank_recite_btn_daynight);
            } else if (pageType == 3) {
                tv_rember_btn.setTextColor(getResources().getColor(QbankResource.Color.qbank_daynight_group7));
                tv_rember_btn.setBackgroundResource(QbankResource.Drawable2.qbank_shape_recite_rember_btn_gray_bg);
            }
            reciteDetailVo.setWhetherRember(0);
        } else if (type == 1) {//记牢
            //把记忆按钮的文字设置为取消记忆
            if (pageType == 2) {
                tv_recite_btn_text.setText(QbankResource.Strings.qbank_recite_cancel_rember);
                tv_recite_btn_text.setBackgroundResource(QbankResource.Drawable2.qbank_recite_btn_gray_daynight);
            } else if (pageType == 3) {
                tv_rember_btn.setTextColor(getResources().getColor(QbankResource.Color.qbank_daynight_group10));
                tv_rember_btn.setBackgroundResource(QbankResource.Drawable2.qbank_shape_recite_rember_btn_bg);
            }
            reciteDetailVo.setWhetherRember(1);
        } else {
            // Any type other than 0 or 1 leaves the flag and the views untouched.
            showToast("异常状态");
        }
    }
}

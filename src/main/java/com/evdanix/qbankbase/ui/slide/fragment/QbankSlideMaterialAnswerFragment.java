/*
 * Shows the sub-questions of one material question as an expandable list, with one header group
 * per sub-question and a single child row holding its body and answer area. On creation the
 * adapter is built from getAnswerTitle().getDataTitles() and group 0 is expanded; group clicks
 * then open one group at a time. Expanding and appraising post EventMsg events on the default
 * EventBus so that other subscribers can show or hide the analysis view. Each child row picks its
 * answer widget by title template and writes user edits back into the shared Title objects along
 * with the current paper state, which together with paper mode and source comes from the base
 * fragment.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.utils.AnswerCacheManager;
import com.evdanix.qbankbase.utils.AnswerReportUtils;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.QbankConfig;
import com.evdanix.qbankbase.utils.ScoreFormatter;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.view.QbankFenLuNotEditableRecyclerView;
import com.evdanix.qbankbase.view.QbankFenLuRecyclerView;
import com.evdanix.qbankbase.view.QbankGradeDialog;
import com.evdanix.qbankbase.view.QbankMorePopupWindow;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.jianda.JianDaView;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Fragment for a material question's answer page; the list, adapter and popup below are its only
 * state, and all rows read paper state and mode live from the base fragment on each bind.
 */
public class QbankSlideMaterialAnswerFragment extends QbankSlideBaseFragment {

    /**
     * Stays null when the material question has no data titles, because onCreateView returns
     * before building it.
     */
    MaterialAnswerAdapter mAdapter;
    View mView;
    ExpandableListView mExpLv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        mView = inflater.inflate(QbankResource.Layout.fragment_slide_material_answer, null);
        // With no sub-questions the bare layout is returned, and the list gets no adapter or
        // listeners.
        if (getAnswerTitle().getDataTitles() == null || getAnswerTitle().getDataTitles().size() == 0)
            return mView;
        mExpLv = (ExpandableListView) mView.findViewById(QbankResource.Id.qbank_slide_material_elv);
        mAdapter = new MaterialAnswerAdapter(getAnswerTitle().getDataTitles(), mContext);
        mExpLv.setAdapter(mAdapter);
        // FOCUS_AFTER_DESCENDANTS lets the editable widgets inside child rows take focus first;
        // the list only gets focus when none of them want it.
        mExpLv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Returning true always consumes the click, so the default toggle never runs and tapping
        // an open group does nothing; only a collapsed group reacts.
        mExpLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!mExpLv.isGroupExpanded(groupPosition)) {
                    // expandGroup fires the expand listener below at once, so the show or hide
                    // event for this group is posted before the others are collapsed and before
                    // SLIDE_ANALYZE_MSG_CODE goes out with the same position.
                    mExpLv.expandGroup(groupPosition);
                    closeOtherGroup(groupPosition);
                    mExpLv.setSelectedGroup(groupPosition);
                    EventMsg msg = new EventMsg();
                    msg.eventCode = EventMsg.SLIDE_ANALYZE_MSG_CODE;
                    msg.obj = groupPosition;
                    EventBus.getDefault().post(msg);
                }
                return true;
            }
        });
        // Decides per sub-question whether the analysis view should show when its group opens,
        // posting the chosen code with the group position in msg.obj.
        mExpLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                EventMsg msg = new EventMsg();
                // The title may be null; that case falls through the template check to the paper
                // state test.
                Title title = getAnswerTitle().getDataTitles().get(groupPosition);
                // Order of checks: paper mode 1 shows, then templates 10, 6, 5 and 7 show, then
                // paper state 100 shows; anything else hides. Example: template 2 in mode 0 and
                // state 0 gives HIDEN_ANALYZE_VIEW.
                if (getPaperMode() == 1) {
                    msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                } else if (title != null && (title.getTitleTemplate() == 10 || title.getTitleTemplate() == 6 || title.getTitleTemplate() == 5 || title.getTitleTemplate() == 7)) {
                    msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                } else if (getPaperState() == 100) {
                    msg.eventCode = EventMsg.SHOW_ANALYZE_VIEW;
                } else {
                    msg.eventCode = EventMsg.HIDEN_ANALYZE_VIEW;
                }
                msg.obj = groupPosition;
                EventBus.getDefault().post(msg);
            }
        });
        // Expanding group 0 here runs the expand listener, so the first sub-question's show or
        // hide event is posted as soon as the view is created, without the SLIDE_ANALYZE_MSG_CODE
        // event that a tap adds.
        mExpLv.expandGroup(0);
        return mView;
    }

    /**
     * Posts an event that carries only the code and no group position in obj.
     */
    private void hidenOrShowAnalyzeView(int eventCode) {
        EventMsg msg = new EventMsg();
        msg.eventCode = eventCode;
        EventBus.getDefault().post(msg);
    }

    /**
     * Collapses each group index the loop reaches except groupPosition; collapsing a group that is
     * already closed has no effect.
     */
    private void closeOtherGroup(int groupPosition) {
        for (int i = 0; i < mExpLv.getCount() - 1; i++) {
            if (i != groupPosition) {
                mExpLv.collapseGroup(i);
            }
        }
    }

    /**
     * Created lazily on the first tap of a more button and then reused for every sub-question.
     */
    private QbankMorePopupWindow mAnswerMorePop;

    /**
     * The menu is shown under the tapped header icon for the given title, with the paper source
     * and mode read at the time of the tap.
     */
    public void showAnswerMorePop(Title title, View anchor) {
        if (mAnswerMorePop == null) {
            mAnswerMorePop = new QbankMorePopupWindow((QbankBaseActivity) mActivity);
        }
        //显示PopupWindow
        mAnswerMorePop.showMenu(anchor, title, getPaperSource(), getPaperMode());
    }

    /**
     * Adapter over the same Title list the fragment got from getAnswerTitle(); both a group and
     * its one child map to the Title at the group position.
     */
    class MaterialAnswerAdapter extends BaseExpandableListAdapter {
        List<Title> titles;
        Context context;

        public MaterialAnswerAdapter(List<Title> titles, Context context) {
            super();
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // A null list gives zero groups, so nothing is drawn.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child, the answer row of that sub-question.
            return titles == null ? 0 : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child is the same Title as its group; childPosition is ignored because there is
            // only one child.
            return titles.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, and hasStableIds returns false, so ids do not follow a title if
            // the list changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(QbankResource.Layout.item_slide_material_answer_header, parent, false);
                holder.headerText = (TextView) convertView.findViewById(QbankResource.Id.qbank_material_answer_header_tv);
                //更多按钮
                holder.plusIcon = (ImageView) convertView.findViewById(QbankResource.Id.qbank_material_answer_plus_iv);
                holder.expandIcon = (ImageView) convertView.findViewById(QbankResource.Id.qbank_material_answer_exp_iv);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            //如果数据为null，GONE根布局
            if (titles.get(position) == null) {
                // A null entry keeps its slot in the list but takes no space; the early return
                // skips the binding below.
                convertView.setVisibility(View.GONE);
                return convertView;
            }
            // A recycled header may have been hidden for a null title earlier, so it is made
            // visible again before binding.
            if (convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }

            //获取题号
            int titleNubmer = AnswerCacheManager.getInstance().getTitleNumber(titles.get(position).getTitleId());
            // When the cache returns -1 no header text is set in this call.
            if (titleNubmer != -1) {
                holder.headerText.setText(titleNubmer + "、" + titles.get(position).getTitleTypeName());
            }
            // The expand icon reflects isExpanded on each bind, since the list rebinds headers
            // when groups open or close.
            if (isExpanded) {
                holder.expandIcon.setImageResource(QbankResource.Drawable2.qbank_material_list_close);
            } else {
                holder.expandIcon.setImageResource(QbankResource.Drawable2.qbank_material_list_open);
            }
            // The more button is hidden for paper sources 6, 10, 12 and 13 always, for source 11
            // only when IS_YATI_HIDE_MORE is set, and for source 9 only when
            // IS_EXAM_GAME_HIDE_COLLECT is set.
            if (getPaperSource() == 6
                    || getPaperSource() == 10
                    || getPaperSource() == 12
                    || getPaperSource() == 13
                    || (getPaperSource() == 11 && QbankConfig.IS_YATI_HIDE_MORE)
                    || (getPaperSource() == 9 && QbankConfig.IS_EXAM_GAME_HIDE_COLLECT)) {
                holder.plusIcon.setVisibility(View.GONE);
            } else {
                holder.plusIcon.setVisibility(View.VISIBLE);
                holder.plusIcon.setImageResource(QbankResource.Drawable2.qbank_title_more);
                // The listener is set again on each bind so that a recycled header opens the menu
                // for the title now at its position.
                holder.plusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAnswerMorePop(titles.get(position), holder.plusIcon);
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(QbankResource.Layout.item_slide_material_answer_item, parent, false);
                holder.titleBody = (QbankTitleBodyTextView) convertView.findViewById(QbankResource.Id.qbank_material_answer_title_body_tdv);
                holder.selectLayout = (QbankSelectLayout) convertView.findViewById(QbankResource.Id.qbank_material_answer_select_qsl);
                holder.jianDaView = (JianDaView) convertView.findViewById(QbankResource.Id.qbank_material_answer_jianda_jdv);
                holder.jianDaTopLine = convertView.findViewById(QbankResource.Id.qbank_material_answer_jianda_top_line_v);
                holder.fenLuRecyclerView = (QbankFenLuRecyclerView) convertView.findViewById(QbankResource.Id.qbank_material_answer_fenlu_qfrv);
                holder.fenLuNotEditableRecyclerView = (QbankFenLuNotEditableRecyclerView) convertView.findViewById(QbankResource.Id.qbank_material_answer_fenlu_noedit_qfrv);
                holder.selfAppraisalLayout = (LinearLayout) convertView.findViewById(QbankResource.Id.ll_self_appraisal);
                holder.graspView = (TextView) convertView.findViewById(QbankResource.Id.tv_grasp);
                holder.unconversantView = (TextView) convertView.findViewById(QbankResource.Id.tv_unconversant);
                holder.gradeView = (TextView) convertView.findViewById(QbankResource.Id.tv_grade);
                holder.jianDaEpLayout = (LinearLayout) convertView.findViewById(QbankResource.Id.ll_jianda_ep);
                // One grade dialog is kept per row holder, so recycled rows share their dialog
                // with whichever title they show next.
                holder.gradeDialog = new QbankGradeDialog();
                convertView.setTag(holder);
                // A second tag keyed by the layout id holds the group position the row is bound
                // to, starting at -1 before any bind.
                convertView.setTag(QbankResource.Layout.item_slide_material_answer_item, -1);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
                ((Integer) convertView.getTag(QbankResource.Layout.item_slide_material_answer_item)).intValue();
            }
            //更新groupposition
            convertView.setTag(QbankResource.Layout.item_slide_material_answer_item, groupPosition);
            // From here on every listener captures this title, so edits go to the sub-question the
            // row shows now.
            final Title title = titles.get(groupPosition);

            //如果数据为null，GONE根布局
            if (title == null) {
                // A null title hides the whole row and skips all binding.
                convertView.setVisibility(View.GONE);
                return convertView;
            }
            // Undoes a GONE set while this recycled row showed a null title.
            if (convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }

            //判分下边的按钮点击事件
            holder.graspView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setTitleState(1);
                    updateAppraisalViews(holder, title);
                }
            });
            holder.unconversantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title.setTitleState(0);
                    updateAppraisalViews(holder, title);
                }
            });
            holder.gradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The dialog gets the title's full score under max_num as its upper bound.
                    args.putDouble("max_num", title.getTitleScore());
                    holder.gradeDialog.setArguments(args);
                    holder.gradeDialog.show(getFragmentManager(), "data_grade_dialog");
                }
            });
            // The grade comes back as text and is stored as the user score with title state 5,
            // then the row switches to showing that score.
            holder.gradeDialog.setOnGradeBackListener(new QbankGradeDialog.OnGradeBackListener() {
                @Override
                public void onGradeBack(@NotNull String grade) {
                    title.setUserScore(Double.parseDouble(grade));
                    title.setTitleState(5);
                    updateAppraisalViews(holder, title);
                }
            });

            // The title text is always set, even for templates whose answer widgets are bound
            // below.
            holder.titleBody.setTitleBody(AnswerReportUtils.formatTitleBody(title.getTitleDes()));
            // All answer widgets start hidden because a recycled row may still show the widget of
            // another template.
            holder.selectLayout.setVisibility(View.GONE);
            holder.jianDaView.setVisibility(View.GONE);
            holder.jianDaTopLine.setVisibility(View.GONE);
            holder.fenLuRecyclerView.setVisibility(View.GONE);
            holder.fenLuNotEditableRecyclerView.setVisibility(View.GONE);
            holder.selfAppraisalLayout.setVisibility(View.GONE);
            holder.jianDaEpLayout.setVisibility(View.GONE);

            //在刷新OnAnswerChange之前，先将AnswerChange监听置空
            holder.fenLuRecyclerView.setOnUserFenLuAnswerChangeListener(null);
            holder.titleBody.setOnUserAnswerChangeListener(null);
            holder.jianDaView.setOnJianDaViewTextChangedListenner(null);
            holder.selectLayout.setAnswerFinalLister(null);

            // 选择题
            if (title.getTitleTemplate() == 2 || title.getTitleTemplate() == 1 || title.getTitleTemplate() == 10 || title.getTitleTemplate() == 3) {
                // 构造选项
                holder.selectLayout.setVisibility(View.VISIBLE);
                // The layout takes the number of right answers and whether one option only is
                // picked (all templates but the multiple-choice 2 and 10), as on the answer page;
                // it takes no picks in paper states 4 and 100.
                holder.selectLayout.setOptions((ArrayList) title.getOptions(), title.getRightAnswers().size(),
                        title.getTitleTemplate() != 2 && title.getTitleTemplate() != 10);
                holder.selectLayout.setClickable(getPaperState() != 4 && getPaperState() != 100);
                // The layout gets the result of AnswerReportUtils.copyAnswers rather than the
                // title's own answer list, and the callback below passes the layout's list through
                // copyAnswers again before storing it.
                holder.selectLayout.setUserAnswers((ArrayList) AnswerReportUtils.copyAnswers(title.getUserAnswers()));

                holder.selectLayout.setAnswerFinalLister(new QbankSelectLayout.AnswerFinalListener() {
                    @Override
                    public void getAnsersFinal(ArrayList<Title.Answer> ansers) {
                        // The paper state is passed with each stored answer so the Title can take
                        // it into account when it records the change.
                        title.setUserAnswers(AnswerReportUtils.copyAnswers(ansers), getPaperState());
                    }
                });
            } else if (title.getTitleTemplate() == 8 || title.getTitleTemplate() == 7) {
                // For templates 7 and 8, the blanks can be filled in paper states 0 and 2 only.
                if (getPaperState() == 2
                        || getPaperState() == 0) {
                    holder.titleBody.setData(title.getTitleDes(), title.getOptions(),
                            title.getRightAnswers(), title.getUserAnswers(),
                            title.getTitleTemplate(), true);
                } else {
                    holder.titleBody.setData(title.getTitleDes(), title.getOptions(),
                            title.getRightAnswers(), title.getUserAnswers(),
                            title.getTitleTemplate(), false);
                }
                // Each change in the blanks is stored straight into the title with the current
                // paper state.
                holder.titleBody.setOnUserAnswerChangeListener(new TianKongTextView.UserAnswerChangeListener() {
                    @Override
                    public void onUserAnswerChange(List<Title.Answer> userAns) {
                        title.setUserAnswers(userAns, getPaperState());
                    }
                });
            } else if (title.getTitleTemplate() == 6) {
                // Template 6 uses the short-answer view and its top divider line.
                holder.jianDaView.setVisibility(View.VISIBLE);
                holder.jianDaTopLine.setVisibility(View.VISIBLE);
                // Only the first stored answer's text is used. In states 4 and 100 it is shown
                // read-only through showAnswer; otherwise it is loaded for editing.
                if (title.getUserAnswers() != null && title.getUserAnswers().size() > 0) {
                    if (getPaperState() == 4
                            || getPaperState() == 100) {
                        holder.jianDaView.showAnswer(title.getUserAnswers().get(0).getAnswer(), true);
                    } else {
                        holder.jianDaView.setAnswer(title.getUserAnswers().get(0).getAnswer());
                    }
                } else {
                    if (getPaperState() == 4
                            || getPaperState() == 100) {
                        // With no stored answer an empty string is shown, so a recycled view does
                        // not keep an earlier title's text.
                        holder.jianDaView.showAnswer("", true);
                    } else {
                        holder.jianDaView.setAnswer("");
                    }
                }
                // Builds a new answer list on each change: it copies the stored answers or starts
                // an empty list, reuses the first Answer or makes a new one, then sets its text.
                // Example: with no stored answers, typing "abc" stores a one-element list whose
                // answer is "abc".
                holder.jianDaView.setOnJianDaViewTextChangedListenner(new JianDaView.TextChangedListener() {
                    @Override
                    public void onChange(String answer) {
                        List<Title.Answer> answerList = AnswerReportUtils.copyAnswers(title.getUserAnswers());
                        if (answerList == null) {
                            answerList = new ArrayList<Title.Answer>();
                        }
                        Title.Answer anser = null;
                        if (answerList.size() > 0) {
                            anser = answerList.get(0);
                        }
                        // A missing or null first element causes the list to be cleared, so the
                        // stored list then holds just the one new answer.
                        if (anser == null) {
                            anser = new Title.Answer();
                            answerList.clear();
                            answerList.add(anser);
                        }
                        anser.setAnswer(answer);
                        title.setUserAnswers(answerList, getPaperState());
                    }

                });

                // Audio playback is stopped when recording starts, so playback and recording do
                // not run at the same time.
                holder.jianDaView.setOnJianDaViewBeginRecordListenner(new JianDaView.BeginRecordListener() {
                    @Override
                    public void onRecord() {
                        AudioPlayer.getInstance().stop();

                    }
                });
            } else if (title.getTitleTemplate() == 5) {
                // Outside paper states 0 and 2 the journal entry is shown in the read-only list
                // with no change listener; in those two states the editable list is used and
                // reports its changes.
                if (getPaperState() != 0
                        && getPaperState() != 2) {
                    // 不可编辑
                    holder.fenLuNotEditableRecyclerView.setVisibility(View.VISIBLE);
                    holder.fenLuNotEditableRecyclerView.setFenLuData(title.getUserFenluAnswers());
                } else {
                    // 分录
                    holder.fenLuRecyclerView.setVisibility(View.VISIBLE);
                    holder.fenLuRecyclerView.setFenLuData(title.getUserFenluAnswers());
                    holder.fenLuRecyclerView.setOnUserFenLuAnswerChangeListener(new QbankFenLuRecyclerView.FenLuAnswerChangeListener() {
                        @Override
                        public void onFenLuAnswerChange(List<Title.FenluGroup> userFenluAnswers) {
                            // The whole set of entry groups is stored at once, along with the
                            // current paper state.
                            title.setUserFenluAnswers(userFenluAnswers, getPaperState());
                        }
                    });
                }
            }
            // 更新自我评价View
            if (title.getTitleTemplate() == 10 || title.getTitleTemplate() == 6 || title.getTitleTemplate() == 5 || title.getTitleTemplate() == 7) {
                // Only templates 10, 6, 5 and 7 get the appraisal row redrawn here; for other
                // templates it stays hidden from the reset above.
                updateAppraisalViews(holder, title);
            }
            return convertView;
        }

        /**
         * Shows the appraisal area only in paper states 0 and 2. Paper mode 3 shows the grading
         * button; any other mode shows the grasped and unfamiliar pair. In any other paper state
         * both layouts are hidden.
         */
        private void updateAppraisalViews(ChildViewHolder holder, Title title) {
                if(getPaperState() == 0||getPaperState() == 2){
                    holder.selfAppraisalLayout.setVisibility(View.VISIBLE);
                    holder.jianDaEpLayout.setVisibility(View.VISIBLE);
                    if (getPaperMode() == 3) {// 判分
                        bindScoreView(holder,title);
                        // 自我评价
                    }else {
                        bindSelfAppraisal(holder,title);
                    }
                }else {
                    holder.selfAppraisalLayout.setVisibility(View.GONE);
                    holder.jianDaEpLayout.setVisibility(View.GONE);
                }
        }
        /**
         * Shows the grasped and unfamiliar buttons and draws them from the title state. State 0
         * marks unfamiliar and state 1 marks grasped; either choice disables both buttons so it
         * cannot be changed, and the analysis view is shown. Any other state leaves both buttons
         * neutral and clickable.
         */
        private void bindSelfAppraisal(ChildViewHolder holder,Title title){
            holder.gradeView.setVisibility(View.GONE);
            holder.graspView.setVisibility(View.VISIBLE);
            holder.unconversantView.setVisibility(View.VISIBLE);

            if (title.getTitleState() == 0) {//用户点击不熟悉
                holder.graspView.setBackgroundResource(QbankResource.Drawable2.qbank_self_appraisal_weixuan_btn_bg);
                holder.unconversantView.setBackgroundResource(QbankResource.Drawable2.qbank_self_appraisal_xuan_btn_bg);
                holder.graspView.setClickable(false);
                holder.unconversantView.setClickable(false);
                holder.unconversantView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group8));
                holder.graspView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group14));
                // This is posted on every bind of an appraised row, not only on the click, so
                // scrolling back to it shows the analysis view again.
                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else if (title.getTitleState() == 1) {//用户点击掌握
                holder.graspView.setBackgroundResource(QbankResource.Drawable2.qbank_self_appraisal_xuan_btn_bg);
                holder.unconversantView.setBackgroundResource(QbankResource.Drawable2.qbank_self_appraisal_weixuan_btn_bg);
                holder.graspView.setClickable(false);
                holder.unconversantView.setClickable(false);
                holder.unconversantView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group14));
                holder.graspView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group8));
                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else {
                // Covers every state other than 0 and 1, including state 5 set by grading, and
                // leaves both buttons open.
                holder.graspView.setBackgroundResource(QbankResource.Drawable2.qbank_jianda_edit_answer_daynight);
                holder.unconversantView.setBackgroundResource(QbankResource.Drawable2.qbank_jianda_edit_answer_daynight);
                holder.graspView.setClickable(true);
                holder.unconversantView.setClickable(true);
                holder.unconversantView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group1));
                holder.graspView.setTextColor(mActivity.getResources().getColor(QbankResource.Color.qbank_daynight_group1));
            }
        }
        /**
         * Shows only the grading button. A user score of zero or more counts as graded: the button
         * shows the formatted score followed by 分, stops taking clicks and shows the analysis
         * view. A negative score shows the 判分 label and keeps the button clickable.
         */
        private void bindScoreView(ChildViewHolder holder,Title title){
            holder.gradeView.setVisibility(View.VISIBLE);
            holder.graspView.setVisibility(View.GONE);
            holder.unconversantView.setVisibility(View.GONE);

            if (title.getUserScore() >= 0) {
                // Example: a stored score of 7.5 is passed to ScoreFormatter.format, and 分 is
                // appended to the result.
                holder.gradeView.setText(ScoreFormatter.format(title.getUserScore()) + "分");
                holder.gradeView.setClickable(false);
                holder.gradeView.setBackgroundResource(QbankResource.Drawable2.qbank_self_appraisal_xuan_btn_bg);
                holder.gradeView.setTextColor(context.getResources().getColor(QbankResource.Color.qbank_daynight_group8));
                hidenOrShowAnalyzeView(EventMsg.SHOW_ANALYZE_VIEW);
            } else {
                holder.gradeView.setText("判分");
                holder.gradeView.setTextColor(context.getResources().getColor(QbankResource.Color.qbank_daynight_group1));
                holder.gradeView.setClickable(true);
                holder.gradeView.setBackgroundResource(QbankResource.Drawable2.qbank_jianda_edit_answer_daynight);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable list items; all interaction goes through the widgets
            // inside them.
            return false;
        }

        /**
         * Caches the header views of one recycled group view, stored as its tag.
         */
        class GroupViewHolder {
            public TextView headerText;
            public ImageView plusIcon;
            public ImageView expandIcon;
        }

        /**
         * Caches the answer widgets of one recycled child row, together with the grade dialog that
         * belongs to that row.
         */
        class ChildViewHolder {
            public QbankTitleBodyTextView titleBody;
            public QbankSelectLayout selectLayout;
            public JianDaView jianDaView;
            public View jianDaTopLine;
            public QbankFenLuRecyclerView fenLuRecyclerView;
            public QbankFenLuNotEditableRecyclerView fenLuNotEditableRecyclerView;
            public LinearLayout selfAppraisalLayout;
            public TextView graspView;
            public TextView unconversantView;
            public TextView gradeView;
            public LinearLayout jianDaEpLayout;
            /**
             * Made when the row is first inflated; its grade listener is replaced on every bind so
             * a grade goes to the title the row shows now.
             */
            private QbankGradeDialog gradeDialog;
        }
    }
}

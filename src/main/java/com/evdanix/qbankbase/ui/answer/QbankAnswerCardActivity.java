/*
 * Shows the answer card for the paper held by AnswerCacheManager as a five-column grid with one
 * numbered cell per question. Each cell is coloured from the question's answered state, from the
 * QBANK_TIKA_TYPE extra and, in practice, from isRight. Tapping a cell or the submit button posts
 * an EventAnswerResult on the default EventBus and closes the card, so the card changes none of
 * the held answers itself.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventAnswerResult;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.utils.AnswerCacheManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;

/**
 * The answer card: every question of the paper by its number, grey while unanswered; answered ones
 * blue in an exam (QBANK_TIKA_TYPE 2), in practice (1) green when right and red when wrong (a
 * subjective one, short answer or journal entries, blue). A number goes to its question, the
 * button submits.
 */
public class QbankAnswerCardActivity extends QbankBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_base_answer_card);
        ((TextView) findViewById(R.id.bar_title)).setText("答题卡");
        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.qbank_answer_card_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button posts kind 2 with id 0; a cell posts kind 1 with its
                // question's id.
                EventBus.getDefault().post(new EventAnswerResult(2, 0));
                finish();
            }
        });
        // Any value other than 2 counts as practice, including a missing extra, which defaults to
        // 1.
        final boolean exam = getIntent().getIntExtra("QBANK_TIKA_TYPE", 1) == 2;
        // The list is read once and indexed by adapter position, so the cell at position n shows
        // question n + 1.
        final List<Title> questions = AnswerCacheManager.getInstance().getQuestions();
        RecyclerView grid = findViewById(R.id.qbank_rc_answer_card);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                // This is 48dp in pixels: at a density of 3.0 it is 144px, with a 24px margin
                // (size / 6) on each side.
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                RecyclerView.LayoutParams p = new RecyclerView.LayoutParams(size, size);
                p.setMargins(size / 6, size / 6, size / 6, size / 6);
                cell.setLayoutParams(p);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(16);
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Title title = questions.get(position);
                TextView cell = (TextView) holder.itemView;
                cell.setText(String.valueOf(position + 1));
                // Grey means unanswered. Answered cells are blue in an exam and for templates 8, 5
                // and 6; otherwise they are green or red according to isRight.
                int color = 0xFFE0E0E0;
                if (AnswerCacheManager.isAnswered(title)) {
                    int template = title.getTitleTemplate();
                    color = exam || template == 8 || template == 5 || template == 6 ? 0xFF2BA5E8 : isRight(title) ? 0xFF4CAF50 : 0xFFE85A4F;
                }
                cell.setBackgroundColor(color);
                // Dark text goes only on the grey cell and white on every coloured one, so this
                // literal must change together with the grey above.
                cell.setTextColor(color == 0xFFE0E0E0 ? 0xFF333333 : 0xFFFFFFFF);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventAnswerResult(1, title.getTitleId()));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return questions.size();
            }
        });
    }

    /** Right: a fill-in question with every blank right, a choice question with exactly its answers. */
    static boolean isRight(Title title) {
        // Pairs the user's and the right answers by position up to the longer list, pads the
        // shorter list with "" and trims each answer. Template 7 must match at every position.
        // Other templates compare the two sets, so order and repeats do not count: user B, A
        // against right A, B is right, while user A against right A, B gives {A, ""} against {A,
        // B} and is wrong.
        List<Title.Answer> user = title.getUserAnswers();
        List<Title.Answer> right = title.getRightAnswers();
        HashSet<String> u = new HashSet<>();
        HashSet<String> r = new HashSet<>();
        for (int i = 0; i < Math.max(user.size(), right.size()); i++) {
            String a = i < user.size() ? String.valueOf(user.get(i).getAnswer()).trim() : "";
            String b = i < right.size() ? String.valueOf(right.get(i).getAnswer()).trim() : "";
            if (title.getTitleTemplate() == 7 && !a.equals(b)) {
                return false;
            }
            u.add(a);
            r.add(b);
        }
        return u.equals(r);
    }
}

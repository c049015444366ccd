/*
 * Shows one subject's home page, chosen by the "text" argument, with a study-video panel and a
 * question-bank panel. onCreate reads the argument, and onCreateView inflates the layout, binds
 * the two label views, sets their text and attaches the click listeners. checkIsFirstStudyPractice
 * maps the code to a pair of preference keys and lets checkStudy and checkPractice pick each label
 * from its stored flag. onResume runs it again, so the labels follow the flags each time the page
 * returns.
 */
package duia.com.ssx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.utils.PreferenceUtils;

public class HomeNewFragment extends Fragment {

private RelativeLayout rl_home_qBank;
private RelativeLayout rl_home_studyVideo;
private TextView tv_home_practice;
private TextView tv_home_study;
/**
 * Subject code taken from the arguments; only "1" to "5" select preference keys, and any other
 * value leaves the labels as inflated.
 */
String text = "";
String tab_choose = "";

private Handler serverHandler = new HomeServerHandler(this);

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    if (bundle != null) {

        // Bundle.getString returns null when the key is absent; the "1".equals(text) style checks
        // accept null, so no label is changed in that case.
        text = bundle.getString("text");
    } else {
        text = "";
    }
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View view = inflater.inflate(R.layout.home_new_viewpager, null);

    tv_home_study = (TextView) view.findViewById(R.id.tv_home_study);
    tv_home_practice = (TextView) view.findViewById(R.id.tv_home_practice);
    // This must come after the two findViewById calls above, because checkStudy and checkPractice
    // write into those views.
    checkIsFirstStudyPractice();

    rl_home_studyVideo = (RelativeLayout) view.findViewById(R.id.rl_home_studyVideo);
    rl_home_studyVideo.setOnClickListener(new StudyVideoClickListener(this));

    rl_home_qBank = (RelativeLayout) view.findViewById(R.id.rl_home_qBank);
    rl_home_qBank.setOnClickListener(new QBankClickListener(this));

    return view;
}

@Override
public void onResume() {

    // Runs on every resume, so a flag stored as false while another screen was open switches the
    // label when the user comes back.
    checkIsFirstStudyPractice();
    super.onResume();
}

// ---------------------------------------------------------------------------------------------------------------
//初次开始学习
    /**
     * 判断是否是首次学习、练习
     */
    public void checkIsFirstStudyPractice() {
        ((HomeActivity) getActivity()).getTAB_CHOOSE();
        // For example, text "3" reads "is_firstStudy_kjsw" for the study label and
        // "is_firstPractice_kjsw" for the practice label.
        if ("1".equals(text)) {
            checkStudy("is_firstStudy_zxzh");
            checkPractice("is_firstPractice_cjsw");
        } else if ("2".equals(text)) {
            checkStudy("is_firstStudy_zxzs");
            checkPractice("is_firstPractice_jjfjc");
        } else if ("3".equals(text)) {
            checkStudy("is_firstStudy_kjsw");
            checkPractice("is_firstPractice_kjsw");
        } else if ("4".equals(text)) {
            checkStudy("is_firstStudy_jjf");
            checkPractice("is_firstPractice_jjf");
        } else if ("5".equals(text)) {
            checkStudy("is_firstStudy_cwgl");
            checkPractice("is_firstPractice_cwgl");
        }
    }

    /**
     * 判断学习按钮的显示
     */
    private void checkStudy(String key) {
        // A key that was never written defaults to true, so the first-time label shows until
        // something stores false.
        boolean is_firstStudy = PreferenceUtils.getBoolean(getActivity(), key, true);
        if (is_firstStudy) {//true代表首次观看
            tv_home_study.setText("开始学习");
        } else {//证明不是首次观看
            tv_home_study.setText("继续学习");
        }
    }

    /**
     * 判断练习按钮的显示
     */
    private void checkPractice(String key) {
        // Uses the same default-true rule as checkStudy, but for the practice label.
        boolean is_firstStudy = PreferenceUtils.getBoolean(getActivity(), key, true);
        if (is_firstStudy) {//true代表首次观看
            tv_home_practice.setText("马上练习");
        } else {//证明不是首次观看
            tv_home_practice.setText("继续练习");
        }
    }
}

package duia.living.sdk.core.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.helper.common.SPUtils;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.model.LivingTitleGroup;

public class ToolUtils {

    private static final String[] OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private static final String[] JUDGE = {"对", "错"};

    /** Whether none of the objects is null. */
    public static boolean NonNull(Object... objects) {
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    /** The letter of a choice option (optionId 1 is "A"). */
    public static String getQbankOption(int optionId) {
        return optionId >= 1 && optionId <= OPTIONS.length ? OPTIONS[optionId - 1] : "";
    }

    /** The list position of a choice answer ("A" is 0), or -1. */
    public static int getQbankOption(String answer) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (OPTIONS[i].equals(answer)) {
                return i;
            }
        }
        return -1;
    }

    /** The answer of a true/false option (optionId 1 is "对", 2 is "错"). */
    public static String getQbankOptionJudge(int optionId) {
        return optionId >= 1 && optionId <= JUDGE.length ? JUDGE[optionId - 1] : "";
    }

    /** The list position of a true/false answer, or -1. */
    public static int getQbankOptionJudge(String answer) {
        for (int i = 0; i < JUDGE.length; i++) {
            if (JUDGE[i].equals(answer)) {
                return i;
            }
        }
        return -1;
    }

    /** The text without the paragraph tag around it. */
    public static String removeOuterPTag(String html) {
        if (html == null) {
            return "";
        }
        String s = html.trim();
        if (s.startsWith("<p>") && s.endsWith("</p>")) {
            s = s.substring(3, s.length() - 4);
        }
        return s;
    }

    public static String removeAllSpace(String s) {
        return s == null ? "" : s.replaceAll("\\s+", "");
    }

    /** All the paper's questions, group after group. */
    public static List<LivingTitle> resetQuestionList(LivingPaper<LivingTitleGroup> paper) {
        List<LivingTitle> titles = new ArrayList<>();
        if (paper != null && paper.getTitleGroups() != null) {
            for (LivingTitleGroup group : paper.getTitleGroups()) {
                if (group.getTitles() != null) {
                    titles.addAll(group.getTitles());
                }
            }
        }
        return titles;
    }

    /** Shows the guide to the minimised quiz once, fading it in, and remembers it was shown. */
    public static void guideShowAnim(Activity activity, View guide) {
        if (guide == null) {
            return;
        }
        guide.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(guide, "alpha", 0F, 1F).setDuration(500).start();
        new SPUtils(activity, "duia_living_markTime").putInt("stk_suide_show", 1);
    }
}

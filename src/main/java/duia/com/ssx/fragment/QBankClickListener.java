/*
 * On a tap it marks the current page's practice as started in preferences, loads the stored user
 * into memory, then opens chapter practice on the fragment's activity.
 */
package duia.com.ssx.fragment;

import android.view.View;
import com.evdanix.kj.kjb.KjbLauncher;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * Opens the question bank's chapter practice; from then on the page says "continue".
 */
class QBankClickListener implements View.OnClickListener {

	private final HomeNewFragment fragment;

	QBankClickListener(HomeNewFragment fragment) {
		this.fragment = fragment;
	}

	private static final String[] KEYS = { "is_firstPractice_cjsw", "is_firstPractice_jjfjc", "is_firstPractice_kjsw",
			"is_firstPractice_jjf", "is_firstPractice_cwgl" };

	@Override
	public void onClick(View v) {
		// text must be a page number from 1 to 5: "1" gives index 0 and the first key. Anything
		// else makes parseInt or the array lookup throw.
		int page = Integer.parseInt(fragment.text) - 1;
		PreferenceUtils.putBoolean(fragment.getActivity(), KEYS[page], false);
		// The user must be in memory before the launcher opens with it.
		CacheUtil.prepareKjbUser();
		KjbLauncher.openChapterPractice(fragment.getActivity());
	}
}

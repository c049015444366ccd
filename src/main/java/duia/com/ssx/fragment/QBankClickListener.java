package duia.com.ssx.fragment;

import android.view.View;
import com.evdanix.kj.kjb.KjbLauncher;
import duia.com.ssx.utils.CacheUtil;

/**
 * Opens the question bank's chapter practice.
 */
class QBankClickListener implements View.OnClickListener {

	private final HomeNewFragment fragment;

	QBankClickListener(HomeNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CacheUtil.prepareKjbUser();
		KjbLauncher.openChapterPractice(fragment.getActivity());
	}
}

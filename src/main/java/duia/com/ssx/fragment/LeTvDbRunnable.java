package duia.com.ssx.fragment;

import duia.com.ssx.db.LeDownloadDao;

/**
 * Copies the downloaded lectures of this level into the LeCloud download table.
 */
class LeTvDbRunnable implements Runnable {

	private final VideoFragment fragment;

	LeTvDbRunnable(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		LeDownloadDao leDownloadDao = new LeDownloadDao(fragment.getActivity());
		leDownloadDao.addSSXDownloadDBToLeTVDownload(fragment.downloadDao, fragment.user_id, fragment.videoSubject);
		leDownloadDao.closeDB();
	}
}

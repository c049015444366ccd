package duia.com.ssx.activity.usercenter;


/**
 * Scrolls the conversation to its last message.
 */
class ScrollToBottomTask implements Runnable {

	private final UmengResActivity activity;

	ScrollToBottomTask(UmengResActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackListView.setSelection(activity.adapter.getCount() - 1);
	}
}

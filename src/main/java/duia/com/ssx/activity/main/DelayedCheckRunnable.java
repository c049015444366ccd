package duia.com.ssx.activity.main;

/**
 * After the sign-in or user centre screen has opened, closes the sliding menu behind it.
 */
class DelayedCheckRunnable implements Runnable {

	private final HomeActivity activity;

	DelayedCheckRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.id_menu.isOpen()) {
			activity.id_menu.closeMenu();
		}
	}
}

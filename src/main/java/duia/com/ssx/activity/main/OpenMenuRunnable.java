package duia.com.ssx.activity.main;

/**
 * Opens the sliding menu (shown once on the first start).
 */
class OpenMenuRunnable implements Runnable {

	private final HomeActivity activity;

	OpenMenuRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.id_menu.isOpen()) {
			activity.id_menu.toggle();
		}
	}
}

/*
 * Chains the push icon's animations: when the drop-in animator it listens to ends, it starts the
 * bounce set it was given, but only while the home screen is not finishing.
 */
package duia.com.ssx.activity.main;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * When the push icon has dropped in, starts its bounce.
 */
class ShowPushAnimListener extends AnimatorListenerAdapter {

	private final HomeActivity activity;
	private final AnimatorSet next;

	ShowPushAnimListener(HomeActivity activity, AnimatorSet next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!activity.isFinishing()) {
			next.start();
		}
	}
}

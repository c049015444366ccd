package duia.com.ssx.activity.main;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * After a shake of the red-packet icon, the next one comes 2 s later while it is still untapped.
 */
class HongbaoAnimEndListener extends AnimatorListenerAdapter {

	private final LivingActivity activity;

	HongbaoAnimEndListener(LivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (activity.hongbaoEnabled) {
			activity.handler.sendEmptyMessageDelayed(2, 2000);
		}
	}
}

/*
 * Puts a selector page under a top page and lets the user drag the top page sideways to show or
 * hide the selector, or toggle it from code. A touch-down records the finger x, moves relayout the
 * top page by the drag distance, and a release snaps it open or closed with a short translate
 * animation. switchTopPageStatu does the same toggle with a longer animation, and lockAnimation
 * blocks touches and toggles while an animation runs. showShy nudges the top page right and left
 * in a loop until a touch or toggle stops it. setSelectorPage and setTopPage must be called before
 * any touch or toggle, because every path dereferences both pages.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class SlideToShowView extends AbsoluteLayout {

	/**
	 * Both pages stay null until setTopPage and setSelectorPage assign them.
	 */
	private LinearLayout linearLayout_top_page;
	private LinearLayout linearLayout_page_selector;

	// 选择器菜单划动页面相关
	private boolean slide = false;
	/**
	 * Starts closed, so the first drag or toggle is an opening one.
	 */
	private SLIDE_TYPE slideType = SLIDE_TYPE.SLIDE_CLOSED;

	// 选择器菜单的划动效果的处理者
	private Timer timer = new Timer();// 定时队列
	private SlideTask slideTask = new SlideTask();

	// 接收定时任务发来的移动消息并移动控件
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries an ordinal of SMOTH_SLIDE_TYPE, msg.obj the view to move and
			// msg.arg1 its new left edge; width and vertical bounds are kept.
			SMOTH_SLIDE_TYPE slide_type = SlideToShowView.SMOTH_SLIDE_TYPE
					.values()[msg.what];
			View view = (View) msg.obj;
			switch (slide_type) {
			case SLIDE_RIGHT:
			case SLIDE_LEFT:
				view.layout(msg.arg1, view.getTop(), msg.arg1
						+ view.getWidth(), view.getBottom());
				break;
			case SLIDE_COMPLETE:
				view.layout(msg.arg1, view.getTop(), msg.arg1
						+ view.getWidth(), view.getBottom());
				// The completion message also cancels slideTask so the timer posts no further
				// steps.
				slideTask.cancel();
			}
		}
	};

	/** 是否展现害羞动画 */
	private boolean isShowShy = false;
	/** 是否强制停止害羞动画 */
	private boolean forceStopShy = false;

	/** 创建向右运动的Translate Animation */
	private TranslateAnimation translateAnimationShyToRight = new TranslateAnimation(
			0.0F, 50.0F, 0.0F, 0.0F);
	/** 创建向左运动的Translate Animation */
	private TranslateAnimation translateAnimationShyToLeft = new TranslateAnimation(
			0.0F, -50.0F, 0.0F, 0.0F);

	/**
	 * Created in initWidget and used to post the selector's visibility change from an animation
	 * callback onto this handler's queue.
	 */
	private Handler handlerShowMenu;

	// 手指在屏幕上操作的x坐标
	private int fingerX = -1;
	// 是否允许动画执行，为true时不允许动画被执行
	private boolean lockAnimation = false;

	public SlideToShowView(Context context) {
		super(context);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	public SlideToShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	public SlideToShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initWidget();
		initWidgetListener();
	}

	private Context context;

	private void initWidgetListener() {
	}

	private void initWidget() {
		handlerShowMenu = new Handler();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the shy loop runs, the first touch is not dispatched and forceStopShy is set, so
		// the next end of a shy animation opens the selector instead of repeating.
		if (isShowShy) {
			isShowShy = false;
			forceStopShy = true;
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event is swallowed while an animation runs, so a drag cannot relayout the page
		// mid-animation.
		if (lockAnimation) {
			return true;
		}

		int x = (int) event.getX();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fingerX = x;
			// A tap while open closes the selector at once through the same toggle used from code.
			if (slideType.equals(SLIDE_TYPE.SLIDE_OPEN)) {
				switchTopPageStatu();
			}
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 开启Slide
			if (!slide
					&& fingerX < linearLayout_page_selector.getRight() * 2 / 3
					&& x - fingerX > 0 && slideType == SLIDE_TYPE.SLIDE_CLOSED) {
				slide = true;
			}

			// 关闭Slide
			if (!slide && fingerX > linearLayout_page_selector.getRight()
					&& x - fingerX < 0 && slideType == SLIDE_TYPE.SLIDE_OPEN) {
				slide = true;
			}

			// 是否是开启任务
			if (slide && slideType == SLIDE_TYPE.SLIDE_CLOSED) {
				linearLayout_page_selector.setVisibility(VISIBLE);
				// With the selector's left at 0 and the finger moved from 40 to 160, the top
				// page's left edge becomes 120.
				int animatinX = linearLayout_page_selector.getLeft()
						+ (x - fingerX);
				linearLayout_top_page.layout(animatinX,
						linearLayout_top_page.getTop(), animatinX
								+ linearLayout_top_page.getWidth(),
						linearLayout_top_page.getBottom());

				// Past four fifths of the selector width (240 for a width of 300) the event is
				// rewritten as ACTION_UP and handled again, so the page snaps open without waiting
				// for the finger to lift.
				if (x > linearLayout_page_selector.getWidth() * 4 / 5) {
					event.setAction(MotionEvent.ACTION_UP);
					return onTouchEvent(event);
				}
			}

			// 是否是关闭任务
			if (slide && slideType == SLIDE_TYPE.SLIDE_OPEN) {
				// With the selector's right at 300 and the finger moved from 400 to 350, the top
				// page's left edge becomes 250.
				int animatinX = linearLayout_page_selector.getRight()
						- (fingerX - x);
				linearLayout_top_page.layout(animatinX,
						linearLayout_top_page.getTop(), animatinX
								+ linearLayout_top_page.getWidth(),
						linearLayout_top_page.getBottom());
			}

		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (lockAnimation) {
				return true;
			}

			// 超过一定长度，打开Slide
			if (linearLayout_top_page.getLeft() >= linearLayout_page_selector.getRight() / 2) {
				// The open resting place is 2 pixels right of the selector's right edge.
				final int animatinX = linearLayout_page_selector.getRight() + 2;
				AnimationListener animationListener = new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						lockAnimation = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						linearLayout_top_page.layout(animatinX,
								linearLayout_top_page.getTop(), animatinX
										+ linearLayout_top_page.getWidth(),
								linearLayout_top_page.getBottom());
						lockAnimation = false;
					}
				};

				TranslateAnimation animation_slide = new TranslateAnimation(linearLayout_top_page.getLeft(), animatinX, 0, 0);
				animation_slide.setDuration(200);
				animation_slide.setFillEnabled(true);
				animation_slide.setFillBefore(true);
				LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
						animation_slide, 0f);

				linearLayout_top_page
						.setLayoutAnimation(layoutAnimationController);
				linearLayout_top_page.startLayoutAnimation();

				animation_slide.setAnimationListener(animationListener);

				// State and the listener are updated at once, before the animation ends.
				this.slide = false;
				slideType = SLIDE_TYPE.SLIDE_OPEN;

				onTopPageSlideListener.onSlideOpen();
			}

			// 不足一定长度，复原Slide
			if (linearLayout_top_page.getLeft() < linearLayout_page_selector
					.getRight() / 2) {
				// Springing back puts the top page at the selector's left edge, and the selector
				// is hidden once the animation ends.
				final int animationX = linearLayout_page_selector.getLeft();
				AnimationListener animationListener = new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						linearLayout_top_page.layout(animationX,
								linearLayout_top_page.getTop(), animationX
										+ linearLayout_top_page.getWidth(),
								linearLayout_top_page.getBottom());
						linearLayout_page_selector.setVisibility(View.INVISIBLE);
					}
				};
				TranslateAnimation animation_slide = new TranslateAnimation(linearLayout_top_page.getLeft(), 0, 0, 0);
				animation_slide.setDuration(200);
				animation_slide.setFillAfter(true);
				LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
						animation_slide, 0f);
				linearLayout_top_page
						.setLayoutAnimation(layoutAnimationController);
				linearLayout_top_page.startLayoutAnimation();
				animation_slide.setAnimationListener(animationListener);

				this.slide = false;
				slideType = SLIDE_TYPE.SLIDE_CLOSED;
				onTopPageSlideListener.onSlideClose();
			}
		}
		return true;
	}

	/**
	 * 添加Slide页面选择控件
	 * 
	 * @param view
	 */
	public void setSelectorPage(LinearLayout view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout_page_selector = view;
		addView(linearLayout_page_selector, layoutParams);
		linearLayout_page_selector.setVisibility(View.INVISIBLE);
	}

	public void setTopPage(LinearLayout view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout_top_page = view;
		this.addView(linearLayout_top_page, layoutParams);
	}

	/**
	 * 打开或关闭Slider
	 */
	public int switchTopPageStatu() {

		// Returns -1 and does nothing while an animation runs, 1 when closing and 0 when opening;
		// it first stops any running shy loop.
		if (isShowShy) {
			isShowShy = false;
			forceStopShy = true;
		}

		// 动画执行中时不处理
		if (lockAnimation) {
			return -1;
		}
		if (slideType == SLIDE_TYPE.SLIDE_OPEN) {
			// 展开状态点击时
			final int x = linearLayout_page_selector.getLeft();

			AnimationListener animationListener = new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					lockAnimation = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					linearLayout_top_page.layout(x,
							linearLayout_top_page.getTop(), x
									+ linearLayout_top_page.getWidth(),
							linearLayout_top_page.getBottom());
					// The selector is hidden only when the closing animation ends, so it stays
					// visible while the top page slides over it.
					linearLayout_page_selector.setVisibility(View.INVISIBLE);
					lockAnimation = false;
				}
			};
			TranslateAnimation animation_slide = new TranslateAnimation(
					linearLayout_page_selector.getRight(), 0, 0, 0);
			animation_slide.setDuration(300);
			animation_slide.setFillAfter(true);
			LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
					animation_slide, 0f);
			linearLayout_top_page
					.setLayoutAnimation(layoutAnimationController);
			animation_slide.setAnimationListener(animationListener);
			linearLayout_top_page.startLayoutAnimation();

			slide = false;
			slideType = SLIDE_TYPE.SLIDE_CLOSED;
			onTopPageSlideListener.onSlideClose();

			return 1;

		} else {
			// 关闭状态点击时
			final int x = linearLayout_page_selector.getRight() + 2;
			AnimationListener animationListener = new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Making the selector visible is posted to handlerShowMenu, and lockAnimation
					// is set in that posted runnable rather than directly in the callback.
					handlerShowMenu.post(new Runnable() {
						@Override
						public void run() {
							linearLayout_page_selector.setVisibility(View.VISIBLE); // 使菜单列表可见
							lockAnimation = true;
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					linearLayout_top_page.layout(x,
							linearLayout_top_page.getTop(), x
									+ linearLayout_top_page.getWidth(),
							linearLayout_top_page.getBottom());
					lockAnimation = false;
				}
			};
			TranslateAnimation animation_slide = new TranslateAnimation(linearLayout_top_page.getLeft(), x, 0, 0);
			animation_slide.setDuration(300);
			animation_slide.setFillEnabled(true);
			animation_slide.setFillBefore(true);

			LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
					animation_slide, 0f);
			animation_slide.setAnimationListener(animationListener);
			// The opening animation runs on the top page itself through startAnimation, while the
			// closing one runs as a layout animation.
			linearLayout_top_page.startAnimation(animation_slide);
			this.slide = false;
			this.slideType = SLIDE_TYPE.SLIDE_OPEN;
			onTopPageSlideListener.onSlideOpen();
			return 0;
		}
	}

	/**
	 * 强制转换到选择器菜单为打开状态
	 */
	public boolean switchToOpen() {
		// True only means the selector was closed when called; the toggle itself still does
		// nothing while lockAnimation is set.
		if (slideType == SLIDE_TYPE.SLIDE_CLOSED) {
			switchTopPageStatu();
			return true;
		}
		return false;
	}

	/**
	 * 强制转换到选择器菜单为关闭状态
	 */
	public boolean switchToClose() {
		// True only means the selector was open when called; the toggle is skipped while an
		// animation runs.
		if (slideType == SLIDE_TYPE.SLIDE_OPEN) {
			switchTopPageStatu();
			return true;
		}
		return false;
	}

	/**
	 * 显示动画，自动打开选择菜单，左右晃动后自动隐藏
	 */
	public void showShy() {
		// Each leg of the loop takes 1000 ms: the page moves 50 pixels right, is laid out at x 50,
		// bounces back 50 pixels left, is laid out at x 0 and starts again.
		isShowShy = true;

		// 向右运动
		this.translateAnimationShyToRight.setDuration(1000);
		this.translateAnimationShyToRight.setFillEnabled(true);
		this.translateAnimationShyToRight.setFillBefore(true);

		AnimationListener animationListenerToRight = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The selector is shown for each rightward leg and hidden again at the end of each
				// leftward leg.
				linearLayout_page_selector.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!forceStopShy) {
					linearLayout_top_page.layout(50,
							linearLayout_top_page.getTop(),
							50 + linearLayout_top_page.getWidth(),
							linearLayout_top_page.getBottom());
					linearLayout_top_page
							.startAnimation(translateAnimationShyToLeft);
				} else {
					// When stopped after a rightward leg, the loop ends by opening the selector.
					switchToOpen();
				}
			}

		};
		this.translateAnimationShyToRight
				.setAnimationListener(animationListenerToRight);

		// 向左运动
		this.translateAnimationShyToLeft.setDuration(1000);
		this.translateAnimationShyToLeft.setFillAfter(true);
		this.translateAnimationShyToLeft
				.setInterpolator(AnimationUtils.loadInterpolator(context,
						android.R.anim.bounce_interpolator));

		AnimationListener animationListenerToLeft = new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linearLayout_page_selector.setVisibility(View.INVISIBLE);
				if (!forceStopShy) {
					linearLayout_top_page.layout(0,
							linearLayout_top_page.getTop(),
							linearLayout_top_page.getWidth(),
							linearLayout_top_page.getBottom());
					linearLayout_top_page
							.startAnimation(translateAnimationShyToRight);
				} else {
					// When stopped after a leftward leg, the page is put back at x 0 before the
					// selector opens.
					linearLayout_top_page.layout(0,
							linearLayout_top_page.getTop(),
							linearLayout_top_page.getWidth(),
							linearLayout_top_page.getBottom());
					switchToOpen();
				}
			}
		};
		this.translateAnimationShyToLeft
				.setAnimationListener(animationListenerToLeft);

		// 初始开始向右移动动画
		linearLayout_top_page.startAnimation(translateAnimationShyToRight);
	}

	/** Slide滑动页面的切换菜单状态的事件接口 */
	private OnTopPageSlideListener onTopPageSlideListener = new OnTopPageSlideListener() {

		// The default listener does nothing, so the open and close calls need no null check when
		// no listener has been set.
		@Override
		public void onSlideOpen() {
		}

		@Override
		public void onSlideClose() {
		}
	};

	/**
	 * Constants are sent as ordinals in Message.what and decoded by index in the handler, so
	 * reordering them changes how queued messages are read.
	 */
	private enum SMOTH_SLIDE_TYPE {
		SLIDE_LEFT, SLIDE_RIGHT, SLIDE_COMPLETE
	}

	public void setOnTopPageSlideListener(
			OnTopPageSlideListener onTopPageSlideListener) {
		this.onTopPageSlideListener = onTopPageSlideListener;
	}

	/** Slide滑动页面的切换菜单状态的事件接口 */
	public static interface OnTopPageSlideListener {
		void onSlideOpen();

		void onSlideClose();
	}

	/** 用于说明SlidingGroup当前是开启还是关闭的状态 */
	public enum SLIDE_TYPE {
		SLIDE_OPEN, SLIDE_CLOSED
	}

	/**
	 * Each timer run builds one step of a leftward slide: the next x is fromX minus 4 times the
	 * run count, and once that no longer exceeds toX a completion message with toX is sent
	 * instead. With fromX 20 and toX 10 the runs send 20, 16, 12 and then complete at 10. Other
	 * slide types send nothing, though the count still grows.
	 */
	private class SlideTask extends TimerTask {

		private int fromX;
		private int toX;
		private View view;
		private SMOTH_SLIDE_TYPE slide_type;
		private int slideIndex = 0;
		private final int slideLength = 4;

		@Override
		public void run() {
			// run executes on the Timer thread, so the view is moved only by the handler receiving
			// the message.
			Message message = new Message();
			message.what = slide_type.ordinal();
			message.obj = view;
			switch (slide_type) {
			case SLIDE_LEFT:
				if (fromX - slideIndex * slideLength > toX) {
					message.arg1 = fromX - slideIndex * slideLength;
					handler.sendMessage(message);
				} else {
					message.what = SMOTH_SLIDE_TYPE.SLIDE_COMPLETE.ordinal();
					message.arg1 = toX;
					handler.sendMessage(message);
				}
				break;
			default:
				break;
			}
			this.slideIndex++;
		}

		public void setSlideType(SMOTH_SLIDE_TYPE type) {
			this.slide_type = type;
		}

		/**
		 * Resetting slideIndex makes each new slide begin exactly at fromX.
		 */
		public void setSlideX(View view, int fromX, int toX) {
			this.fromX = fromX;
			this.toX = toX;
			this.view = view;
			this.slideIndex = 0;
		}
	}
}

/*
 * Flips between two views by rotating their container in 3D, in two stages. A forward trigger,
 * such as a list item click or applyRotation(), turns the container away using the view01 out
 * angles. When that stage ends, SwapViews hides view01, shows view02 and turns the container back
 * in. A backward trigger, such as the button or applyRotationBack(), does the same in reverse, and
 * the sign of the position passed along selects the direction. Rotation centers are resolved from
 * marker or pixel settings by initDatas just before each rotation, since they can depend on the
 * container's current width.
 */
package com.garvador.app.Tiiku;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

public class L3DTransition {

	/**
	 * The markers are negative so they never clash with pixel coordinates of 0 or more; any
	 * setting of -1, -2 or -3 is read as a marker.
	 */
	public static final int LEFT=-1;
	
	public static final int CENTER=-2;
	
	public static final int RIGHT=-3;
	
	/**
	 * Resolved rotation centers, recomputed by initDatas before every rotation from the viewIn and
	 * viewOut settings.
	 */
	private int centerInX;
	private int centerInY;
	private int centerInZ;

	private int centerOutX;
	private int centerOutY;
	private int centerOutZ;

	private int count = 0;

	private ViewGroup viewGroup = null;

	private View view01;
	private View view02;
	private ListView listView;
	
	private Button button;
	
	/**
	 * With the defaults, the outgoing side turns from 0 to -90 degrees, leaving the container
	 * edge-on. The incoming side then turns from 90 back to 0.
	 */
	private int view01OutBeginAngle=0;
	private int view01OutEndAngle=-90;

	private int view01InBeginAngle=90;
	private int view01InEndAngle=0;

	private int view02OutBeginAngle=0;
	private int view02OutEndAngle=-90;

	private int view02InBeginAngle=90;
	private int view02InEndAngle=0;

	/**
	 * The defaults pivot at the left edge (-1 = LEFT) and at the CENTER marker (-2) on Y. The
	 * container recedes to depth -310 on the way out and starts at depth 310 on the way in.
	 */
	private int viewInX=-1;
	private int viewInY=-2;
	private int viewInZ=310;

	private int viewOutX=-1;
	private int viewOutY=-2;
	private int viewOutZ=-310;

	public L3DTransition() {
	}

	public L3DTransition(ViewGroup viewGroup, View view01,
			ListView listView, View view02,Button button) {
		setViews(viewGroup, view01, listView, view02,button);
	}

	/**
	 * Only this overload attaches the click listeners that start rotations, and only for a
	 * non-null button or list.
	 */
	public void setViews(ViewGroup viewGroup, View view01,
			ListView listView, View view02,Button button) {
		
		this.viewGroup = viewGroup;
		this.view01 = view01;
		this.listView = listView;
		this.view02 = view02;
		this.button = button;
		initWidgetsListener();
	}
	
	/**
	 * This overload leaves the listeners, list and button untouched, so rotations must be started
	 * through applyRotation() or applyRotationBack().
	 */
	public void setViews(ViewGroup viewGroup, View viewInfo,View view){
		this.viewGroup=viewGroup;
		this.view01=viewInfo;
		this.view02=view;
	}
	
	public void setViewAngle(int view01_out_begin,int view01_out_end,int view01_in_begin,int view01_in_end,
			int view02_out_begin,int view02_out_end,int view02_in_begin,int view02_in_end)
	{
		this.view01OutBeginAngle=view01_out_begin;
		this.view01OutEndAngle=view01_out_end;
		
		this.view01InBeginAngle=view01_in_begin;
		this.view01InEndAngle=view01_in_end;
		
		this.view02OutBeginAngle=view02_out_begin;
		this.view02OutEndAngle=view02_out_end;
		
		this.view02InBeginAngle=view02_in_begin;
		this.view02InEndAngle=view02_in_end;
	}
	
	/**
	 * Each coordinate is either a LEFT/CENTER/RIGHT marker or an absolute pixel value; the z
	 * values are used as depths directly.
	 */
	public void setCenter(int x,int y,int z,int out_x,int out_y,int out_z)
	{
		this.viewInX=x;
		this.viewInY=y;
		this.viewInZ=z;
		
		this.viewOutX=out_x;
		this.viewOutY=out_y;
		this.viewOutZ=out_z;
	}

	private void initDatas() {
		
		// Markers map to 0, half the container width or the full width. For example, with a width
		// of 720, CENTER gives 360 and RIGHT gives 720. The Y markers are resolved from the width
		// as well.
		switch (viewInX) {
			case LEFT:
				{
					centerInX=0;
				}
				
				break;
			case CENTER:
				{
					centerInX=viewGroup.getWidth()/2;
				}
				
				break;
			case RIGHT:
				{
					centerInX=viewGroup.getWidth();
				}
				
				break;
	
			default:
				centerInX=viewInX;
				
				break;
		}
		
		switch (viewInY) {
		case LEFT:
			{
				centerInY=0;
			}
			
			break;
		case CENTER:
			{
				centerInY=viewGroup.getWidth()/2;
			}
			
			break;
		case RIGHT:
			{
				centerInY=viewGroup.getWidth();
			}
			
			break;

		default:
			centerInY=viewInY;
			
			break;
	}
		
		centerInZ=viewInZ;
		
		switch (viewOutX) {
		case LEFT:
			{
				centerOutX=0;
			}
			
			break;
		case CENTER:
			{
				centerOutX=viewGroup.getWidth()/2;
			}
			
			break;
		case RIGHT:
			{
				centerOutX=viewGroup.getWidth();
			}
			
			break;

		default:
			centerOutX=viewOutX;
			
			break;
	}
		
		switch (viewOutY) {
		case LEFT:
			{
				centerOutY=0;
			}
			
			break;
		case CENTER:
			{
				centerOutY=viewGroup.getWidth()/2;
			}
			
			break;
		case RIGHT:
			{
				centerOutY=viewGroup.getWidth();
			}
			
			break;

		default:
			centerOutY=viewOutY;
			
			break;
	}
		
		centerOutZ=viewOutZ;
	}

	private void initWidgetsListener() {
		if(button!=null)
			setButtonListener(button);
		
		if(listView!=null)
			setListViewListener(listView);
	}

	private void setButtonListener(Button button) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
			
				initDatas();
				// Position -1 makes SwapViews take the backward path and bring view01 back.
				applyRotation(-1, view02OutBeginAngle,
						view02OutEndAngle);
			
				// The callback runs right away, while the rotation is still starting, not after it
				// finishes.
				buttonClickListener.click();
			}
		};

		button.setOnClickListener(onClickListener);
	}

	
	private void setListViewListener(ListView listView) {
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				initDatas();
				// Only the sign of the item position matters later: any position of 0 or more
				// makes SwapViews show view02.
				applyRotation(position, view01OutBeginAngle,
						view01OutEndAngle);

				listViewClickListener.click(position);
			}

		};

		listView.setOnItemClickListener(onItemClickListener);
	}
	

	/**
	 * Runs the outgoing stage for 500 ms around the out center with an accelerating curve.
	 * fillAfter keeps the last edge-on frame until the incoming stage replaces it.
	 */
	private void applyRotation(int position, float start, float end) {
		Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(start, end,
				centerOutX, centerOutY, centerOutZ, true);
		rotate3dAnimation.setDuration(500);
		rotate3dAnimation.setFillAfter(true);
		rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
		rotate3dAnimation.setAnimationListener(new DisplayNextView(position));

		// The animation is applied to the whole container, so both child views rotate together.
		viewGroup.startAnimation(rotate3dAnimation);
	}
	
	/**
	 * Forward flip from code; position 0 selects the path that shows view02.
	 */
	public void applyRotation(){
		initDatas();
		applyRotation(0, view01OutBeginAngle,
				view01OutEndAngle);
	}
	
	public void applyRotationBack(){
		initDatas();
		applyRotation(-1, view02OutBeginAngle,
				view02OutEndAngle);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Posts the swap to the view's queue so it runs after this animation callback returns
		 * instead of inside it.
		 */
		public void onAnimationEnd(Animation animation) {
			viewGroup.post(new SwapViews(mPosition, view01, view02));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private int mPosition = 0;
		private View view01;
		private View view02;

		private Rotate3dAnimation rotate3dAnimation;

		public SwapViews(int position, View v01, View v02) {
			mPosition = position;
			this.view01 = v01;
			this.view02 = v02;
		}

		public void run() {

			// A position of 0 or more means forward: view02 takes view01's place and rotates in
			// with the view02 in angles. -1 restores view01 and also brings it to the front.
			if (mPosition > -1) {
				view01.setVisibility(View.GONE);
				view02.setVisibility(View.VISIBLE);

				view02.requestFocus();

				rotate3dAnimation = new Rotate3dAnimation(view02InBeginAngle,view02InEndAngle,
						centerInX, centerInY, centerInZ, false);
			} else {
				view02.setVisibility(View.GONE);
				view01.setVisibility(View.VISIBLE);

				view01.requestFocus();
				view01.bringToFront();
				rotate3dAnimation = new Rotate3dAnimation(view01InBeginAngle,view01InEndAngle,
						centerInX, centerInY, centerInZ, false);
			}

			// The incoming stage mirrors the outgoing one with 500 ms and fillAfter, but
			// decelerates so the view settles into place.
			rotate3dAnimation.setDuration(500);
			rotate3dAnimation.setFillAfter(true);
			rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
			viewGroup.startAnimation(rotate3dAnimation);
		}
	}

	/**
	 * Rotates the transformed view about the vertical axis while moving it along the depth axis,
	 * pivoting at a given point.
	 */
	private class Rotate3dAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		private Camera mCamera;

		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depthZ, boolean reverse) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
			mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here so it exists before the framework calls
			// applyTransformation.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear in interpolated time: from 0 to -90 at time 0.5 gives -45 degrees.
			float degrees = fromDegrees
					+ ((mToDegrees - fromDegrees) * interpolatedTime);
			
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final Matrix matrix = t.getMatrix();
			camera.save();

			// When reversed, depth grows from 0 to mDepthZ as the rotation runs; otherwise it
			// shrinks from mDepthZ back to 0.
			if (mReverse) {
				camera.translate(0, 0, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0, 0, mDepthZ * (1 - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Moving the pivot to the origin before the camera matrix and back after it makes the
			// rotation turn about (centerX, centerY) rather than the top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	/**
	 * No-op defaults let the click handlers call the listeners without null checks.
	 */
	private ButtonClickListener buttonClickListener = new ButtonClickListener() {

		public void click() {

		}
	};

	public void setButtonClickListener(ButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	private ListViewClickListener listViewClickListener = new ListViewClickListener() {

		public void click(int position) {

		}
	};
	
	
	public void setListViewClickListener(ListViewClickListener listViewClickListener) {
		this.listViewClickListener = listViewClickListener;
	}

	public interface ListViewClickListener {
		public void click(int position);
	}

	public interface ButtonClickListener {
		public void click();
	}
}

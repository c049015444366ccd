/*
 * Moves the tab underline ll_line of a PrimaryFragment so it follows a two-page ViewPager, and
 * recolors the two tab labels to match. The listener keeps no state of its own. It reads and
 * writes the fragment's package-private fields beginPosition, endPosition, currentFragmentIndex,
 * isEnd and item_width, so item_width must be set before any page event arrives. While the user
 * drags, onPageScrolled moves the line with the finger. When the pager starts settling,
 * onPageScrollStateChanged stops that tracking and snaps the line onto the tab. onPageSelected
 * jumps the line to the chosen tab and records which tab is active.
 */
package duia.com.ssx.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.activity.main.HomeActivity;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
final PrimaryFragment primaryFragment;
	public MyOnPageChangeListener(PrimaryFragment primaryFragment) {
		this.primaryFragment=primaryFragment;
	}
	@Override
	public void onPageSelected(int position) {
       // Zero-length move from where the line was last drawn to the chosen tab's left edge; for
       // example, position 1 with item_width 540 lands at x 540.
       Animation animation=new TranslateAnimation(primaryFragment.endPosition, position*primaryFragment.item_width, 0,0);//平移动画
       primaryFragment.beginPosition=position*primaryFragment.item_width;
       primaryFragment.currentFragmentIndex=position;
       if (animation!=null) {
    	   animation.setFillAfter(true);//动画终止时停留在最后一帧~不然会回到没有执行前的状态
    	   animation.setDuration(0);//动画持续时间
    	   primaryFragment.ll_line.startAnimation(animation);//开始动画
       	}
       // home_navigation is written on both the fragment and HomeActivity, so getActivity() must
       // be a HomeActivity here. Positions other than 0 and 1 change neither the labels nor the
       // flag.
       if (position==0) {
    	   primaryFragment.home_navigation="1";
    	   ((HomeActivity)primaryFragment.getActivity()).home_navigation="1";
    	   primaryFragment.tv_home_kjjc.setTextColor(primaryFragment.getResources().getColor(R.color.ssx_main_color));
    	   primaryFragment.tv_home_cjfg.setTextColor(primaryFragment.getResources().getColor(R.color.homeblack));
    	   
       }else if (position==1) {
    	   primaryFragment.home_navigation="2";
    	   ((HomeActivity)primaryFragment.getActivity()).home_navigation="2";
    	   primaryFragment.tv_home_kjjc.setTextColor(primaryFragment.getResources().getColor(R.color.homeblack));
    	   primaryFragment.tv_home_cjfg.setTextColor(primaryFragment.getResources().getColor(R.color.ssx_main_color));
       }
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// isEnd is false only from the start of a drag until settling begins, so the line follows
		// the finger and not the settle.
		if(primaryFragment.isEnd==false){
             // Dragging forward from the current page: on page 0 with offset 0.5 and item_width
             // 540, endPosition is 0 + 270 = 270.
             if (primaryFragment.currentFragmentIndex==position) {
            	 primaryFragment.endPosition=primaryFragment.item_width*primaryFragment.currentFragmentIndex+(int)(primaryFragment.item_width*positionOffset);
			}
             // Dragging back toward the previous page: with current index 1, position 0 and offset
             // 0.25, endPosition is 540 - (int)(540 * 0.75) = 135.
             if (primaryFragment.currentFragmentIndex==position+1) {
            	 primaryFragment.endPosition=primaryFragment.item_width*primaryFragment.currentFragmentIndex-(int)(primaryFragment.item_width*(1-positionOffset));
			}
             Animation animation=new TranslateAnimation(primaryFragment.beginPosition, primaryFragment.endPosition, 0, 0);
             animation.setFillAfter(true);
             animation.setDuration(0);
             primaryFragment.ll_line.startAnimation(animation);
             // Each frame starts from the previous frame's end, so the chain of zero-length
             // animations forms one continuous move.
             primaryFragment.beginPosition=primaryFragment.endPosition;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// ViewPager scroll state 1 is dragging and 2 is settling.
		if (state==1) {
			primaryFragment.isEnd=false;
		}else if (state==2) {
			primaryFragment.isEnd=true;
			// After this point, onPageScrolled ignores further offsets, and the next drag starts
			// from the tab's edge.
			primaryFragment.beginPosition=primaryFragment.currentFragmentIndex*primaryFragment.item_width;
			// The line is snapped onto the tab only when the pager's current item matches
			// currentFragmentIndex. endPosition is then aligned so the next move starts from
			// there.
			if (primaryFragment.viewPager.getCurrentItem()==primaryFragment.currentFragmentIndex) {
				primaryFragment.ll_line.clearAnimation();
				Animation animation=new TranslateAnimation(primaryFragment.endPosition, primaryFragment.currentFragmentIndex*primaryFragment.item_width, 0, 0);//平移动画
				animation.setFillAfter(true);//动画终止时停留在最后一帧~不然会回到没有执行前的状态
				animation.setDuration(1);//动画持续时间
				primaryFragment.ll_line.startAnimation(animation);
				primaryFragment.endPosition=primaryFragment.currentFragmentIndex*primaryFragment.item_width;
			}
		}
	}

}

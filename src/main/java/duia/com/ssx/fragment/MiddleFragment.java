/*
 * Shows a three-page pager of HomeNewFragment pages for subject codes "3", "4" and "5", with a
 * header tab for each page and a sliding underline one third of the screen wide. onActivityCreated
 * sizes the underline, builds the pages and wires the tab clicks, in that order.
 * MyOnPageChangeListener keeps the underline offset, the tab colours and the navigation code in
 * step with the pager. It writes that code both here and into HomeActivity. The underline state
 * (beginPosition, endPosition, currentFragmentIndex, isEnd) is shared through the fragment's
 * fields and changed by all three callbacks.
 */
package duia.com.ssx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.view.WrapContentViewPager;

import java.util.ArrayList;

public class MiddleFragment extends Fragment implements View.OnClickListener {


	 WrapContentViewPager viewPager;
	 private ArrayList<Fragment> fragments;
	 private MiddleFragmentPagerAdapter fragmentPagerAdapter;
	private RelativeLayout rl_layout_kjsw;
	private RelativeLayout rl_layout_jjf;
	private RelativeLayout rl_layout_cwgl;
	TextView tv_home_cwgl;
	TextView tv_home_jjf;
	TextView tv_home_kjsw;
	LinearLayout ll_line_middle;

	//移动的界线
	int item_width;
	/**
	 * beginPosition and endPosition are the underline's start and target x offsets for the next
	 * zero-length translate animation.
	 */
	int beginPosition;
	int endPosition;
	private int mScreenWidth;
	int currentFragmentIndex;
	/**
	 * Code of the selected page; it starts at "3" to match page 0.
	 */
	String home_navigation = "3";
	/**
	 * Set false when a drag starts and true when the pager starts settling; onPageScrolled moves
	 * the underline only while it is false.
	 */
	boolean isEnd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_middle, container, false);

		viewPager = (WrapContentViewPager) view.findViewById(R.id.pager);
		rl_layout_kjsw = (RelativeLayout) view.findViewById(R.id.rl_layout_kjsw);
		rl_layout_jjf = (RelativeLayout) view.findViewById(R.id.rl_layout_jjf);
		rl_layout_cwgl = (RelativeLayout) view.findViewById(R.id.rl_layout_cwgl);

		tv_home_kjsw = (TextView) view.findViewById(R.id.tv_home_kjsw);
		tv_home_jjf = (TextView) view.findViewById(R.id.tv_home_jjf);
		tv_home_cwgl = (TextView) view.findViewById(R.id.tv_home_cwgl);
		ll_line_middle = (LinearLayout) view.findViewById(R.id.ll_line_middle);

		tv_home_kjsw.setTextColor(getResources().getColor(R.color.ssx_main_color));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initLine must run first, because the page listener registered in initViewPager positions
		// the underline using item_width.
		initLine();

		initViewPager();

		initListener();
	}

	//移动的界线
	private void initLine() {
		mScreenWidth = NetworkUtils2.getScreenWidth(getActivity());

		// For example, a 1080 px wide screen gives a 360 px underline and tab slot.
		item_width = (int) (mScreenWidth / 3.0);

		ViewGroup.LayoutParams cursor_Params = ll_line_middle.getLayoutParams();
		cursor_Params.width = item_width;// 初始化游标的长度为屏幕的1/3
		ll_line_middle.setLayoutParams(cursor_Params);
	}

	private void initViewPager() {
		fragments=new ArrayList<Fragment>();  
		// i runs from 2 to 4, so page p receives the code p + 3: page 0 gets "3", page 1 gets "4"
		// and page 2 gets "5".
		for (int i = 2; i < 5; i++) {
			//------------向HomeNewFragment传值
			Bundle bundle = new Bundle();
			bundle.putString("text", "" + (i + 1));
			HomeNewFragment fragment = new HomeNewFragment();
			fragment.setArguments(bundle);
			
			fragments.add(fragment);
		}
		
		fragmentPagerAdapter = new MiddleFragmentPagerAdapter(this,getChildFragmentManager(), fragments);
		viewPager.setAdapter(fragmentPagerAdapter);
		fragmentPagerAdapter.setFragments(fragments);
		
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		// Selecting the page that is already current does not call onPageSelected, so the first
		// tab's colour is set directly on the next line.
		viewPager.setCurrentItem(0);
		tv_home_kjsw.setTextColor(getResources().getColor(R.color.ssx_main_color));
		
	}


	private void initListener() {
		rl_layout_kjsw.setOnClickListener(this);
		rl_layout_jjf.setOnClickListener(this);
		rl_layout_cwgl.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Each tab maps to its page index; the page listener then updates the colours, the
		// navigation code and the underline.
		switch (view.getId()) {
		case R.id.rl_layout_kjsw:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_layout_jjf:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_layout_cwgl:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}



	public String getHomeNav() {
		return home_navigation ;
	}

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	    final MiddleFragment fragment;

	    public MyOnPageChangeListener(MiddleFragment fragment) {
			super();
			this.fragment = fragment;
		}



		@Override
	    public void onPageSelected(int page) {

	        // A zero-duration jump from the last drag position to the selected slot; with
	        // item_width 360, page 2 lands at x 720.
	        Animation animation  =  new TranslateAnimation (fragment.endPosition, fragment.item_width * page, 0 , 0);
	        //When viewpager scrolled to which page, the line moves to the location of that tab
	        fragment.beginPosition= fragment.item_width * page;
	        fragment.currentFragmentIndex = page;
	        if (animation != null) {
	            animation.setFillAfter(true);
	            animation.setDuration(0);
	            fragment.ll_line_middle.startAnimation(animation);
	        }
	        // Each page stores its code (page + 3) in this fragment and in HomeActivity, so the
	        // activity can read which subject is selected.
	        if(page == 0){
	        	fragment.home_navigation = "3";
	        	((HomeActivity)fragment.getActivity()).home_navigation = "3";
	        	
	        	fragment.tv_home_kjsw.setTextColor(fragment.getResources().getColor(R.color.ssx_main_color));
	    		fragment.tv_home_jjf.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	    		fragment.tv_home_cwgl.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	            
	        }else if(page == 1){
	        	fragment.home_navigation = "4";
	        	((HomeActivity)fragment.getActivity()).home_navigation = "4";
	        	
	        	fragment.tv_home_kjsw.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	    		fragment.tv_home_jjf.setTextColor(fragment.getResources().getColor(R.color.ssx_main_color));
	    		fragment.tv_home_cwgl.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	        }else if(page == 2){
	        	fragment.home_navigation = "5";
	        	((HomeActivity)fragment.getActivity()).home_navigation = "5";
	        	fragment.tv_home_kjsw.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	    		fragment.tv_home_jjf.setTextColor(fragment.getResources().getColor(R.color.homeblack));
	    		fragment.tv_home_cwgl.setTextColor(fragment.getResources().getColor(R.color.ssx_main_color));
	        }

	    }

		@Override
	    public void onPageScrolled(int page, float positionOffset,
	            int positionOffsetPixels) {

	    if (!fragment.isEnd) {
	                //For example, the first page scroll to the second page, value of page is 0, the current position is 0
	                if(fragment.currentFragmentIndex == page){
	                	fragment.endPosition =  fragment.item_width * fragment.currentFragmentIndex + (int)( fragment.item_width * positionOffset);
	                }
	                //For example, the third page scroll to the second page, value of page is 2, the current position is 1
	                if (fragment.currentFragmentIndex == page + 1) {
	                	fragment.endPosition =   fragment.item_width * (fragment.currentFragmentIndex)-(int)( fragment.item_width * (1 - positionOffset));
	                }
	                Animation animation  =  new TranslateAnimation (
	                		fragment.beginPosition, fragment.endPosition , 0 , 0);
	                animation.setFillAfter( true );
	                animation.setDuration(0);
	                fragment.ll_line_middle.startAnimation(animation);
	                // The next scroll frame animates from where this one stopped.
	                fragment.beginPosition = fragment.endPosition;

	            }
	    }

	    @Override
	    public void onPageScrollStateChanged(int state) {
	            // The values 1 and 2 are ViewPager's SCROLL_STATE_DRAGGING and
	            // SCROLL_STATE_SETTLING.
	            if (state == 1) {  //开始拖动

	                fragment.isEnd= false;

	            } else if (state == 2) {

	                fragment.isEnd= true;
	                // On settling, beginPosition snaps to the current slot. If the drag fell back
	                // to the same page, onPageSelected will not fire, so the underline is moved
	                // back from endPosition here.
	                fragment.beginPosition = fragment.currentFragmentIndex *  fragment.item_width;
	                if (fragment.viewPager.getCurrentItem() == fragment.currentFragmentIndex) {
	                	fragment.ll_line_middle.clearAnimation();
	                    Animation   mAnimation =  new TranslateAnimation(fragment.endPosition, fragment.currentFragmentIndex *  fragment.item_width , 0 , 0);
	                    mAnimation.setFillAfter( true );
	                    mAnimation.setDuration(1);
	                    fragment.ll_line_middle.startAnimation(mAnimation);
	                    fragment.endPosition = fragment.currentFragmentIndex *  fragment.item_width;
	                }

	            }

	    }
	}
}

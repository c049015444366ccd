/*
 * Builds a header with two clickable tabs over a WrapContentViewPager that holds two
 * HomeNewFragment pages, whose "text" arguments are "1" and "2". Below the tabs sits an underline
 * sized to half the screen width. onCreateView binds the views. onActivityCreated then sizes the
 * line, fills the pager and attaches MyOnPageChangeListener, which uses the package-private fields
 * below to move the line and track the active tab. Tapping a tab only sets the pager's current
 * item; the listener does the rest.
 */
package duia.com.ssx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.view.WrapContentViewPager;

import java.util.ArrayList;

public class PrimaryFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout rl_layout_kjjc;
	private ArrayList<Fragment> fragments;
	/** 页卡内容 */
	WrapContentViewPager viewPager;
	private PrimaryPagerAdapter fragmentPagerAdapter;
	private RelativeLayout rl_layout_cjfg;
	TextView tv_home_cjfg;
	TextView tv_home_kjjc;
	LinearLayout ll_line;
	/**
	 * "1" while the first page is active and "2" for the second; updated by the page listener and
	 * returned by getHomeNav.
	 */
	String home_navigation = "1";
	// 当前页卡编号
	int currentFragmentIndex;
	// 动画图片偏移量
	int beginPosition;
	/**
	 * Last x offset, in pixels, that the line was drawn to; the listener starts the next move from
	 * it.
	 */
	int endPosition;
	// 动画图片宽度
	int item_width;
	/**
	 * True while the pager settles, which stops onPageScrolled from moving the line.
	 */
	boolean isEnd;
	private int mScreenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_primary, container,
				false);
		viewPager = (WrapContentViewPager) view.findViewById(R.id.pager);
		rl_layout_kjjc = (RelativeLayout) view
				.findViewById(R.id.rl_layout_kjjc);
		rl_layout_cjfg = (RelativeLayout) view
				.findViewById(R.id.rl_layout_cjfg);
		tv_home_cjfg = (TextView) view.findViewById(R.id.tv_home_cjfg);
		tv_home_kjjc = (TextView) view.findViewById(R.id.tv_home_kjjc);
		ll_line = (LinearLayout) view.findViewById(R.id.ll_line);
		// The first tab starts highlighted, matching home_navigation "1".
		tv_home_kjjc.setTextColor(getResources().getColor(
				R.color.ssx_main_color));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 动态设置图片滚动条宽度
		initLine();
			// initLine must run before this, because the listener attached here multiplies page
			// indexes by item_width.
			initViewPager();

		initListener();
	}

	/**
	 * 初始化动画
	 */
	private void initLine() {
		mScreenWidth = NetworkUtils2.getScreenWidth(getActivity());
		// For example, a 1080-pixel-wide screen gives item_width 540, the width of one tab.
		item_width = (int) (mScreenWidth / 2.0);

		ViewGroup.LayoutParams lp = ll_line.getLayoutParams();
		lp.width = item_width;// 设置滚动条宽度为屏幕的二分之一

		ll_line.setLayoutParams(lp);// 将设置好的属性set回去

	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		// Two pages, each given its index as "text" "1" or "2".
		for (int i = 0; i < 2; i++) {
			Bundle data = new Bundle();
			data.putString("text", "" + (i + 1));
			HomeNewFragment fragment = new HomeNewFragment();
			fragment.setArguments(data);
			fragments.add(fragment);
		}
		fragmentPagerAdapter = new PrimaryPagerAdapter(this,
				getChildFragmentManager(), fragments);

		viewPager.setAdapter(fragmentPagerAdapter);
		fragmentPagerAdapter.setFragments(fragments);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		// Starting on page 0 matches the initial highlight and home_navigation "1".
		viewPager.setCurrentItem(0);
		tv_home_kjjc.setTextColor(getResources().getColor(R.color.ssx_main_color));
	}

	/**
	 * 初始化Listener
	 */
	private void initListener() {

		rl_layout_kjjc.setOnClickListener(this);
		rl_layout_cjfg.setOnClickListener(this);
	}

	/**
	 * Tab点击监听
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Each tab maps to one page index; the page listener then moves the line and recolors the
		// labels.
		switch (v.getId()) {
		case R.id.rl_layout_kjjc:

			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_layout_cjfg:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	public String getHomeNav() {
		return home_navigation;
	}
}

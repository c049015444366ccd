/*
 * Hosts one selector fragment picked by an intent extra and dresses the action bar for it with an
 * icon, a title, an optional menu and tab or list navigation. onCreate reads the sub-category id,
 * the title text and a page ordinal from the extras. initWidget then builds the matching fragment,
 * passes it the sub-category id and puts it in the frame layout. The hosted fragment may call
 * setNavigation to add tabs or a drop-down, whose selections reach the ItemSelectListener it
 * supplies. Menu clicks go to an OnMenuSelectListener, which finishes the activity unless it is
 * replaced.
 */
package com.garvador.app.Tiiku.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.Fragment.ErrorTiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.LectureSelectorFragment;
import com.garvador.app.Tiiku.Fragment.MarkTiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.TiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.VideoSelectorFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TiikuListviewActivity extends SherlockFragmentActivity {
	public static String KEY_SUBCATEGORY_ID = "key_subcategory_id";
	public static String KEY_PAGE_INFO = "key_page_info";
	public static String KEY_SHOW_PAGE = "key_show_page";
	/**
	 * Callers pass the ordinal of one of these under KEY_SHOW_PAGE, and onCreate maps it back
	 * through values(), so reordering the constants changes which page an existing ordinal opens.
	 */
	public enum SHOW_PAGE{PAGE_ERROR_TIIKU, PAGE_MARK_TIIKU, PAGE_LECTURE, PAGE_VIDEO, PAGE_TIIKU};
	private Fragment fragment;
	
	/**
	 * Defaults apply only when the intent carries no extras; pageInfo later becomes the action bar
	 * title.
	 */
	private int subCategoryId = 1;
	private String pageInfo = "";	
	private SHOW_PAGE showPage = SHOW_PAGE.PAGE_TIIKU;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle datas = getIntent().getExtras();
		if (null != datas) {
			subCategoryId = datas.getInt(KEY_SUBCATEGORY_ID, 1);
			pageInfo = datas.getString(KEY_PAGE_INFO);
		}
				
		setContentView(R.layout.layout_tiiku_listview);

		// Bundle.getInt defaults to 0 here, so an intent without KEY_SHOW_PAGE opens
		// PAGE_ERROR_TIIKU, the first constant.
		showPage = SHOW_PAGE.values()[getIntent().getExtras().getInt(KEY_SHOW_PAGE)];
		getWindow().setBackgroundDrawableResource(com.garvador.app.Tiiku.lecture.R.drawable.bg_striped_split);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(com.garvador.app.Tiiku.Version.R.drawable.shape_top_bkg));	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(pageInfo);
		// Must come after showPage is assigned, because both the fragment and the icon are chosen
		// from it.
		initWidget();
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can measure the time this screen
		// is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// A value of 0 means no menu resource; only PAGE_VIDEO gets one, and every other page
		// shows no items.
		int menuRes = 0;
		switch (showPage) {
		case PAGE_ERROR_TIIKU:
			break;
		case PAGE_LECTURE:
			break;
		case PAGE_MARK_TIIKU:			
			break;
		case PAGE_VIDEO:
			menuRes = R.menu.menu_video;
			break;
		case PAGE_TIIKU:
			break;
		}
		if (0 != menuRes)
			getSupportMenuInflater().inflate(menuRes, menu);
		return true;
	}
	
	/**
	 * Each of the five constants has a case that assigns fragment and sets its own icon, so
	 * fragment is non-null after the switch.
	 */
	private void initWidget() {
		switch (showPage) {
		case PAGE_ERROR_TIIKU:
			fragment = new ErrorTiikuSelectorFragment();
			getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.function_wrong);
			break;
		case PAGE_LECTURE:
			fragment = new LectureSelectorFragment();
			getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.function_lecture);
			break;
		case PAGE_MARK_TIIKU:
			fragment = new MarkTiikuSelectorFragment();
			getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.function_favorite);
			break;
		case PAGE_VIDEO:
			fragment = new VideoSelectorFragment();
			getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.function_video);
			break;
		case PAGE_TIIKU:
			fragment = new TiikuSelectorFragment();
			getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.function_tiiku);
			break;
		}	
		Bundle bundle = new Bundle();
		// The same key constant is used whichever fragment was chosen, so each selector fragment
		// has to read its id under that key.
		bundle.putInt(LectureSelectorFragment.KEY_SUBCATEGORY_ID, subCategoryId);
		fragment.setArguments(bundle);						
		// commitAllowingStateLoss lets the replace go through even after state has been saved, in
		// which case the change is not kept in that saved state.
		getSupportFragmentManager().beginTransaction().replace(R.id.tiiku_listview_framelayout, fragment).commitAllowingStateLoss();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item goes through here, including the home/up button enabled in onCreate; with the
		// default listener any click finishes the activity until a fragment installs its own
		// listener.
		onMenuSelectListener.onSelect(item.getItemId());
		return true;
 	}
	
	public interface ItemSelectListener {
		public void onSelectItem(int which);
	}
	
	/**
	 * Switches to tab mode, clears any existing tabs and adds one tab per string; a tab selection
	 * reaches listener through tabListener and the stored itemSelectListener. The adapter and
	 * callback are also registered for list navigation, where listener gets the item position
	 * directly.
	 */
	public void setNavigation(ArrayList<String> infos, final ItemSelectListener listener) {
		this.itemSelectListener = listener;
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.OnNavigationListener callback = new ActionBar.OnNavigationListener() {	
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				listener.onSelectItem(itemPosition);
				return true;
			}
		};
		ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(this, com.slidingmenu.lib.R.layout.sherlock_spinner_item);
		for(int i=0; i<infos.size(); i++)
			list.add(infos.get(i));
		list.setDropDownViewResource(com.slidingmenu.lib.R.layout.sherlock_spinner_dropdown_item);
		
		getSupportActionBar().removeAllTabs();
		for(int i=0; i<infos.size(); i++) {
			ActionBar.Tab tab = getSupportActionBar().newTab();
			tab.setText(infos.get(i));
			tab.setTabListener(tabListener);
			getSupportActionBar().addTab(tab);
		}
		
		getSupportActionBar().setListNavigationCallbacks(list, callback);
	}
	
	/**
	 * Like the overload above, but it uses a caller-chosen navigation mode and the app's own
	 * spinner layouts, and it does not call removeAllTabs, so tabs added by an earlier call stay.
	 */
	public void setNavigation(ArrayList<String> infos, final ItemSelectListener listener, final int NAVIGATION_MODE) {
		this.itemSelectListener = listener;
		getSupportActionBar().setNavigationMode(NAVIGATION_MODE);

		ActionBar.OnNavigationListener callback = new ActionBar.OnNavigationListener() {	
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				listener.onSelectItem(itemPosition);
				return true;
			}
		};
		ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(this, R.layout.spinner_item);
		for(int i=0; i<infos.size(); i++)
			list.add(infos.get(i));
		list.setDropDownViewResource(R.layout.spinner_dropdown_item);
		
		for(int i=0; i<infos.size(); i++) {
			ActionBar.Tab tab = getSupportActionBar().newTab();
			tab.setText(infos.get(i));
			tab.setTabListener(tabListener);
			getSupportActionBar().addTab(tab);
		}
		
		getSupportActionBar().setListNavigationCallbacks(list, callback);
	}
	
	public void setNavigationItem(int position) {
		getSupportActionBar().setSelectedNavigationItem(position);
	}
	
	/**
	 * A no-op default, so tabListener has a listener to call before setNavigation supplies one.
	 */
	private ItemSelectListener itemSelectListener =  new ItemSelectListener() {	
		@Override
		public void onSelectItem(int which) {
		}
	};
	
    /**
     * Only onTabSelected does work. It reads itemSelectListener at selection time, so a later
     * setNavigation call redirects tab clicks to the new listener.
     */
    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			itemSelectListener.onSelectItem(tab.getPosition());
		}
		
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
	};
	
	public interface OnMenuSelectListener {
		public void onSelect(int which);
	}
	
	/**
	 * The default closes the screen on any menu item.
	 */
	private OnMenuSelectListener onMenuSelectListener = new OnMenuSelectListener() {	
		@Override
		public void onSelect(int which) {
			finish();			
		}
	};
	
	public void setOnMenuSelectListener(OnMenuSelectListener onMenuSelectListener) {
		this.onMenuSelectListener = onMenuSelectListener;
	}
}

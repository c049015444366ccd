/*
 * Shows one subcategory as a set of list pages: an optional video page, an optional lecture page,
 * then one partition page per paper category, chosen from a vertical tab strip. onCreate reads the
 * subcategory and view mode from the intent, initDatas loads names and id lists through
 * TiikuManager, and initWidgetsData builds one TiikuListView per category into the views array
 * that MyFragment places in the frame layout. Row clicks start the question, video or lecture
 * activities for a result, and onActivityResult writes the returned progress to the "shared_pref"
 * preferences and rebuilds the affected list. Lectures not found on storage can be downloaded
 * through DataService or opened from the web path.
 */
package com.garvador.app.Tiiku;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.example.listviewer.ListViewer;
import com.example.listviewer.ListViewer.OnClickInfoListener;
import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity.SORT_MODE;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Widget.LScrollView;
import com.garvador.app.Tiiku.Widget.LScrollView.PageChangeListener;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Tiiku.Widget.TiikuListView.TiikuInfo;
import com.garvador.app.Tiiku.ccvideotest.CCVideoActivity;
import com.garvador.app.Tiiku.lecture.LectureActivity;
import com.garvador.app.Widget.Tab.TabExVertical;
import com.garvador.app.Widget.Tab.TabExVertical.OnTabChangeListener;
import com.garvador.demo.JavaFTPDemo.DataService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TiikuListSelector extends SherlockFragmentActivity implements WidgetFrameInterface {
	/**
	 * Extra keys read in onCreate; KEY_VIEW_MODE carries a VIEW_MODE ordinal and
	 * KEY_ICON_RES_ARRAY an int array of icon resources.
	 */
	public static final String KEY_SUBCATEGORY_ID = "KEY_SUBCATEGORY_ID";
	public static final String KEY_VIEW_MODE 	  = "KEY_VIEW_MODE";
	public static final String KEY_ICON_HOME_RES  = "KEY_ICON_HOME_RES";
	public static final String KEY_COLOR 		  = "KEY_COLOR";
	public static final String KEY_ICON_RES_ARRAY = "KEY_ICON_RES_ARRAY";
	
	/**
	 * Only VIEW_ALL_TIIKU loads data in initTiikuDatas; the other modes leave every category list
	 * empty, so no pages or tabs are built.
	 */
	public static enum VIEW_MODE { VIEW_ALL_TIIKU, VIEW_ERROR_TIIKU, VIEW_MARK_TIIKU }
	private int    subCategoryId = 0;
	private VIEW_MODE viewMode   = VIEW_MODE.VIEW_ALL_TIIKU;
	
	private TabExVertical tabExVertical;
	private ListViewer listViewer;
	private TiikuListView tiikuListView;
	private TiikuListView videoListView;
	private TiikuListView lectureListView;
	
	private String 			 subCategory;
	/**
	 * Page titles in display order: the video label if videos exist, then the lecture label if
	 * lectures exist, then one title per paper category; views, the action bar tabs and the
	 * vertical tabs all follow this order.
	 */
	private ArrayList<String>paperCategory = new ArrayList<String>();
	private TiikuManager tiikuManager;
	/**
	 * One partition id list per paper category, at the same index as paperCategoryIds and not
	 * shifted by the video and lecture pages.
	 */
	private ArrayList<ArrayList<Integer>> partitionIdArrayLists = new ArrayList<ArrayList<Integer>>();
	
	private ArrayList<Integer> paperCategoryIds = new ArrayList<Integer>();
	private int iconHomeRes = -1;
	private int color 		= -1;
	/**
	 * Slots 3 and 4 hold the video and lecture icons, and paper category id n uses slot n-1; null
	 * when the extra is absent.
	 */
	private int[] iconResArray = null;
	
	/**
	 * Menu item ids are these ordinals; MENU_COUNT only marks the end of the range and is never
	 * added as an item.
	 */
	public static enum MENU { MENU_REPLY, MENU_COUNT }
	
	/**
	 * Request codes that onActivityResult uses to tell the returning child activity apart.
	 */
	private final int  REQUEST_TIIKU 	  = 0;
	private final int  REQUEST_PLAY_VIDEO = 1;
	private final int  REQUEST_VIEW_LECTURE = 2;
	
	/**
	 * Preference keys for the progress of the most recently played video only; each new play
	 * overwrites them, so at most one video row shows progress.
	 */
	private final String KEY_VIDEO_LENGTH = "KEY_VIDEO_LENGTH";
	private final String KEY_VIDEO_NOW    = "KEY_VIDEO_NOW";
	private final String KEY_VIDEO_ID     = "KEY_VIDEO_ID";
	/**
	 * Prefix for each lecture's read fraction; the lecture id is appended, so lecture 12 is stored
	 * under LECTURE_PERCENT_12.
	 */
	private final String KEY_LECTURE_PERCENT = "LECTURE_PERCENT_";
	
	/**
	 * Set only by downloadLecture and never cleared here, so after one request every click on a
	 * lecture not yet on storage shows the in-progress toast for the life of this activity.
	 */
	private boolean isDownload = false;
	
	/**
	 * Index into views of the page on screen; set by the tab listeners and read by
	 * onActivityResult to refresh that page.
	 */
	private int nowSelectPage = 0;
	
	/**
	 * Count of pages placed before the paper categories (0, 1 or 2); paper category i sits at
	 * views[preCategory + i].
	 */
	private int preCategory = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied before the content view is inflated so the layout and action bar
		// use it.
		initTheme();
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		if( bundle != null ){
			subCategoryId   = bundle.getInt( KEY_SUBCATEGORY_ID,  0  );
			// A missing extra gives ordinal 0, VIEW_ALL_TIIKU; an ordinal outside the enum throws.
			viewMode 		= VIEW_MODE.values()[bundle.getInt( KEY_VIEW_MODE, 0 )];
			iconHomeRes     = bundle.getInt( KEY_ICON_HOME_RES, iconHomeRes );
			color  			= bundle.getInt( KEY_COLOR, color );
			// Stays null when absent, yet initWidgetsData indexes it for every video, lecture or
			// paper page it builds.
			iconResArray 	= bundle.getIntArray(KEY_ICON_RES_ARRAY);
		}
		
		setContentView(R.layout.layout_tiiku_listselector_3);
		
		// Order matters: initWidgetsData sizes views and the tabs from the lists filled here, and
		// the listener step wires the vertical tabs that initWidgetsData populated.
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id is MENU_REPLY's ordinal, 0, so onOptionsItemSelected can map it back through
		// MENU.values().
		menu.add(0, MENU.MENU_REPLY.ordinal(), 0, R.string.string_tiiku_menu_reply).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any id at or above MENU_COUNT closes the activity; MENU_REPLY is matched below but does
		// nothing.
		if(item.getItemId() >= MENU.MENU_COUNT.ordinal() ){
			finish();
			return false;
		}
		MENU menu = MENU.values()[item.getItemId()];
		switch (menu) {
			case MENU_REPLY:
				break;
		}
    	return true;
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    // Cancelled or failed children change nothing; progress is only saved on RESULT_OK.
	    if (resultCode == RESULT_OK){
	    	if( requestCode == REQUEST_PLAY_VIDEO ){
	    		// initVideoListview divides both values by 1000 before formatting; they pair with
	    		// the KEY_VIDEO_ID stored when the row was clicked.
	    		int length = intent.getIntExtra( KEY_VIDEO_LENGTH, 0 );
	    		int now    = intent.getIntExtra( KEY_VIDEO_NOW, 0 );
	    		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				editor.putInt( KEY_VIDEO_LENGTH, length );
				editor.putInt( KEY_VIDEO_NOW,    now );
				editor.commit();
				// Rebuilds the video rows so the stored progress appears at once.
				initVideoListview( videoListView );
	    	}
	    	if( requestCode == REQUEST_VIEW_LECTURE ){
	    		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
				Editor editor = sharedPreferences.edit();
				float percent = intent.getFloatExtra( "flag_percent", 0 );
				// lectureId was set by showLectureSD or showLectureOnline just before the launch,
				// so the fraction is stored under the lecture that was opened.
				editor.putFloat( KEY_LECTURE_PERCENT + lectureId, percent );
				editor.commit();
				initLectureListview( lectureListView );
	    	}
	    	if( requestCode == REQUEST_TIIKU ){
	    		// The page index minus the pages before the papers gives the paper category index:
	    		// with video and lecture pages (preCategory 2), page 3 refreshes paper category 1.
	    		setTiikuListviewDatas( (TiikuListView)views[nowSelectPage], nowSelectPage - preCategory );
	    	}
	    }  
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    MenuInflater inflater = getMenuInflater();
	    // Only lectureListView is registered for a context menu, so this menu always belongs to a
	    // lecture row.
	    inflater.inflate(R.menu.menu_lecture_path_select, menu);
	  }

	  @Override
	  public boolean onContextItemSelected(android.view.MenuItem item) {
		  boolean hasFoundMenuItem = true;
	    // The position of the long-pressed or opened row; only the online choice uses it.
	    AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	      case R.id.item_download:
			Toast.makeText( getApplicationContext(), R.string.string_tiiku_lecture_download, Toast.LENGTH_SHORT).show();
	    	// The download fetches the archive for the whole subcategory, not the single row.
	    	downloadLecture( subCategoryId );
	        break;
	      case R.id.item_online:
		    Toast.makeText( getApplicationContext(), R.string.string_tiiku_lecture_online, Toast.LENGTH_SHORT).show();
	    	showLectureOnline( info.position );
	        break;
	      default:
	    	// Ids not in the lecture menu fall back to the default handling and its result.
	    	hasFoundMenuItem = super.onContextItemSelected(item);
	        break;
	    }
	    return hasFoundMenuItem;
	  }
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Paired with the call in onResume so the analytics library can time each visit.
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	/**
	 * Public and static, as the fragment manager requires; it hands out the views of the activity
	 * it is attached to.
	 */
	@SuppressLint("ValidFragment")
	public static class MyFragment extends Fragment
	{
	    /**
	     * Argument key for the index into the host activity's views array.
	     */
	    public static final String key_view_id = "key_view_id";

	    /**
	     * -1 means no view was requested, and onCreateView then returns null.
	     */
	    private int viewId = -1;

	    @SuppressLint("ValidFragment")
	    public MyFragment() {
	        super();
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        // Callers must set the arguments before the fragment is added; every creator in this
	        // class puts key_view_id.
	        viewId = getArguments().getInt(key_view_id, -1);
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState)
	    {
	        super.onCreateView(inflater, container, savedInstanceState);
	        View view = null;
	        // Casts the host, so this fragment works only inside TiikuListSelector after views has
	        // been built.
	        View[] views = ((TiikuListSelector) getActivity()).views;
	        if (viewId != -1
	                && viewId < views.length)
	        {
	            // a view can only have one parent, so detach it from the previous fragment first
	            ViewGroup vg = (ViewGroup) views[viewId].getParent();
	            if (vg != null)
	            {
	                vg.removeView(views[viewId]);
	            }

	            // The same view object is reused on every switch, so a list keeps its rows and
	            // scroll state across tab changes.
	            view = views[viewId];
	        }
	        return view;
	    }

	}
	
	
	private void initTheme(){
		// Styles the action bar with a fixed background and no home or up affordance, so home taps
		// never reach onOptionsItemSelected from here.
		setTheme(com.slidingmenu.lib.R.style.Theme_Sherlock_Light_DarkActionBar);
		getSupportActionBar().setBackgroundDrawable( getResources().getDrawable(R.drawable.top_bg_9) );
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
	}
	
	@Override
	public void initDatas() {
		tiikuManager = new TiikuManager( this );
		// The database is open only for this load; later methods reopen and close it around each
		// query.
		tiikuManager.openDatabase();
		subCategory     = tiikuManager.getSubCategoryInfo( subCategoryId );
		initTiikuDatas();
		tiikuManager.closeDatabase();
	}
	
	private ArrayList<Integer> videoIds = null;
	private ArrayList<String>  videoNames = null;
	private ArrayList<Integer> lectureIds = null;
	private ArrayList<String>  lectureNames = null;
	
	/**
	 * Fills the category lists in page order for VIEW_ALL_TIIKU: the video label, the lecture
	 * label, then each paper category title with its partition ids; null or empty video or lecture
	 * lists add no page.
	 */
	private void initTiikuDatas() {
		switch (viewMode) {
		case VIEW_ALL_TIIKU:
			paperCategoryIds = tiikuManager.getPaperCategoryId( subCategoryId );
			paperCategory.clear();
			videoIds = tiikuManager.getVideoIds( subCategoryId );
			if( videoIds != null && videoIds.size() != 0 ){
				paperCategory.add( getResources().getString(R.string.string_tiiku_papercategory_video) );
				// videoNames lines up with videoIds by index and supplies the title when a video
				// row is clicked.
				videoNames = tiikuManager.getVideoNames( videoIds );
			}
			lectureIds = tiikuManager.getLectureIds( subCategoryId );
			if( lectureIds != null && lectureIds.size() != 0 ){
				paperCategory.add( getResources().getString(R.string.string_tiiku_papercategory_lecture) );
				// lectureNames lines up with lectureIds and feeds the row titles and the lecture
				// activity's title.
				lectureNames = tiikuManager.getLectureInfos( lectureIds );
			}
			
			ArrayList<Integer> partitionIds = new ArrayList<Integer>();
			
			for( int i=0;i<paperCategoryIds.size();i++ ){
				paperCategory.add( tiikuManager.getPaperCategory( paperCategoryIds.get(i) ) );
				// Each paper category gets its own id list, appended in the same order as its
				// title.
				partitionIds = tiikuManager.getTiikuPartitionIds( subCategoryId, paperCategoryIds.get(i) );
				partitionIdArrayLists.add( partitionIds );
			}
		break;
		default:
		break;
		}
	}

	@Override
	public void initWidgets() {
		tabExVertical = (TabExVertical)findViewById( com.garvador.app.TabWidget.R.id.tabExVertical1 );
	}
	
	/**
	 * These flags keep the action bar tabs and the scroll view in step: slideView marks a tab
	 * change caused by a page scroll so onTabSelected skips it, and clickTab marks a tab click so
	 * the scroll callback it triggers is skipped.
	 */
	private boolean slideView  = false;
	private boolean clickTab   = false;
	private int     oldTabIndex= -1;
	private ViewPager viewPager = null;
	
	private TabListener tabListener = new TabListener(){
		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction ft) {
			
		}
		
		@Override
		public void onTabSelected(Tab tab, FragmentTransaction ft) {
			// A selection made by setLScrollViewListener is consumed here so it is not taken for a
			// user click.
			if( slideView ){
				slideView = false;
				return ;
			}
			// The first selection only records the starting tab.
			if( oldTabIndex == -1 ){
				oldTabIndex = tab.getPosition();
				return ;
			}
			// Reselecting the current tab sets no flag, so no scroll callback is suppressed.
			if( tab.getPosition() != oldTabIndex ){
				oldTabIndex = tab.getPosition();
				clickTab    = true;
			}
		}
		
		@Override
		public void onTabReselected(Tab tab, FragmentTransaction ft) {
		

		}
	};

	/**
	 * One list view per page, in the paperCategory order; MyFragment hands these out by index.
	 */
	private View []views = null;
	
	@Override
	public void initWidgetsData() {
		getSupportActionBar().setTitle( subCategory );
		// Adds one action bar tab per title, all sharing tabListener.
		views = new View[paperCategory.size()];
		for( int i=0;i<paperCategory.size();i++ ){
			Tab tab = getSupportActionBar().newTab();
			tab.setText( paperCategory.get( i ) );
			tab.setTabListener( tabListener );
			getSupportActionBar().addTab( tab );
		}
		
		// Reset before counting the video and lecture pages that are placed first.
		preCategory = 0;
		
		ArrayList<Integer> iconResArrayList = new ArrayList<Integer>();
		
		if( videoIds != null && videoIds.size() != 0 ){
			videoListView = new TiikuListView(this);
			// The video icon comes from slot 3 of the icon array.
			videoListView.setCategoryInfo( iconResArray[3], color );
			iconResArrayList.add( iconResArray[3] );
		    initVideoListview( videoListView );
			setVideoListviewListener( videoListView );
			views[preCategory++] = videoListView;
		}
		
		if( lectureIds != null && lectureIds.size() != 0 ){
			lectureListView = new TiikuListView(this);
			lectureListView.setCategoryInfo( iconResArray[4], color );
			iconResArrayList.add( iconResArray[4] );
			// Only the lecture list gets a context menu, used to choose download or online
			// viewing.
			registerForContextMenu(lectureListView);
			initLectureListview( lectureListView );
			setLectureListviewListener( lectureListView );
			views[preCategory++] = lectureListView;
		}
		
		for( int i=0;i<paperCategoryIds.size();i++ ){
			tiikuListView = new TiikuListView(this);
			tiikuListView.setCategoryInfo( getPaperCategoryIcon(paperCategoryIds.get(i)), color );
			iconResArrayList.add( getPaperCategoryIcon(paperCategoryIds.get(i)) );
			setTiikuListviewDatas( tiikuListView, i );
			setTiikuListViewListener( tiikuListView, i );
			// Example: with a video page, a lecture page and three paper categories, views has
			// length 5, preCategory is 2 and the papers go to slots 2, 3 and 4.
			views[preCategory + i] = tiikuListView;
		}
		
		String []paperCategoryStrings = new String[paperCategory.size()];
		int []resIds                  = new int[iconResArrayList.size()];
		
		// resIds follows the order icons were added, which matches the page order.
		for( int i=0;i<iconResArrayList.size();i++ ){
			resIds[i] = iconResArrayList.get(i);
		}
		
		for( int i=0;i<paperCategory.size();i++ ){
			// Each title is stacked one character per line to fit the vertical tabs.
			paperCategoryStrings[i] = makeTextToEveryLine( paperCategory.get(i) );
		}
		
		tabExVertical.setDatas( paperCategoryStrings,
								resIds 
							  );
		
		// Page 0 is both marked in the tab strip and shown by the fragment below.
		tabExVertical.setTabed( 0 );
		
		// Shows views[0] in the frame layout before any tab change occurs.
		MyFragment myFragment = new MyFragment();
		Bundle data = new Bundle();
		data.putInt(MyFragment.key_view_id, 0);
		myFragment.setArguments(data);

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace( R.id.framelayout_list, myFragment )
                .commit();
	}
	
	/**
	 * Pages are fragments over the shared views array, with titles from paperCategory at the same
	 * index.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	    public MyFragmentPagerAdapter(FragmentManager fm) {
	      super(fm);
	    }

	    @Override
	    public Fragment getItem(int pos) {
	    	MyFragment myFragment = new MyFragment();
	    	Bundle data = new Bundle();
			data.putInt(MyFragment.key_view_id, pos);
			myFragment.setArguments(data);
	        return myFragment;
	    }

	    @Override
	    public int getCount() {
	      return views.length;
	    }
	    
	    @Override
	    public CharSequence getPageTitle(int pos) {
	      return paperCategory.get( pos );
	    }
	}
	
	/**
	 * Puts a line break after every character except the last: "abc" becomes "a\nb\nc", one
	 * character stays as it is and an empty string stays empty.
	 */
	private String makeTextToEveryLine( String src ){
		char[] srcChar = src.toCharArray();
		StringBuffer stringBuffer = new StringBuffer();
		for( int i=0;i<srcChar.length;i++ ){
			stringBuffer.append( srcChar[i] );
			if( i < srcChar.length - 1 ){
				stringBuffer.append( '\n' );
			}
		}
		return stringBuffer.toString();
	}
	
	@Override
	public void initWidgetsListener() {
		setTabExVerticalListener( tabExVertical );
	}
	
	/**
	 * Keeps nowSelectPage on the page the pager settles on so the refresh after a result targets
	 * it.
	 */
	private void setViewPaperListener( ViewPager viewPager ){
		OnPageChangeListener onPageChangeListener = new OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageSelected(int arg0) 
			{
				nowSelectPage = arg0;
			}
		};
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * On every vertical tab change, records the page and swaps a fresh MyFragment for that index
	 * into the frame layout, which detaches the view from the previous fragment.
	 */
	private void setTabExVerticalListener( TabExVertical tabExVertical ){
		OnTabChangeListener onTabChangeListener = new OnTabChangeListener(){
			@Override
			public void onTabChange(int nowTab, int oldTab) 
			{
				nowSelectPage = nowTab;
				
				MyFragment myFragment = new MyFragment();
		    	Bundle data = new Bundle();
				data.putInt(MyFragment.key_view_id, nowTab);
				myFragment.setArguments(data);
				
		        TiikuListSelector.this.getSupportFragmentManager()
		                .beginTransaction()
		                .replace( R.id.framelayout_list, myFragment )
		                .commit();
			}
		};
		tabExVertical.setOnTabChangeListener( onTabChangeListener );
	}
	
	private void setLScrollViewListener( LScrollView lScrollView ){
		PageChangeListener pageListener = new PageChangeListener(){
			@Override
			public void onMethodExecute(int nowPage, int oldPage) 
			{
				// Negative page indexes are ignored.
				if( nowPage < 0 ) return ;
				if( clickTab ){
					clickTab = false; 
					return ;
				}
				// Marks the coming tab selection as scroll-driven before selecting it, so
				// onTabSelected does not set clickTab.
				slideView = true;
				oldTabIndex = nowPage;
				getSupportActionBar().setSelectedNavigationItem( nowPage );
			}
		};
		lScrollView.setPageChangeListener( pageListener );
	}
	
	/**
	 * Paper category ids are 1-based: id 3 uses iconResArray[2]; an id outside the array falls
	 * back to slot 0.
	 */
	private int getPaperCategoryIcon(int paperCategory) {
		try{
			return iconResArray[paperCategory-1];
		}catch( Exception e ){
			return iconResArray[0];
		}
	}

	/**
	 * Same text building as setTiikuListviewDatas but for a ListViewer, which is cleared first and
	 * then given the subcategory id and title along with the names and texts.
	 */
	private void setListviewDatas( ListViewer listViewer, int paperCategoryIndex ){
		listViewer.deleteAllDatas();
		tiikuManager.openDatabase();
		ArrayList<Integer> partitionIds = partitionIdArrayLists.get( paperCategoryIndex );
		ArrayList<String>  partitionNames = tiikuManager.getTiikuInfos( partitionIds );
		String tiikuInfoString     = getResources().getString(R.string.string_tiiku_selector_tiiku_info);
		String completeNowString   = getResources().getString(R.string.string_tiiku_complete_now);
		ArrayList<String> catalogs = new ArrayList<String>();
		if( partitionNames != null ){
			for( int i=0;i<partitionNames.size();i++ ){
				// The "#" in the info template becomes the partition's count from
				// getTiikuQuestionCount, wrapped in font and bold tags.
				String catalog = tiikuInfoString.replace( "#", "<font><b>" + tiikuManager.getTiikuQuestionCount( tiikuManager.getTiikuPatitionId( partitionNames.get(i) )) );
				catalog = catalog  + "<b></font>";
				int progress = getProgress( SORT_MODE.SORT_BY_TIIKU, tiikuManager.getTiikuPatitionId( partitionNames.get(i) ) );
				// A stored progress of 0 is treated as not started and adds no text; otherwise
				// progress+1 is shown, so a stored 4 displays as 5.
				if( progress != 0 ){
					catalog = catalog + " " + completeNowString.replace( "*", "<font>" + (progress+1) + "</font>" );
				}
				catalogs.add( catalog );
			}
		}
		tiikuManager.closeDatabase();
		listViewer.setDatas( subCategoryId, subCategory, partitionNames, catalogs );
	}
	
	/**
	 * Rebuilds a paper category page: for each partition name, the info text with its count and,
	 * if started, its progress; a null name list leaves the page empty.
	 */
	private void setTiikuListviewDatas( TiikuListView tiikuListView, int paperCategoryIndex ){
		tiikuManager.openDatabase();
		ArrayList<TiikuInfo> tiikuInfoList = new ArrayList<TiikuListView.TiikuInfo>();
		// Reopens the database because initDatas closed it and this also runs later from
		// onActivityResult.
		ArrayList<Integer> partitionIds = partitionIdArrayLists.get( paperCategoryIndex );
		ArrayList<String>  partitionNames = tiikuManager.getTiikuInfos( partitionIds );
		String tiikuInfoString     = getResources().getString(R.string.string_tiiku_selector_tiiku_info);
		String completeNowString   = getResources().getString(R.string.string_tiiku_complete_now);
		if( partitionNames != null ){
			for( int i=0;i<partitionNames.size();i++ ){
				String catalog = tiikuInfoString.replace( "#", "<font><b>" + tiikuManager.getTiikuQuestionCount( tiikuManager.getTiikuPatitionId( partitionNames.get(i) )) );
				catalog = catalog  + "<b></font>";
				int progress = getProgress( SORT_MODE.SORT_BY_TIIKU, tiikuManager.getTiikuPatitionId( partitionNames.get(i) ) );
				if( progress != 0 ){
					catalog = catalog + " " + completeNowString.replace( "*", "<font>" + (progress+1) + "</font>" );
				}
				TiikuInfo tiikuInfo = new TiikuInfo();
				tiikuInfo.mainInfo = partitionNames.get(i);
				tiikuInfo.subInfo  = catalog;
				tiikuInfoList.add( tiikuInfo );
			}
		}
		tiikuManager.closeDatabase();
		tiikuListView.setTiikuInfos( tiikuInfoList );
	}
	private void setTiikuListViewListener( TiikuListView tiikuListView, final int paperCategoryIndex ){
		OnItemClickListener onItemClickListener = new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) 
			{
				Bundle bundle = new Bundle();
				bundle.putInt( "KEY_SORT_MODE", SORT_MODE.SORT_BY_TIIKU.ordinal() );
				bundle.putString( "KEY_SUBCATEGORY",   subCategory );
				bundle.putInt( "KEY_PARTITION_INDEX", index );
				// Relies on row i lining up with partition id i of the category's id list.
				bundle.putInt( "KEY_PARTITION_ID", partitionIdArrayLists.get(paperCategoryIndex).get( index ) );
				Intent intent = new Intent( TiikuListSelector.this, TiikuViewActivity.class );
				intent.putExtras( bundle );
				TiikuListSelector.this.startActivityForResult( intent, REQUEST_TIIKU );
			}
		};
		tiikuListView.setOnItemClickListener( onItemClickListener );
	}
	
	/**
	 * Fills a ListViewer with each video's name and second field, passing -1 as the id.
	 */
	private void initVideoViews( ListViewer listViewer ){
		tiikuManager.openDatabase();
		ArrayList<String[]> infos = tiikuManager.getVideoInfo( videoIds );
		ArrayList<String> names   = new ArrayList<String>();
		ArrayList<String> catalogs= new ArrayList<String>();
		for( int i=0;i<infos.size();i++ ){
			String[] info = infos.get(i);
			names.add   ( info[0] );
			catalogs.add( info[1] );
		}
		listViewer.setDatas( -1, subCategory, names, catalogs );
		tiikuManager.closeDatabase();
	}

	/**
	 * Builds the video rows from each video's info pair and replaces the second line of the last
	 * played video with its stored progress.
	 */
	private void initVideoListview( TiikuListView videoListView ){
		tiikuManager.openDatabase();
		ArrayList<String[]> infos = tiikuManager.getVideoInfo( videoIds );
		ArrayList<TiikuInfo> tiikuInfoList = new ArrayList<TiikuInfo>();
		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
		int length  = sharedPreferences.getInt( KEY_VIDEO_LENGTH, 0 );
		int now  	= sharedPreferences.getInt( KEY_VIDEO_NOW, 0 );
		int videoId = sharedPreferences.getInt( KEY_VIDEO_ID, 0 );
		int selectIndex = 0;
		for( int i=0;i<infos.size();i++ ){
			String[] info = infos.get(i);
			TiikuInfo tiikuInfo = new TiikuInfo();
			tiikuInfo.mainInfo = info[0];
			tiikuInfo.subInfo  = info[1];
			// now of 0 means no progress was saved, so the plain info stays.
			if( now != 0 && videoIds.get(i) == videoId ){
				// Example: now 65000 and length 600000 give "01:05/10:00" after the label.
				tiikuInfo.subInfo  = getResources().getString(R.string.string_tiiku_video_progress) + getTimeString( now/1000 ) + "/" + getTimeString( length/1000 );
				selectIndex = i;
			}
			tiikuInfoList.add( tiikuInfo );
		}
		tiikuManager.closeDatabase();
		videoListView.setTiikuInfos( tiikuInfoList );
		// Scrolls to the row that shows progress, or to the top when none does.
		videoListView.setSelection( selectIndex );
	}
	
	
	/**
	 * Builds lecture rows from lectureNames loaded in initDatas without touching the database; a
	 * lecture with no stored fraction gets no second line.
	 */
	private void initLectureListview( TiikuListView lectureListView ){
		ArrayList<TiikuInfo> tiikuInfoList = new ArrayList<TiikuInfo>();
		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
		String percentInfo   = getResources().getString(R.string.string_tiiku_lecture_percent);
		for( int i=0;i<lectureNames.size();i++ ){
			TiikuInfo tiikuInfo = new TiikuInfo();
			tiikuInfo.mainInfo = lectureNames.get(i);
			tiikuInfo.subInfo  = null;
			float percent = getPercent( sharedPreferences, lectureIds.get(i) );
			if( percent != 0 ){
				// The stored fraction is scaled to a percentage with two decimals, half-up: 0.4567
				// shows as 45.67.
				tiikuInfo.subInfo  = percentInfo.replace( "*", new BigDecimal( percent * 100 ).setScale(2, BigDecimal.ROUND_HALF_UP).toString() );
			}
			tiikuInfoList.add( tiikuInfo );
		}
		lectureListView.setTiikuInfos( tiikuInfoList );
	}
	
	private int lectureId = 0;
	
	/**
	 * Returns 0 for a lecture never opened, which the callers treat as no progress.
	 */
	private float getPercent( SharedPreferences sharedPreferences, int lectureId ){
		return sharedPreferences.getFloat( KEY_LECTURE_PERCENT + lectureId, 0 );
	}
	
	/**
	 * Formats seconds as h:mm:ss, or mm:ss when under an hour: 3725 gives "1:02:05" and 65 gives
	 * "01:05".
	 */
	private String getTimeString( long elapsed ){
		StringBuffer sb = new StringBuffer();
	  /*	小时 **/
	  	int hour = (int) (elapsed/3600);
	  	if( hour > 0 ){
	  		sb.append( hour );
	  		sb.append( ":" );
	  	}
	  	int minute = (int)( (elapsed % 3600) / 60 );
	    // For any non-negative input this holds, so minutes are always written, padded to two
	    // digits.
	    if ( ( minute > 0 ) ||
	    	 (( hour > 0) && (minute == 0)) ||
	    	 (minute == 0 ) ) {
	    	if( minute < 10 ){
	    		sb.append( "0" );
	    	}
	    	sb.append( minute );
	    	sb.append( ":" );
	    }
	    int second = (int)(elapsed % 60);
	    if (second >= 10) {
	    	sb.append( second );
	    } else {
	    	sb.append( "0" );
	    	sb.append( second );
	    }
		return sb.toString();
	}
	
	/**
	 * Plays a video from a ListViewer with startActivity, so no result comes back and no progress
	 * is stored.
	 */
	private void setVideoListViewerListener( ListViewer listViewer ){
		OnClickInfoListener onClickInfoListener = new OnClickInfoListener(){
			@Override
			public void onClickInfo(int index) {
				Intent intent=new Intent(TiikuListSelector.this,CCVideoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID,"YOUR_CC_USER_ID");
				tiikuManager.openDatabase();
				bundle.putString(CCVideoActivity.KEY_VID,tiikuManager.getVideoCCId(videoIds.get(index)));
				tiikuManager.closeDatabase();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		listViewer.setOnClickInfoListener( onClickInfoListener );
	}
	
	private String videoName;
	
	private void setVideoListviewListener( TiikuListView videoListView ){
		OnItemClickListener onItemClickListener = new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) 
			{
				Intent intent=new Intent(TiikuListSelector.this,CCVideoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID,"YOUR_CC_USER_ID");
				tiikuManager.openDatabase();
				bundle.putString(CCVideoActivity.KEY_VID,tiikuManager.getVideoCCId(videoIds.get(index)));
				SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
				// The id is stored before launching so that the length and position returned in
				// onActivityResult belong to this video.
				sharedPreferences.edit().putInt( KEY_VIDEO_ID, videoIds.get(index) ).commit();
				videoName = videoNames.get( index );
				bundle.putString(CCVideoActivity.KEY_TITLE,videoName );
				tiikuManager.closeDatabase();
				intent.putExtras(bundle);
				startActivityForResult( intent, REQUEST_PLAY_VIDEO );
			}
		};
		videoListView.setOnItemClickListener( onItemClickListener );
	}
	
	private void setLectureListviewListener( TiikuListView lectureListView ){
		OnItemClickListener onItemClickListener = new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) 
			{
				// A lecture folder on storage for this subcategory opens the local copy; otherwise
				// the user either sees the download toast or gets the download/online menu.
				if( checkLectureOnSD( subCategoryId ) ){
					showLectureSD( index );
				}else{
					if( isDownload ){
						Toast.makeText( getApplicationContext(), R.string.string_tiiku_lecture_now_download, Toast.LENGTH_SHORT ).show();
					}else{
						openContextMenu(view);
					}
				}
			}
		};
		lectureListView.setOnItemClickListener( onItemClickListener );
	}
	
	/**
	 * Reads the stored position for a partition under a key like partition_progress_0_12 (sort
	 * mode ordinal 0, partition 12), defaulting to 0.
	 */
	private int getProgress( SORT_MODE sortMode, int partitionID ){
		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
		int pos = sharedPreferences.getInt(  "partition_progress_" + sortMode.ordinal() + "_" + partitionID, 0  );
		return pos;
	}
	
	/**
	 * Opens a partition from a ListViewer in a new task with startActivity, so this page is not
	 * refreshed when it closes.
	 */
	private void setListViewerListener( ListViewer listViewer, final int paperCategoryIndex ){
		OnClickInfoListener onClickInfoListener = new OnClickInfoListener(){
			@Override
			public void onClickInfo(int index) {
				Bundle bundle = new Bundle();
				bundle.putInt( "KEY_SORT_MODE", SORT_MODE.SORT_BY_TIIKU.ordinal() );
				bundle.putString( "KEY_SUBCATEGORY",   subCategory );
				bundle.putInt( "KEY_PARTITION_INDEX", index );
				bundle.putInt( "KEY_PARTITION_ID", partitionIdArrayLists.get(paperCategoryIndex).get( index ) );
				Intent intent = new Intent( TiikuListSelector.this, TiikuViewActivity.class );
				intent.putExtras( bundle );
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				TiikuListSelector.this.startActivity( intent );
			}
		};
		listViewer.setOnClickInfoListener( onClickInfoListener );
	}
	
	/**
	 * Storage base path plus the subcategory id and a slash, e.g. id 7 gives the base followed by
	 * "7/"; the lecture's file path is appended to it.
	 */
	private String getLectureSDPrefix( int subCategoryId ){
		return Configure.configure_lecture_sd_path + String.valueOf(subCategoryId) + "/";
	}
	
	/**
	 * Web counterpart of getLectureSDPrefix with the same id/ layout.
	 */
	private String getLectureWebPrefix( int subCategoryId ){
		return Configure.configure_lecture_web_path + String.valueOf(subCategoryId) + "/";
	}
	
	/**
	 * Sets lectureId before launching so onActivityResult stores the returned fraction under this
	 * lecture, and passes the saved fraction so reading can resume.
	 */
	private void showLectureSD( int index ){
		Intent intent = new Intent( this, LectureActivity.class );
		tiikuManager.openDatabase();
		lectureId = lectureIds.get(index);
		String URL = tiikuManager.getLectureFilePath( lectureIds.get(index) );
		tiikuManager.closeDatabase();
		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
		float percent = getPercent( sharedPreferences, lectureIds.get(index) );
		Bundle bundle = new Bundle();
		bundle.putString( "flag_title",    lectureNames.get(index) );
		bundle.putString( "flag_view_url", getLectureSDPrefix( subCategoryId ) + URL );
		bundle.putFloat ( "flag_percent",  percent  );
		intent.putExtras( bundle );
		startActivityForResult( intent, REQUEST_VIEW_LECTURE );
	}
	
	private void showLectureOnline( int index ){
		Intent intent = new Intent( this, LectureActivity.class );
		tiikuManager.openDatabase();
		// Same bookkeeping as showLectureSD; only the URL prefix and the analytics event differ.
		lectureId = lectureIds.get(index);
		String URL = tiikuManager.getLectureFilePath( lectureIds.get(index) );
		tiikuManager.closeDatabase();
		SharedPreferences sharedPreferences = getSharedPreferences("shared_pref", MODE_PRIVATE);
		float percent = getPercent( sharedPreferences, lectureIds.get(index) );
		Bundle bundle = new Bundle();
		bundle.putString( "flag_title",    lectureNames.get(index) );
		bundle.putString( "flag_view_url", getLectureWebPrefix( subCategoryId ) + URL );
		bundle.putFloat ( "flag_percent",  percent  );
		intent.putExtras( bundle );
		MobclickAgent.onEvent(this, "VIEW_LECTURE_ONLINE");
		startActivityForResult( intent, REQUEST_VIEW_LECTURE );
	}
	
	private void downloadLecture( int subCategoryId ){
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain");// 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, "下载"); 
		intent.putExtra(Intent.EXTRA_TEXT, "hahh"); 
		
		// The service takes its chooser intent and target activity class from these static fields,
		// so they are set before startService.
		DataService.intent = Intent.createChooser(intent, "heihei"); 
		DataService.activity = MainActivity.class;
		Intent serviceIntent = new Intent( this, DataService.class ); 
		// Connection settings, the remote archive path (ftp path + id + ".zip") and the local
		// target in the app's files directory are passed as extras.
		serviceIntent.putExtra("ip", Configure.configure_lecture_downlaod_server);
		serviceIntent.putExtra("username", Configure.configure_lecture_downlaod_server_name);
		serviceIntent.putExtra("psw", Configure.configure_lecture_downlaod_server_psw);
		serviceIntent.putExtra("ftppath", Configure.configure_lecture_download_ftp_path + subCategoryId + ".zip");
		String localPath = "/data/data/" + getPackageName() + "/files/" + subCategoryId + ".zip" ;
		serviceIntent.putExtra("localpath", localPath );
		serviceIntent.putExtra("isDownload", true);
		serviceIntent.putExtra("gone_after_succeed", false);
		serviceIntent.putExtra("unzip_after_download", true);
		serviceIntent.putExtra("unzip_path", "/mnt/sdcard/tiiku/cpa/");
		serviceIntent.putExtra("delete_after_unzip", true);
		serviceIntent.putExtra("succeed_message", "下载完成");
		startService( serviceIntent );
		MobclickAgent.onEvent(this, "DOWNLOAD_LECTURE");
		// Marks the download as requested even though the service finishes on its own later.
		isDownload = true;
	}
	
	/**
	 * The folder base path plus the subcategory id; its existence alone decides whether lectures
	 * open from storage.
	 */
	private boolean checkLectureOnSD( int subCategoryId ){
		File file = new File( Configure.configure_lecture_check_on_sd + subCategoryId );
		return file.exists();
	}

}

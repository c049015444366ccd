/*
 * Runs the app's main screen. It loads shared static data (subcategory names, the current
 * subcategory and its home grid fragment), fills an action-bar drop-down with the subcategories,
 * and swaps the main frame when a subcategory or page is picked. The static fields are shared by
 * every instance and by outside callers of initDatas, which can run before this activity exists;
 * onCreate loads only while subCategoryInfos is still null. Picking a subcategory goes through
 * changeBook, which saves the id and runs ChangeBookTask to rebuild the home fragment off the UI
 * thread and show it when done. On a first run or a new version code, the bundled database zip may
 * be copied from assets and unzipped into the databases directory.
 */
package com.garvador.app.Tiiku.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.igexin.sdk.PushManager;
import com.garvador.app.TabWidget.R;
import com.garvador.app.Tiiku.CopyDatabase;
import com.garvador.app.Tiiku.Fragment.AllTiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.ErrorTiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.GridFunctionSelectorFragment;
import com.garvador.app.Tiiku.Fragment.MarkTiikuSelectorFragment;
import com.garvador.app.Tiiku.Fragment.YesterdayErrorTiikuFragment;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.TiikuListSelector;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Utils.ZipFile.LZipFile;
import com.garvador.app.Widget.Tiiku.UserCenter.UserSignActivity;
import com.ontsoft.app.Navigation.NavigationActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;

public class  MainActivity extends SherlockFragmentActivity{
	/**
	 * Parallel to pageIdArrayList: entry i is the icon for the page at entry i. initDatas rebuilds
	 * both with eight entries in the same order.
	 */
	private static ArrayList<Integer> iconArrayList = null;
	private static ArrayList<Integer> pageIdArrayList = null;
	/**
	 * Subcategory names in drop-down order. It is null until initDatas runs, and onCreate takes
	 * null to mean nothing has been loaded in this process yet.
	 */
	private static ArrayList<String> subCategoryInfos = null;
	/**
	 * Holds the result of isFirstRun(context) from initDatas, which is the stored flag OR a new
	 * version code; showNavigation reads it later.
	 */
	private static boolean isFirstRun = false;

	/**
	 * Home fragment for the current subcategory. initDatas builds it and ChangeBookTask replaces
	 * it; being static, it is shared by all instances.
	 */
	private static GridFunctionSelectorFragment allTiikuSelectorFragment = null;
	/**
	 * Names an intent extra holding a PAGE_ID ordinal, which is opened after the subcategory has
	 * loaded.
	 */
	public static String KEY_START_PAGE = "KEY_START_PAGE";

	/**
	 * Passed to each home fragment under KEY_ICON_RES_ARRAY.
	 */
	private static int iconResArray[] = { R.drawable.radio_tab_true_statu,
			R.drawable.radio_tab_practice_statu,
			R.drawable.radio_tab_simulation_statu,
			R.drawable.radio_tab_video_statu,
			R.drawable.radio_tab_lecture_statu
			};
	private static String subCategory = "";
	/**
	 * Id of the current subcategory, persisted under KEY_SUBCATEGORY_ID in shared_pref; it is read
	 * back as 1 when nothing is stored.
	 */
	private static int subCategoryId = 0;
	
	/**
	 * Ordinals are stored in pageIdArrayList and in the KEY_START_PAGE extra, so reordering these
	 * constants changes what stored values mean.
	 */
	public enum PAGE_ID
	{
		PAGE_TEST_SHUFFLE,
		PAGE_YESTERDAY_ERROR,
		PAGE_MARK_TIIKU,
		PAGE_ERROR_TIIKU,
		PAGE_TIIKU_NOTES,
		PAGE_TIIKU_CALENDAR,
		PAGE_ALARM,
		PAGE_SOCIAL_GROUP,
		PAGE_EXIT
	}


	public interface OnInitDataFinishListener
	{
		public void onFinish();
	}
	
	/**
	 * No-op default, so initDatas can call onFinish without a null check until
	 * setOnInitFinishListener replaces it.
	 */
	private static OnInitDataFinishListener onInitDataFinishListener = new OnInitDataFinishListener() {

		@Override
		public void onFinish() {
			
		}
	};
	

	private final int REQUEST_CODE_SIGN_IN = 1;
	private MarkTiikuSelectorFragment markTiikuSelectorFragment = null;
	private ErrorTiikuSelectorFragment errorTiikuSelectorFragment = null;
	private YesterdayErrorTiikuFragment yesterdayErrorTiikuFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, so this step has to come first; only
		// pre-Honeycomb devices get the title removed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		setTheme(com.slidingmenu.lib.R.style.Theme_Sherlock_Light_DarkActionBar);
		setContentView(com.garvador.app.Tiiku.Duia.KJZC.R.layout.activity_main_fragment);

		MobclickAgent.onError(this);
		UmengUpdateAgent.update(this);
		MobclickAgent.onEvent(this, "OPEN_TIIKU");
		MobclickAgent.updateOnlineConfig(this);
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears every notification this app has posted once the main screen opens.
		notificationManager.cancelAll();
		
		// Opened straight by the reminder's notification in a new process: the launcher's loading
		// has not run.
		if(subCategoryInfos == null)
			initDatas(this);
		// initWidgetData walks subCategoryInfos, so it must run after the load above.
		initWidget();
		initWidgetData();

		if(Configure.configure_enable_push_notification == true)
		{
			PushManager.getInstance().initialize(this.getApplicationContext());
			showIgetuiInfo();
		}
		
		if(Configure.configure_force_signup == true)
		{
			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref, MODE_PRIVATE);
			// An absent or empty user id counts as not signed in. The sign-in screen is started
			// for a result, which onActivityResult handles.
			if(sharedPreferences.getString(Configure.configure_user_id, "").equals(""))
			{
				Intent intent = new Intent(MainActivity.this, UserSignActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
			}
		}

		
		if(Configure.configure_show_navigation_activity == true)
		{
			showNavigation();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is Activity.RESULT_CANCELED. Backing out of sign-in (request 1) closes
		// this screen, so a forced sign-up cannot be skipped; a 0 from any other request is
		// ignored.
		switch (resultCode)
		{
		case 0:
		{
			if(REQUEST_CODE_SIGN_IN == requestCode)
			{
				finish();
			}
			
		}break;
		default:break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Every item is reported as handled.
		default:
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("ParserError")
	private void initWidget() {

		getSupportActionBar().setBackgroundDrawable(this.getResources()
				.getDrawable(com.garvador.app.Tiiku.Version.R.drawable.shape_top_bkg));

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initWidgetData() {
		
		// Shows the current home fragment at once. commitAllowingStateLoss lets the commit go
		// through even after the state has been saved.
		if(allTiikuSelectorFragment != null)
		{
			getSupportFragmentManager().beginTransaction()
			.replace(com.garvador.app.Tiiku.Duia.KJZC.R.id.frame_main, allTiikuSelectorFragment).commitAllowingStateLoss();
		}
		getSupportActionBar().setIcon(com.garvador.app.Tiiku.Version.R.drawable.logo_title);
		getSupportActionBar().setTitle(null);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_LIST);
		// Maps the picked position to its name in subCategoryInfos, then to an id through the
		// database.
		ActionBar.OnNavigationListener onNavigationListener = new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int itemPosition,
					long itemId) {
				
				TiikuManager tiikuManager = new TiikuManager(getApplicationContext());
				tiikuManager.openDatabase();
				int newSubCategoryId = tiikuManager.getSubCategoryId(subCategoryInfos.get(itemPosition));
				tiikuManager.closeDatabase();
				// Picking the same id again keeps the extra, so the requested start page is
				// reopened after the reload.
				if(newSubCategoryId != subCategoryId)
					getIntent().removeExtra(KEY_START_PAGE);
				subCategoryId = newSubCategoryId;
				// Runs a reload even when the id is unchanged.
				changeBook(subCategoryId);
				
				return true;
			}
		};
		ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
				this, com.garvador.app.Tiiku.Duia.KJZC.R.layout.spinner_item);
		{
			int i = 0;
			// Items are added in list order, so a drop-down position is also an index into
			// subCategoryInfos.
			for(i = 0;i < subCategoryInfos.size();i++)
			{
				list.add(subCategoryInfos.get(i));
			}
			
		}

		list.setDropDownViewResource(com.garvador.app.Tiiku.Duia.KJZC.R.layout.spinner_dropdown_item);
		getSupportActionBar().setListNavigationCallbacks(list,
				onNavigationListener);
		{
			int i = 0;
			// Selects the entry whose name equals the current subcategory. If no name matches, the
			// bar's own selection stays.
			for(i = 0;i < subCategoryInfos.size();i++)
			{
				if(subCategory.equals(subCategoryInfos.get(i)))
				{
					getSupportActionBar().setSelectedNavigationItem(i);
					break;
				}
			}
		}

	}
	// Queries the online config parameters; the results are not used
	private static void initOnLineParam(Context context)
	{
		MobclickAgent.getConfigParams(context, "LECTURE_WEB_URL").equals("");
		MobclickAgent.getConfigParams(context, "LECTURE_DOWNLOAD_SERVER").equals("");
		MobclickAgent.getConfigParams(context, "SERVER_NAME").equals("");
		MobclickAgent.getConfigParams(context, "SERVER_PSW").equals("");
	}
	
	public static void initDatas(Context context) {
		
		iconArrayList = new ArrayList<Integer>();
		
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_test_shuffle);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_yesterday_read);
		iconArrayList.add(com.garvador.app.Tiiku.Version.R.drawable.rating_important_dark);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_error_collection);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_notes);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_record);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_alarms);
		iconArrayList.add(com.garvador.app.Tiiku.Duia.KJZC.R.drawable.tiiku_exit);

		pageIdArrayList = new ArrayList<Integer>();
		
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_TEST_SHUFFLE.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_YESTERDAY_ERROR.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_MARK_TIIKU.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_ERROR_TIIKU.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_TIIKU_NOTES.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_TIIKU_CALENDAR.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_ALARM.ordinal());
		pageIdArrayList.add(MainActivity.PAGE_ID.PAGE_EXIT.ordinal());		
		
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		// Also sets the per-version flag as a side effect (see isFirstRun), so calling it twice
		// can give different results.
		isFirstRun = isFirstRun(context);
		if(isFirstRun == true)
		{
			// The first-run flag is cleared only when initFirstRun returns true. That happens only
			// when external storage is mounted and the copy and unzip succeed, so otherwise the
			// copy is retried on the next launch.
			if(initFirstRun(context) == true)
				sharedPreferences.edit().putBoolean("configure_is_first_run",false).commit();
		}
		// Defaults to 1 when no subcategory has ever been saved.
		subCategoryId = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE).getInt("KEY_SUBCATEGORY_ID", 1);
		
		TiikuManager tiikuManager = new TiikuManager(context);
		tiikuManager.openDatabase();
		// Reads the name for the stored id and then the full name list, with the database opened
		// and closed around both reads.
		subCategory = tiikuManager.getSubCategoryInfo(subCategoryId);
		subCategoryInfos = tiikuManager.getSubCategorys();
		tiikuManager.closeDatabase();

		allTiikuSelectorFragment = new GridFunctionSelectorFragment();
		
		Bundle bundle = new Bundle();
		// Same arguments as ChangeBookTask builds, so both paths yield the same kind of home
		// fragment.
		bundle.putInt("KEY_VIEW_MODE",
				TiikuListSelector.VIEW_MODE.VIEW_ALL_TIIKU.ordinal());
		bundle.putInt("KEY_SUBCATEGORY_ID", subCategoryId);
		bundle.putIntArray("KEY_ICON_RES_ARRAY",
				iconResArray);
		bundle.putInt("KEY_COLOR", 0xFF509600);
		allTiikuSelectorFragment.setArguments(bundle);
		
		initOnLineParam(context);
		
		// The listener is called last, after every static field above is set.
		onInitDataFinishListener.onFinish();
	}
	
	public void switchContent(PAGE_ID pageId)
	{
		Fragment newContent = null;
		// Constants without a case (notes, calendar, alarm, social group) leave newContent null,
		// so the frame does not change.
		switch(pageId)
		{
			case PAGE_TEST_SHUFFLE:
			{
				if(allTiikuSelectorFragment != null)
				{
					newContent = allTiikuSelectorFragment;
				}
				
				else
				{
					// With no prebuilt home fragment, a plain AllTiikuSelectorFragment is used
					// instead of the grid one.
					newContent = new AllTiikuSelectorFragment();
				}
				MobclickAgent.onEvent(this, "FUNCTION_USE", "FUNCTION_TIIKU");
			}break;
			case PAGE_YESTERDAY_ERROR:
			{
				if(yesterdayErrorTiikuFragment != null)
				{
					newContent = yesterdayErrorTiikuFragment;
				}
				
				else
				{
					newContent = new YesterdayErrorTiikuFragment();
				}
			}break;
			case PAGE_MARK_TIIKU:
			{
				if(markTiikuSelectorFragment != null)
				{
					newContent = markTiikuSelectorFragment;
				}
				
				else
				{
					newContent = new MarkTiikuSelectorFragment();
				}
				MobclickAgent.onEvent(this, "FUNCTION_USE", "FUNCTION_MARK");
			}break;
			case PAGE_ERROR_TIIKU:
			{
				if(errorTiikuSelectorFragment != null)
				{
					newContent = errorTiikuSelectorFragment;
				}
				
				else
				{
					newContent = new ErrorTiikuSelectorFragment();
				}
				MobclickAgent.onEvent(this, "FUNCTION_USE", "FUNCTION_ERROR");
			}break;
			case PAGE_EXIT:
			{
				finish();
				// Returns so that no transaction is attempted on a finishing activity.
				return ;
			}
		}
		
		if(newContent != null)
			getSupportFragmentManager().beginTransaction()
			.replace(com.garvador.app.Tiiku.Duia.KJZC.R.id.frame_main, newContent).commitAllowingStateLoss();
	}
	
	@SuppressLint("NewApi")
	public void changeBook(int newSubCategoryId)
	{
		// The id is saved before the task starts, so it survives even if the task never finishes.
		getSharedPreferences("shared_pref", Context.MODE_PRIVATE).edit().putInt("KEY_SUBCATEGORY_ID", newSubCategoryId).commit();
		// From Honeycomb on, execute() runs tasks one at a time; the thread pool lets this task
		// run beside others.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			new ChangeBookTask().execute(newSubCategoryId);
		else
			new ChangeBookTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,newSubCategoryId);
	}
	
	/**
	 * 判断当前版本是否是第一次启动
	 */
	private static boolean isNewVersion(Context context)
	{
		PackageManager pm = context.getPackageManager();
		// Stays 0 if the package lookup fails, so key version_0 is used.
		int versioncode = 0;
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(),
					0);
		    versioncode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("Version", Context.MODE_PRIVATE);
		// Keeps one flag per version code in the Version file; version code 12, for example, uses
		// key version_12. The flag defaults to true and is written false on the first call, so
		// this returns true only once per installed version.
		boolean isFirstVersion = sharedPreferences.getBoolean("version_" + versioncode, true);
		if(isFirstVersion == true)
		{
			context.getSharedPreferences("Version", Context.MODE_PRIVATE).edit().putBoolean("version_" + versioncode, false).commit();
		}
		return isFirstVersion;
	}
	
	private static boolean isFirstRun(Context context) {
		
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		// Writes the static field too, so it holds only the stored flag until initDatas overwrites
		// it with the combined result.
		isFirstRun = sharedPreferences.getBoolean("configure_is_first_run",
				true);
		
		// The non-short-circuit | always calls isNewVersion, so the per-version flag gets recorded
		// even when the first-run flag is already true.
		return isFirstRun | isNewVersion(context);
	}
	

	public int getContentViewHeight()
	{
		// Integer arithmetic, multiplying first to keep precision: a 1280-pixel-high display gives
		// 1280*4/5 = 1024.
		return getWindowManager().getDefaultDisplay().getHeight() * 4 / 5;
	}
	
	
	private class ChangeBookTask extends AsyncTask<Integer, Integer, Boolean>
	{

		/**
		 * Created in onPreExecute on the UI thread, then used in doInBackground.
		 */
		private TiikuManager tiikuManager;
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Replaces the shared static fragment from the worker thread; onPostExecute then shows
			// whatever this field holds.
			allTiikuSelectorFragment = new GridFunctionSelectorFragment();
			
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_VIEW_MODE",
					TiikuListSelector.VIEW_MODE.VIEW_ALL_TIIKU.ordinal());
			bundle.putInt("KEY_SUBCATEGORY_ID", params[0]);
			bundle.putIntArray("KEY_ICON_RES_ARRAY",
					iconResArray);
			bundle.putInt("KEY_COLOR", 0xFF509600);
			allTiikuSelectorFragment.setArguments(bundle);
			
			subCategoryId = params[0];
			tiikuManager.openDatabase();
			subCategory = tiikuManager.getSubCategoryInfo(params[0]);
			tiikuManager.closeDatabase();
			
			try {
				// A 200 ms pause before the result. An interruption returns false, but
				// onPostExecute does not look at the result.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs on the UI thread and puts the new home fragment into the frame whatever the
			// result was. A start-page extra that is missing its value reads as 0, which is
			// PAGE_TEST_SHUFFLE.
			getSupportFragmentManager().beginTransaction()
					.replace(com.garvador.app.Tiiku.Duia.KJZC.R.id.frame_main, allTiikuSelectorFragment).commitAllowingStateLoss();
			// The "*" placeholder in the string resource is replaced with the new subcategory
			// name.
			Toast.makeText(
					getApplicationContext(),
					getString(com.garvador.app.Tiiku.Duia.KJZC.R.string.string_tiiku_book_change_to).replace(
							"*", subCategory), Toast.LENGTH_LONG).show();
			// A page named by the starting intent (the reminder's notification) stays over the
			// book's home page until another book is picked.
			if(getIntent().hasExtra(KEY_START_PAGE))
				switchContent(PAGE_ID.values()[getIntent().getIntExtra(KEY_START_PAGE, 0)]);
		}

		@Override
		protected void onPreExecute() {
			tiikuManager = new TiikuManager(getApplicationContext());
		}
	}
	
	public int getSubCategoryId()
	{
		return subCategoryId;
	}

	private void showNavigation()
	{
		// Uses the value that initDatas last set in this process; if onCreate skipped loading, the
		// value comes from that earlier call.
		if(isFirstRun == true)
		{
			Intent intent = new Intent(this, NavigationActivity.class);
			startActivity(intent);
		}
	}

	private void showIgetuiInfo()
	{
		SharedPreferences sharedPreferences = this
				.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		// A missing read flag counts as read, so the dialog needs an explicit false.
		if(sharedPreferences.getBoolean(Configure.configure_igetui_info_read, true) == false
				)
		{
			 // A missing time defaults to now, giving an age of 0, so the message still counts as
			 // recent. The window is 1000*60*60*24 = 86,400,000 ms.
			 long time = sharedPreferences.getLong(Configure.configure_igetui_info_time, System.currentTimeMillis());
			 if(System.currentTimeMillis() - time < (1000 * 60 * 60 * 24))
						 {
				 AlertDialog alertDialog = 
							new AlertDialog.Builder(MainActivity.this).setTitle(android.R.string.dialog_alert_title)
							.setMessage(sharedPreferences.getString(Configure.configure_igetui_info,"")).setPositiveButton(android.R.string.ok, null)
							.create();
					alertDialog.show();
					// Marked as read after showing, so each message appears once.
					sharedPreferences.edit().putBoolean(Configure.configure_igetui_info_read, true).commit();
						 }
		}
	}
	
	public static void setOnInitFinishListener(OnInitDataFinishListener onInitDataFinishListenerTemp)
	{
		// Must not be null, since initDatas calls onFinish on it without checking.
		onInitDataFinishListener = onInitDataFinishListenerTemp;
	}
	
	/**
	 * 拷贝题库数据库文件
	 */
	private static boolean initFirstRun(Context context)
	{

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			return false;
		}

		File file = Environment.getDataDirectory();
		// Builds the path from the data directory plus data/<package>/databases, creating the
		// folder if it is missing.
		File file1 = new File(file.getAbsolutePath() + File.separator + "data"
				+ File.separator + context.getPackageName() + File.separator
				+ "databases");
		if (!file1.exists())
			file1.mkdirs();

		LZipFile lZipFile = new LZipFile();

		// The asset and target names are both tiiku.db.zip; the unzip step below reads the zip
		// from inside the databases directory.
		if (CopyDatabase.restoryDatabaseFromAsset(context, "tiiku.db.zip","tiiku.db.zip") == true)
		{
			if(lZipFile.unzipFile(file1.getAbsolutePath() + "/", file1.getAbsolutePath() + "/" + "tiiku.db.zip") == true)
			{
				file = new File(file1.getAbsolutePath() + "/" + "tiiku.db.zip");
				// The zip is deleted only after a successful unzip, leaving just the extracted
				// files.
				file.delete();
				return true;
			}
		}

		// This returns false when the asset copy or the unzip fails, as in the
		// unmounted-storage case.
		return false;
	}

}

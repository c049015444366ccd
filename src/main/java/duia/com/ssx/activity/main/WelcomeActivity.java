/*
 * Startup screen that, in onCreate, prepares local databases, copies remote config parameters into
 * preferences, loads the cached user, reconciles the downloaded-video table with the video files
 * on disk, decides whether cached downloads resume or stop, and finally starts a WelcomeStartTask
 * on a new thread. Results of the VIP check and the login request come back through the shared
 * WelcomeHandler. downloadController and downloadDao must both exist before syncLocalVideoDb and
 * startCacheDownload run, which is why they are set up earlier in onCreate; onDestroy closes the
 * DAO.
 */
package duia.com.ssx.activity.main;

import android.os.Build;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.kj.kjb.db.DataBaseHelper;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.activity.download.DownloadManager;
import duia.com.ssx.activity.download.DownloadService;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.bean.User;
import duia.com.ssx.db.JPushMsgDao;
import duia.com.ssx.db.LeDownloadDao;
import duia.com.ssx.db.LeDownloadInfo;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WelcomeActivity extends Activity{

	/**
	 * Bound to this activity and handed to ApiClient, so the VIP-check and login responses are
	 * delivered here.
	 */
	private Handler handler = new WelcomeHandler(this);
	/**
	 * Assigned in onCreate before the sync and cache-download steps that depend on it.
	 */
	private DownloadManager downloadController;
	/**
	 * Created by initDownloadDao, queried and modified by syncLocalVideoDb, closed in onDestroy.
	 */
	private MyDownloadDao downloadDao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// 已登录且不是VIP时 重新查询VIP状态
		if(PreferenceUtils.getBoolean(this, "is_login", false)
				&& PreferenceUtils.getString(SoftApplication.instance, "saveVip", "0").equals("0")){
			String userId = PreferenceUtils.getString(this, "User_id", "");
			// Integer.parseInt throws NumberFormatException for an empty or non-numeric id, so
			// this branch relies on User_id having been stored whenever is_login is true.
			new ApiClient().checkUserVip(Integer.parseInt(userId), handler, this);
		}
		// Mode 4 is Context.MODE_MULTI_PROCESS; the value is rewritten on every launch and
		// commit() writes synchronously.
		getSharedPreferences("onlineconfig_agent_online_setting_" + getPackageName(), 4).edit()
				.putString("HONGBAO_AGIN_SHOW", "600000").commit();
		
		registToken();
		loadDb();		
		// Must come before syncLocalVideoDb and startCacheDownload, which both call the
		// controller.
		downloadController = DownloadService.getInstance(this);
		loadOnlineConfig();
		// Must come before syncLocalVideoDb, which reads downloadDao.findAll().
		initDownloadDao();
		// 通知传入的参数
		String duiaClassNotifyFlag = getIntent().getStringExtra("duiaSSX_Class_Notify");
		
		loadUserInfo();
		// 同步数据库和文件列表
		syncLocalVideoDb();
		// 开始缓存下载
		startCacheDownload();
		
		// The notification flag comes from the launching intent and is null when the extra is
		// absent.
		new Thread(new WelcomeStartTask(this,duiaClassNotifyFlag)).start();
	}


	/**
	 *  加载友盟在线参数
	 */
	private void loadOnlineConfig() {
		MobclickAgent.setDebugMode( true );
		MobclickAgent.updateOnlineConfig( getApplicationContext() );

		String qqNumber = MobclickAgent.getConfigParams( this, "QQ_NUMBER" );
		// "".equals(null) is false, so the later null check is reached without a
		// NullPointerException; a missing or empty parameter leaves the stored value untouched.
		if(!"".equals(qqNumber)&&qqNumber!=null){
			PreferenceUtils.putString(this, "QQ_NUMBER", qqNumber);
		}
		
		String qqGroup = MobclickAgent.getConfigParams( this, "Android_QQGroup" );
		if(!"".equals(qqGroup)&&qqGroup!=null){
			PreferenceUtils.putString(this, "Android_QQGroup", qqGroup);
		}
		
		String add_qq_group = MobclickAgent.getConfigParams( this, "SHOW_ADD_QQ_GROUP" );
		if(!"".equals(add_qq_group)&&add_qq_group!=null){
			PreferenceUtils.putString(this, "SHOW_ADD_QQ_GROUP", add_qq_group);
		}
		
		// Unlike the QQ keys, FORCE_UPDATE is reset to "" when the parameter is missing, so an old
		// value never survives.
		String forceUpdate = MobclickAgent.getConfigParams( this, "FORCE_UPDATE" );
		if(!"".equals(forceUpdate)&&forceUpdate!=null){
			PreferenceUtils.putString(this, "FORCE_UPDATE", forceUpdate);
		}else{
			PreferenceUtils.putString(this, "FORCE_UPDATE", "");
		}

		// A missing DUIA_CHAT keeps any previously stored value and falls back to "XNChat" only
		// when nothing was stored yet.
		String duiaChat = MobclickAgent.getConfigParams( this, "DUIA_CHAT" );
		if(!"".equals(duiaChat)&&duiaChat!=null){
			PreferenceUtils.putString(this, "DUIA_CHAT", duiaChat);
		}else{
			if("".equals(PreferenceUtils.getString(this, "DUIA_CHAT", ""))){
				PreferenceUtils.putString(this, "DUIA_CHAT", "XNChat");
			}
		}
		
		MobclickAgent.getConfigParams( this, "TEST" );
	}
	

	/**
	 * 初始化所有的缓存任务开始进行下载 
	 */
	public void startCacheDownload() {
		boolean isStartCache = PreferenceUtils.getBoolean(this, "is_start_cache",
				false);
		boolean isStart234Cache = PreferenceUtils.getBoolean(this, "is_start_234cache",
				false);
		// Offline, the downloads stop. Online, they resume when is_start_cache is set and
		// NetworkUtils2.isWifi() holds. Otherwise they resume only with is_start_234cache set and
		// unfinished downloads left, and stop without that flag.
		if(!NetworkUtils2.isNetworkAvailable(this)){
			
			try {
				downloadController.stopAllDownload();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}else{
			// Worked case: online, not on Wi-Fi, is_start_cache true, is_start_234cache true and 2
			// unfinished downloads → resume; same but is_start_234cache false → stop. With
			// is_start_cache false and a network present, nothing is changed.
			if (isStartCache) {
				if (NetworkUtils2.isWifi()) {
					if (isStartCache) {
						downloadController.resumeAllDownload();
					}
				} else {
					if(NetworkUtils2.isNetworkAvailable(this)){
						if (isStart234Cache) {
							if(downloadController.getUnfinishedCount()>0){
								downloadController.resumeAllDownload();
							}
						} else {
							try {
								downloadController.stopAllDownload();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}else{
						try {
							downloadController.stopAllDownload();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		}
	}

	/**
	 * Removes table rows whose title matches no .mp4 file in the cache folders and whose download
	 * state is "false", deleting the same title from the LeDownloadDao table, then rewrites
	 * LeDownloadDao paths once.
	 */
	private void syncLocalVideoDb() {
		LeDownloadDao leDownloadDao = new LeDownloadDao(this);  //乐视缓存表的结构
		
		// The whole sync, including the one-time path update, is skipped while
		// downloadController.getDownloadInfoListCount() is positive.
		if(downloadController.getDownloadInfoListCount()>0){
			return;
		}
		//用来存放本地视频的名字
		List<String> localNewsList = new ArrayList<String>();
		
		String recordingOneWifiPath = CachePathUtils.getCacheDir(1, false);
		String networkingOneWifiPath = CachePathUtils.getCacheDir(2, false);
		String recordingDoubleWifiPath = CachePathUtils.getCacheDir(1, true);
		String networkingDoublePath = CachePathUtils.getCacheDir(2, true);
		
		List<String>fileNameList1 = listVideoFiles(recordingOneWifiPath);
		List<String>fileNameList2 = listVideoFiles(networkingOneWifiPath);
		List<String>fileNameList3 = listVideoFiles(recordingDoubleWifiPath);
		List<String>fileNameList4 = listVideoFiles(networkingDoublePath);
		
		localNewsList.addAll(fileNameList1);
		localNewsList.addAll(fileNameList2);
		localNewsList.addAll(fileNameList3);
		localNewsList.addAll(fileNameList4);
		
		// SD folders are scanned only when CacheSwitchUtil.isSdCacheEnabled(true) is true.
		if(CacheSwitchUtil.isSdCacheEnabled(true)){
			String recordingOneSDPath = CachePathUtils.getCacheDir(1, true, false);
			String recoringTwoSDPath = CachePathUtils.getCacheDir(2, true, false);
			String networkingOneSDPath = CachePathUtils.getCacheDir(1, true, true);
			String networkingTwoSDPath = CachePathUtils.getCacheDir(2, true, true);
			

			List<String>fileNameList5 = listVideoFiles(recordingOneSDPath);
			List<String>fileNameList6 = listVideoFiles(recoringTwoSDPath);
			List<String>fileNameList7 = listVideoFiles(networkingOneSDPath);
			List<String>fileNameList8 = listVideoFiles(networkingTwoSDPath);
			
			localNewsList.addAll(fileNameList5);
			localNewsList.addAll(fileNameList6);
			// The two networking SD folders count only when NetworkUtils2.getSdkVersion() exceeds 18.
			if(NetworkUtils2.getSdkVersion()>Build.VERSION_CODES.JELLY_BEAN_MR2){
				localNewsList.addAll(fileNameList7);
				localNewsList.addAll(fileNameList8);
			}
		}
		LogUtils.e("本地视频的名字++++++++++++++++++++++++++:"+localNewsList.toString());
		// Names are joined with no separator, so the contains check below is a substring test:
		// title "abc" matches the joined string "1.mp4xabc.mp4".
		String allLocalVideoName = "";
		Iterator itPlayAdress = localNewsList.iterator();

		while (itPlayAdress.hasNext()) {
			allLocalVideoName = allLocalVideoName + itPlayAdress.next();
		}
		LogUtils.e("本地视频的名字++++++++++++++++++++++++++:"+allLocalVideoName);
		
		List<CachedShow> tableListCaches = downloadDao.findAll();
		for(CachedShow s : tableListCaches){
			String allTableVideoName = s.getTitle();
			LogUtils.e("本地数据库的名字++++++++++++++++++++++++++:"+allTableVideoName);
			// Example: joined names "a.mp4b.mp4", row title "c" with state "false" → row deleted;
			// title "a" → kept. An empty title is always contained and never deleted.
			if(!allLocalVideoName.contains(allTableVideoName)&&s.getDownloadState().equals("false")){
				// The result is only used for logging.
				boolean isDeleteSuccessFromShow = downloadDao.delete(allTableVideoName, s.getVideoSubject());
				
				
				if(leDownloadDao.isExits(allTableVideoName)){
					if(leDownloadDao.deleteOne(allTableVideoName)){
						LogUtils.e("乐视本地表结构删除成功++++welcome："+allTableVideoName);
					}else{
						LogUtils.e("乐视本地表结构删除失败++++welcome："+allTableVideoName);
					}
				}
				
				
				if(isDeleteSuccessFromShow){
					LogUtils.e("本地表结构删除成功++++welcome："+allTableVideoName);
				}else{
					LogUtils.e("本地表结构删除失败++++welcome："+allTableVideoName);
				}
			}else{
				LogUtils.e("本地和表对上了++++welcome："+allTableVideoName);
			}
		}
		
		/**
		 * 一次性更新乐视缓存表的path字段
		 */
		if(!PreferenceUtils.getBoolean(this, "updateLetv", false)){
			List<LeDownloadInfo> leTableListCaches = leDownloadDao.findAllLeTV();
			
			for(LeDownloadInfo info:leTableListCaches){
				// Rows whose uu has no matching CachedShow are skipped; a non-numeric uu makes
				// Integer.valueOf throw.
				CachedShow show = downloadDao.findBean(Integer.valueOf(info.getUu()));
				if(show==null){
					continue;
				}
				int dbVideoId = show.getDb_video_id();
				String subject = show.getVideoSubject();
				String title = show.getTitle();
				String is_save_sd = show.getIs_save_sd();
				String hadSave = show.getHadSave();
				
				
				// Boolean.parseBoolean returns false for anything but "true" (ignoring case),
				// including null.
				String path = CachePathUtils.getCacheDir(Integer.valueOf(subject),  Boolean.parseBoolean(is_save_sd),  Boolean.parseBoolean(hadSave));
				
				// Example: path "/cache/1" and title "t1" give "/cache/1/t1.mp4".
				String localUrl = path + "/" + title + ".mp4";
				
				leDownloadDao.updatepath(Integer.valueOf(dbVideoId), localUrl);
			}
			
			PreferenceUtils.putBoolean(WelcomeActivity.this, "updateLetv", true);
		}
		leDownloadDao.closeDB();
	}



	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
		MobclickAgent.onPageStart("WelcomeActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
		MobclickAgent.onPageEnd("WelcomeActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the DAO opened in initDownloadDao.
		closeDownloadDao();
		super.onDestroy();
	}
	
	private void initDownloadDao() {
		downloadDao = new MyDownloadDao(this);
	}
	
	private void closeDownloadDao() {
		downloadDao.closeDB();
	}



	/**
	 * Returns names of files directly inside path whose name contains ".mp4", so "x.mp4.tmp"
	 * counts too. A missing directory is created and yields an empty list, as does a path that
	 * exists as a plain file.
	 */
	private List<String> listVideoFiles(String path) {
		
		List<String>fileNameList = new ArrayList<String>();
		File f = new File(path);
		if (!f.exists() || !f.isDirectory()) {
			f.mkdirs();
		} else {
			File[] allFiles = f.listFiles();
			if(allFiles!=null){
				for (int i = 0; i < allFiles.length; i++) {
					if (allFiles[i].isFile() && allFiles[i].getName().contains(".mp4")) {
						fileNameList.add(allFiles[i].getName());
					}
				}
			}
		}
		return fileNameList;
	}

	/**
	 *  打印推送的注册ID
	 */
	private void registToken() {
		Log.e("token","token:"+JPushInterface.getRegistrationID(this));
	}

	
	
	/**
	 * 数据库的生成 在这里完成
	 */
	private void loadDb() {
		// Calling getWritableDatabase opens the database at startup rather than on its first
		// query.
		DataBaseHelper helper = new DataBaseHelper(this,"kjbXutils.db",null,1);
		helper.getWritableDatabase();
		
		// 生成推送消息的 数据库
		JPushMsgDao jPushMsgDao = new JPushMsgDao(this);
		jPushMsgDao.getDB();
	}
	
	/**
	 * 加载用户的信息
	 */
	private void loadUserInfo(){

		// 获取到程序的用户信息
		CacheUtil.load();
		// The login below is sent whether or not is_login is set, using whatever email and
		// password the cache holds.
		User currenUser = CacheUtil.getUser();
		String useremail = currenUser.getEmail();
		String userpassword = currenUser.getPassword();
		if(PreferenceUtils.getBoolean(SoftApplication.instance, "is_login", false)){
			UserCache userCache = new UserCache();
			userCache.setUserId(currenUser.getId());
			userCache.setNickName(currenUser.getUsername());
			userCache.setPhotoUrl(currenUser.getPicUrl());
			LivingCache.getInstance().setUserCache(userCache);
		}
		
		new ApiClient().login(useremail, userpassword, handler, this);
	}

}

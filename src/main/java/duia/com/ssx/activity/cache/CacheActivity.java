/*
 * Shows the offline video cache screen. It has a row for the active or first queued download, one
 * row each for course 1 and course 2 with video counts and sizes, and a footer comparing the total
 * cached size with storage space. initResources opens the download DAO, gets the download manager
 * and reads the SD-card switch; initView needs that manager, so it must run afterwards. onResume
 * rebuilds the download row, then the course rows, then the footer, and a timer refreshes every
 * two seconds. countCachedVideos counts a video only when its file exists and the DAO marks it
 * done for the matching storage location. In edit mode the rows toggle radio buttons, and delete
 * goes to a confirmation dialog or to deleteSelected; onDestroy stops the timer and closes the
 * DAO.
 */
package duia.com.ssx.activity.cache;

import android.os.Build;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.activity.download.DownloadActivity;
import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.activity.download.DownloadManager;
import duia.com.ssx.activity.download.DownloadRequestCallBack;
import duia.com.ssx.activity.download.DownloadService;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.NetworkUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示离线缓存界面
 */
public class CacheActivity extends BaseActivity {
    /**
     * These views are bound in initView; onClick, updateDownloadView, updateCacheSize and
     * initOpration all read them, so none of those may run before initView.
     */
    private TextView barTitle;
    private TextView backTitle;
    private TextView rightActionText;
    private ImageView rightActionIcon;
    private LinearLayout backLayout;
    private LinearLayout editLayout;
    private ImageView noVideoIcon;
    private TextView selectAllText;
    private TextView deleteText;
    private RadioButton downItemSelect;
    private RadioButton kjjcItemSelect;
    private RadioButton cjfgItemSelect;
    /**
     * Row for the active download. Its visibility is one of the three inputs to the empty-state
     * check in initOpration and to the nothing-to-delete guard in onClick.
     */
    RelativeLayout downloadLayout;
    /**
     * Row for course 1; outside edit mode a tap opens HasCacheActivity with the course-1
     * where_cache extra, and the row for course 2 works the same way.
     */
    private RelativeLayout kjjcCacheItem;
    private RelativeLayout cjfgCacheItem;
    // 会计初级
    private TextView kjjcItem01Text;
    private TextView kjjcCountText;
    private TextView kjjcSizeText;
    // 会计中级
    private TextView cjfgItem01Text;
    private TextView cjfgCountText;
    private TextView cjfgSizeText;
    /**
     * Footer bar. updateCacheSize sets its max from the storage figure and its progress from the
     * cached total, both multiplied by 100 so two decimals survive the int conversion.
     */
    private ProgressBar footProgress;
    private TextView cacheSizeText;
    /**
     * Read once in initResources. It decides whether the external cache directories are counted,
     * sized and deleted, so a switch change takes effect only when this activity is recreated.
     */
    public boolean sdCardEnabled = false;
    ProgressBar downloadProgress;
    private TextView downloadTitle;
    TextView downloadState, downloadSpeed;
    /**
     * Application context passed to DownloadService.getInstance so the manager does not hold this
     * activity.
     */
    private Context appContext;
    /**
     * Tracks the select-all toggle in onClick; it flips on each press of the select-all text.
     */
    private boolean allSelected = false;
    /**
     * Per-directory video counts filled by initOpration. Internal and Sd come from
     * getCacheDir(course, false) and getCacheDir(course, true); Ext and Alt come from the
     * three-argument form with a last argument of false and true.
     */
    private int kjjcInternalCount = 0;
    private int kjjcSdCount = 0;
    private int cjfgInternalCount = 0;
    private int cjfgSdCount = 0;
    private int kjjcSdCountExt = 0;
    private int cjfgSdCountExt = 0;
    private int kjjcSdCountAlt = 0;
    private int cjfgSdCountAlt = 0;
    /**
     * Obtained in initResources; updateDownloadView asks it for the running download, the list
     * count and the item at index 0.
     */
    DownloadManager downloadManager;
    /**
     * Set by updateDownloadView to the running download, or to index 0 when none is running; it
     * may stay null when the manager returns none.
     */
    DownloadInfo currentDownload;
    long lastDownloadSize;
    /**
     * Snapshot of the three radio buttons, taken when delete is pressed. deleteSelected reads
     * kjjcSelected and cjfgSelected, so it depends on that snapshot even when it is called later
     * from the dialog.
     */
    private boolean downSelected = false;
    private boolean kjjcSelected = false;
    private boolean cjfgSelected = false;
    private boolean otherSelected = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_cache);
    }

    @Override
    public void initResources() {
        // The DAO must exist before initOpration runs, because countCachedVideos queries it for
        // every video file. deleteSelected also passes it on, and onDestroy closes it.
        initDao();
        appContext = this.getApplicationContext();
        // initView calls updateDownloadView, which dereferences this manager, so it has to be set
        // here first.
        downloadManager = DownloadService.getInstance(appContext);
        PreferenceUtils.putBoolean(this, "CacheActivity_isTop",true);
        // Passing true asks the switch utility whether SD caching is on; the value is kept for the
        // life of the activity.
        sdCardEnabled = CacheSwitchUtil.isSdCacheEnabled(true);
    }

    @Override
    public void initView() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        rightActionText = (TextView) findViewById(R.id.tv_bar_right);
        rightActionIcon = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        selectAllText = (TextView) findViewById(R.id.select_all);
        deleteText = (TextView) findViewById(R.id.delete);
        downItemSelect = (RadioButton) findViewById(R.id.down_rl_itemSelect);
        kjjcItemSelect = (RadioButton) findViewById(R.id.down_rl_itemSelect_kjjc);
        cjfgItemSelect = (RadioButton) findViewById(R.id.down_rl_itemSelect_cjfg);
        downloadLayout = (RelativeLayout) findViewById(R.id.down_rl);
        kjjcCacheItem = (RelativeLayout) findViewById(R.id.rl_cache_item_01);
        cjfgCacheItem = (RelativeLayout) findViewById(R.id.rl_cache_item_02);
        kjjcItem01Text = (TextView) findViewById(R.id.tv_kjjc_item01);
        kjjcCountText = (TextView) findViewById(R.id.tv_kjjc_item02);
        kjjcSizeText = (TextView) findViewById(R.id.tv_kjjc_item03);
        cjfgItem01Text = (TextView) findViewById(R.id.tv_cjfg_item01);
        cjfgCountText = (TextView) findViewById(R.id.tv_cjfg_item02);
        cjfgSizeText = (TextView) findViewById(R.id.tv_cjfg_item03);
        footProgress = (ProgressBar) findViewById(R.id.foot_progress);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        downloadProgress = (ProgressBar) findViewById(R.id.download_pro);
        downloadTitle = (TextView) findViewById(R.id.tv_download_title);
        downloadState = (TextView) findViewById(R.id.tv_download_state);
        downloadSpeed = (TextView) findViewById(R.id.tv_download_speed);
        noVideoIcon = (ImageView) findViewById(R.id.no_video_cache);
        // Runs only after all findViewById calls, since it writes to the download row's views.
        updateDownloadView();
        // The refresh timer starts here and is cancelled in onDestroy.
        startRefreshTimer();
        // The state listener gets this activity, so it can refresh the screen while the download
        // changes state.
        registerDownloadListener();
    }

    /**
     * Uses java.util.Timer, so RefreshTask runs on the timer's own background thread and not on
     * the UI thread.
     */
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTask = new RefreshTask(this);
        // No initial delay and a 2000 ms period: the first run is immediate, then at 2 s, 4 s and
        // so on until onDestroy cancels it.
        refreshTimer.schedule(refreshTask, 0, 2000);
    }

    private void registerDownloadListener() {
        downloadManager.setDownloadStateListener(new DownloadStateListener(this));
    }

    /**
     * Set true in onResume and false in onPause, so code outside the lifecycle methods can tell
     * whether the screen is in the foreground.
     */
    boolean resumed = true;
    /**
     * Created when the activity instance is constructed, with this activity passed in.
     */
    Handler uiHandler = new CacheHandler(this);

    /**
     * The row is made visible first, then hidden when downloadManager.getDownloadInfoListCount() is zero or less or when
     * no item is found. With no running download, the item shown is the first one.
     */
    final void updateDownloadView() {
        // The row is shown first so that each later branch only has to hide it.
        downloadLayout.setVisibility(View.VISIBLE);
        if (downloadManager.getDownloadInfoListCount() <= 0) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            currentDownload = downloadManager.getCurrentDownload();
            if (currentDownload == null) {
                currentDownload = downloadManager.getDownloadInfo(0);
            }
            if (currentDownload != null) {

                downloadTitle.setText(currentDownload.getFileName());
                // This guard avoids division by zero before the length is known. For example, a
                // progress of 512 with a length of 2048 gives 512 * 100 / 2048 = 25 percent.
                if (currentDownload.getFileLength() > 0) {
                    int progress = (int) (currentDownload.getProgress()
                            * 100 / currentDownload.getFileLength());
                    downloadProgress.setProgress(progress);
                } else {
                    downloadProgress.setProgress(0);
                }

                // A new progress listener is attached on each call, which happens in initView and
                // again on every onResume, so the active callback reports to the current screen.
                HttpHandler<File> handler = currentDownload.getHandler();
                if (handler != null) {
                    RequestCallBack<File> callBack = handler
                            .getRequestCallBack();
                    if (callBack instanceof DownloadRequestCallBack) {
                        DownloadRequestCallBack downloadCallBack = (DownloadRequestCallBack) callBack;
                        downloadCallBack.setProgressListener(new DownloadProgressListener(
                                this));
                    }
                } else {
                    // With no handler, no progress listener is attached; the title and bar still
                    // show the stored values.
                    LogUtils.e("---------------------------error-----------------------handler is null");
                }
                // This is the same condition as the fallback above. An item taken from index 0 is
                // labelled paused and its speed is hidden.
                if (downloadManager.getCurrentDownload() == null) {
                    downloadState.setText("暂停下载");
                    downloadState.setTextColor(getResources().getColor(
                            R.color.black));
                    downloadProgress.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.pro_green));
                    downloadSpeed.setVisibility(View.GONE);
                } else {
                    downloadState.setText("正在下载");
                    downloadState.setTextColor(getResources().getColor(
                            R.color.explain_text));
                    downloadProgress.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.pro_green));
                    downloadSpeed.setVisibility(View.VISIBLE);
                }
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        }

    }


    private void initDao() {
        downloadDao = new MyDownloadDao(this);
    }

    private void closeDao() {
        downloadDao.closeDB();
    }

    private MyDownloadDao downloadDao;


    private Timer refreshTimer;
    private TimerTask refreshTask;

    protected void onResume() {
        super.onResume();
        // Marks the screen as in the foreground before the refreshes below.
        resumed = true;
        // Must come before initOpration, whose empty-state check reads the download row's
        // visibility set here.
        updateDownloadView();
        initOpration();
        updateCacheSize();
        // Starts the analytics agent's manual page tracking; onPause ends it.
        MobclickAgent.onPageStart("CacheActivity"); // 手动统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the foreground flag is already false while the base
        // class pauses.
        resumed = false;
        super.onPause();
        MobclickAgent.onPageEnd("CacheActivity");
        MobclickAgent.onPause(this);// 统计时长
    }

    /**
     * @Title: updateCacheSize
     * @Description: 刷新缓存大小
     */
    final void updateCacheSize() {
        // When caching is off, the size text is cleared and the footer bar keeps its last values.
        if (CacheSwitchUtil.isCacheEnabled()) {
            // The first argument selects course 1 or 2; the second selects the external location.
            String kjjcInternalPath = CachePathUtils.getCacheDir(1, false);
            String cjfgInternalPath = CachePathUtils.getCacheDir(2, false);
            String kjjcSdPath = CachePathUtils.getCacheDir(1, true);
            String cjfgSdPath = CachePathUtils.getCacheDir(2, true);
            long kjjcInternalSize = FileUtils2.getDirSize(new File(kjjcInternalPath));
            long cjfgInternalSize = FileUtils2.getDirSize(new File(cjfgInternalPath));
            long kjjcSdSize = FileUtils2.getDirSize(new File(kjjcSdPath));
            long cjfgSdSize = FileUtils2.getDirSize(new File(cjfgSdPath));
            // Despite its name, otherSdSize is the sum of the four base directories, counted
            // whether or not the SD switch is on.
            long otherSdSize = kjjcInternalSize + cjfgInternalSize + kjjcSdSize
                    + cjfgSdSize;
            // Stays zero unless the SD switch is on, so only the four base directories count
            // otherwise.
            long sdcardSize = 0;
            if (sdCardEnabled) {
                String kjjcExtPath = CachePathUtils.getCacheDir(1, true, false);
                String cjfgExtPath = CachePathUtils.getCacheDir(2, true, false);
                String kjjcAltPath = CachePathUtils.getCacheDir(1, true, true);
                String cjfgAltPath = CachePathUtils.getCacheDir(2, true, true);
                long kjjcExtSize = FileUtils2.getDirSize(new File(kjjcExtPath));
                long cjfgExtSize = FileUtils2.getDirSize(new File(cjfgExtPath));
                long kjjcAltSize = FileUtils2.getDirSize(new File(kjjcAltPath));
                long cjfgAltSize = FileUtils2.getDirSize(new File(cjfgAltPath));
                // The second external pair counts only when NetworkUtils2.getSdkVersion() is above 18.
                // initOpration applies the same rule to sizes and counts.
                if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sdcardSize = kjjcExtSize + cjfgExtSize + kjjcAltSize
                            + cjfgAltSize;
                } else {
                    sdcardSize = kjjcExtSize + cjfgExtSize;
                }
            }
            // The unit letters in this text matter: the zero check below compares it with
            // "0.0Byte(s)", and the footer logic searches it for G, M or K.
            String totalCacheSizeText = FileUtils2.formatFileSize(sdcardSize + otherSdSize);
            LogUtils.e("+++++++++++++++内存+++++++++++++随身学视频缓存大小："
                    + totalCacheSizeText);
            // Defaults used for the footer when the SD switch is off or no card is mounted.
            String usedAvailableText = CacheSwitchUtil.getTotalText();
            String freeAvailableText = CacheSwitchUtil.getFreeText();
            boolean sdCardMounted = NetworkUtils.isSdCardMounted(this);
            // When the switch is on and NetworkUtils.isSdCardMounted(this) holds, the external figures replace
            // the defaults. The text must read "A-B": A is shown as the space left and B becomes
            // the bar's max. An empty result keeps the defaults, and text without "-" throws at
            // index 1.
            if (sdCardEnabled && sdCardMounted) {
                String externalTotal = CacheSwitchUtil.getFreeAndTotal(CacheSwitchUtil.getSdPath(
                        this, true));
                if (!TextUtils.isEmpty(externalTotal)) {
                    freeAvailableText = externalTotal.split("-")[0];
                    usedAvailableText = externalTotal.split("-")[1];
                }
            }
            LogUtils.e("++++++++++++内存++++++++++++++++SD内存："
                    + freeAvailableText + "/" + usedAvailableText);
            // An empty cache gets 0MB in place of the formatter's byte text.
            if (totalCacheSizeText.equals("0.0Byte(s)")){
                cacheSizeText.setText("已缓存0MB,剩下" + freeAvailableText + "可用");
            }else {
                cacheSizeText.setText("已缓存" + totalCacheSizeText + ",剩下"
                        + freeAvailableText + "可用");
            }
            // Both figures are scaled by 100. When the units differ, the max is multiplied by 1024
            // for each step down to the cached size's unit. For example, with 16G free and 512M
            // cached, the max is 1600 * 1024 = 1638400 and the progress is 51200, or 3.125
            // percent.
            if (usedAvailableText.contains("G")) {
                if (totalCacheSizeText.contains("G")) {
                    String all = usedAvailableText.split("G")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100));
                    String cache = totalCacheSizeText.split("G")[0];
                    footProgress.setProgress((int) (Double.parseDouble(cache) * 100));
                } else if (totalCacheSizeText.contains("M")) {
                    String all = usedAvailableText.split("G")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100) * 1024);
                    String cache = totalCacheSizeText.split("M")[0];
                    footProgress.setProgress((int) (Double.parseDouble(cache) * 100));
                } else if (totalCacheSizeText.contains("K")) {
                    String all = usedAvailableText.split("G")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100) * 1024 * 1024);
                    String cache = totalCacheSizeText.split("K")[0];
                    footProgress.setProgress((int) (Double.parseDouble(cache) * 100));
                } else {
                    String all = usedAvailableText.split("G")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100) * 1024 * 1024);
                    footProgress.setProgress(0);
                }
            } else if (usedAvailableText.contains("M")) {
                if (totalCacheSizeText.contains("M")) {
                    String all = usedAvailableText.split("M")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100));
                    String cache = totalCacheSizeText.split("M")[0];
                    footProgress.setProgress((int) (Double.parseDouble(cache) * 100));
                } else if (totalCacheSizeText.contains("K")) {
                    String all = usedAvailableText.split("M")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100) * 1024);
                    String cache = totalCacheSizeText.split("K")[0];
                    footProgress.setProgress((int) (Double.parseDouble(cache) * 100));
                } else {
                    String all = usedAvailableText.split("M")[0];
                    footProgress.setMax((int) (Double.parseDouble(all) * 100) * 1024);
                    footProgress.setProgress(0);
                }
            }
        } else {
            cacheSizeText.setText("");
        }

    }

    /**
     * initOpration stores the formatted course-2 total in sdCacheSize and the course-1 total in
     * internalCacheSize.
     */
    private String sdCacheSize;
    private String internalCacheSize;

    /**
     * @Title: initOpration
     * @Description: 初始化标题栏及分类信息
     */
    @Override
    public void initOpration() {
        // Title bar reset on each call, including after deleteSelected.
        barTitle.setText("离线缓存");
        rightActionText.setText("编辑");
        rightActionIcon.setVisibility(View.INVISIBLE);
        backTitle.setText("   ");
        rightActionText.setVisibility(View.VISIBLE);
        String kjjcInternalPath = CachePathUtils.getCacheDir(1, false);
        String kjjcSdPath = CachePathUtils.getCacheDir(1, true);
        String cjfgInternalPath = CachePathUtils.getCacheDir(2, false);
        String cjfgSdPath = CachePathUtils.getCacheDir(2, true);
        // Unlike updateCacheSize, these paths pass sdCardEnabled as the second argument, so with
        // the switch off the Ext and Alt paths use false there.
        String kjjcExtPath = CachePathUtils.getCacheDir(1, sdCardEnabled, false);
        String cjfgExtPath = CachePathUtils.getCacheDir(2, sdCardEnabled, false);
        String kjjcAltPath = CachePathUtils.getCacheDir(1, sdCardEnabled, true);
        String cjfgAltPath = CachePathUtils.getCacheDir(2, sdCardEnabled, true);
        // countCachedVideos returns "count#size"; index 0 is the count. For example, "3#104857600"
        // yields 3 here and 104857600 in the size calls below.
        kjjcInternalCount = Integer
                .parseInt(countCachedVideos(kjjcInternalPath, "1", false)
                        .split("#")[0]);
        cjfgInternalCount = Integer
                .parseInt(countCachedVideos(cjfgInternalPath, "2", false)
                        .split("#")[0]);
        kjjcSdCount = Integer.parseInt(countCachedVideos(kjjcSdPath, "1",
                false).split("#")[0]);
        cjfgSdCount = Integer.parseInt(countCachedVideos(cjfgSdPath, "2",
                false).split("#")[0]);
        kjjcSdCountExt = Integer.parseInt(countCachedVideos(kjjcExtPath, "1",
                true).split("#")[0]);
        cjfgSdCountExt = Integer.parseInt(countCachedVideos(cjfgExtPath, "2",
                true).split("#")[0]);
        kjjcSdCountAlt = Integer.parseInt(countCachedVideos(kjjcAltPath, "1",
                true).split("#")[0]);
        cjfgSdCountAlt = Integer.parseInt(countCachedVideos(cjfgAltPath, "2",
                true).split("#")[0]);
        // Sizes call countCachedVideos again on the same paths, so each directory is listed and
        // queried twice per initOpration.
        long kjjcInternalSize = Long.parseLong(countCachedVideos(
                kjjcInternalPath, "1", false).split("#")[1]);
        long cjfgInternalSize = Long.parseLong(countCachedVideos(
                cjfgInternalPath, "2", false).split("#")[1]);
        long kjjcSdSize = Long.parseLong(countCachedVideos(kjjcSdPath, "1",
                false).split("#")[1]);
        long cjfgSdSize = Long.parseLong(countCachedVideos(cjfgSdPath, "2",
                false).split("#")[1]);
        // External sizes stay zero when the switch is off, so the totals below then use only the
        // base directories.
        long kjjcExtSize = 0;
        long cjfgExtSize = 0;
        long OtherSize = 0;
        long kjjcAltSize = 0;
        long cjfgAltSize = 0;
        if (sdCardEnabled) {
            kjjcExtSize = Long.parseLong(countCachedVideos(kjjcExtPath, "1",
                    true).split("#")[1]);
            cjfgExtSize = Long.parseLong(countCachedVideos(cjfgExtPath, "2",
                    true).split("#")[1]);
            kjjcAltSize = Long.parseLong(countCachedVideos(kjjcAltPath, "1",
                    true).split("#")[1]);
            cjfgAltSize = Long.parseLong(countCachedVideos(cjfgAltPath, "2",
                    true).split("#")[1]);
            // SDK above 18 adds the Alt directories. For example, course-1 sizes of 10, 20, 30 and
            // 40 bytes total 100 there, and 60 without Alt.
            if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                OtherSize = kjjcSdSize + (kjjcInternalSize + kjjcExtSize)
                        + kjjcAltSize;
                internalCacheSize = FileUtils2.formatFileSize(OtherSize);
                long f = cjfgExtSize + cjfgInternalSize
                        + cjfgSdSize + cjfgAltSize;
                sdCacheSize = FileUtils2.formatFileSize(f);
            } else {
                OtherSize = kjjcSdSize + (kjjcExtSize + kjjcInternalSize);
                internalCacheSize = FileUtils2.formatFileSize(OtherSize);
                long f = cjfgExtSize + cjfgInternalSize + cjfgSdSize;
                sdCacheSize = FileUtils2.formatFileSize(f);
            }
        } else {
            // With the switch off, each course total covers only its internal and Sd directories.
            OtherSize = kjjcSdSize + kjjcInternalSize;
            internalCacheSize = FileUtils2.formatFileSize(OtherSize);
            long otherSize = cjfgInternalSize + cjfgSdSize;
            sdCacheSize = FileUtils2.formatFileSize(otherSize);
        }
        // 判断是否显示分类
        if (sdCardEnabled) {
            // Visibility tests all four counts, including the second external path, even where
            // NetworkUtils2.getSdkVersion() is 18 or less and that count is left out of the displayed number.
            if (kjjcInternalCount == 0 && kjjcSdCountExt == 0
                    && kjjcSdCount == 0 && kjjcSdCountAlt == 0) {
                kjjcCacheItem.setVisibility(View.GONE);
            } else {
                kjjcCacheItem.setVisibility(View.VISIBLE);
                if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    kjjcCountText.setText(kjjcInternalCount + kjjcSdCountExt
                            + kjjcSdCount + kjjcSdCountAlt + "个视频");
                } else {
                    kjjcCountText.setText(kjjcInternalCount + kjjcSdCountExt
                            + kjjcSdCount + "个视频");
                }
                kjjcSizeText.setText(internalCacheSize);
            }
            if (cjfgSdCount == 0 && cjfgSdCountExt == 0
                    && cjfgInternalCount == 0 && cjfgSdCountAlt == 0) {
                cjfgCacheItem.setVisibility(View.GONE);
            } else {
                cjfgCacheItem.setVisibility(View.VISIBLE);
                if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    cjfgCountText.setText(cjfgInternalCount + cjfgSdCountExt
                            + cjfgSdCount + cjfgSdCountAlt + "个视频");
                } else {
                    cjfgCountText.setText(cjfgInternalCount + cjfgSdCountExt
                            + cjfgSdCount + "个视频");
                }
                cjfgSizeText.setText(sdCacheSize);
            }
        } else {
            // With the switch off, only the internal and Sd counts decide visibility and make up
            // the shown number.
            if (kjjcInternalCount == 0 && kjjcSdCount == 0) {
                kjjcCacheItem.setVisibility(View.GONE);
            } else {
                kjjcCacheItem.setVisibility(View.VISIBLE);
                kjjcCountText.setText(kjjcInternalCount + kjjcSdCount + "个视频");
                kjjcSizeText.setText(internalCacheSize);
            }
            if (cjfgInternalCount == 0 && cjfgSdCount == 0) {
                cjfgCacheItem.setVisibility(View.GONE);
            } else {
                cjfgCacheItem.setVisibility(View.VISIBLE);
                cjfgCountText.setText(cjfgInternalCount + cjfgSdCount + "个视频");
                cjfgSizeText.setText(sdCacheSize);
            }
        }
        // 对"还没有离线缓存的视频"的处理
        if (downloadLayout.getVisibility() == View.GONE
                && kjjcCacheItem.getVisibility() == View.GONE
                && cjfgCacheItem.getVisibility() == View.GONE) {
            noVideoIcon.setVisibility(View.VISIBLE);
            rightActionText.setVisibility(View.GONE);
        } else {
            noVideoIcon.setVisibility(View.GONE);
            rightActionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: countCachedVideos
     * @Description: 计算课件数量和所占空间大小，返回 "数量#大小"
     * @param: course 课程类别
     */
    public String countCachedVideos(String dirPath, String course,
                                    boolean sdCard) {
        int count = 0;
        long size = 0;
        File file = new File(dirPath);
        // A missing or non-directory path is created, and the result is "0#0".
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        } else {
            // listFiles returns null when the directory cannot be read; the result is then "0#0".
            File[] ff = file.listFiles();
            if (ff != null) {
                for (int i = 0; i < ff.length; i++) {
                    // Only regular files whose name contains .mp4 are considered; subdirectories
                    // are skipped.
                    if (ff[i].isFile() && ff[i].getName().contains(".mp4")) {
                        // The text before the split becomes the title, which together with course
                        // is the DAO key.
                        String title = ff[i].getName().split(".mp4")[0];
                        Log.e("localtitle", title);
                        // A file counts only when the DAO has a record for it and find returns the
                        // string "true".
                        if (downloadDao.findBoolean(title, course)) {
                            if (downloadDao.find(title, course).equals("true")) {

                                // A stored SD flag of "true" counts the file only in calls with
                                // sdCard true; any other value counts it only with sdCard false.
                                // So a file is counted by at most one of the two kinds of call.
                                if ("true".equals(downloadDao
                                        .findIsSaveSD(title, course))) {
                                    if (sdCard) {
                                        count++;
                                        size += ff[i].length();
                                    }
                                } else {
                                    if (!sdCard) {
                                        count++;
                                        size += ff[i].length();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, two matching files of 100 and 250 bytes give "2#350".
        return count + "#" + size;

    }

    /**
     * @Title: initListener
     */
    @Override
    public void initListener() {
        // This activity is the click listener for all seven views, and onClick dispatches by view
        // id.
        backLayout.setOnClickListener(this);
        rightActionText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        kjjcCacheItem.setOnClickListener(this);
        cjfgCacheItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                // 退出
                finish();
                break;
            case R.id.tv_bar_right:
                // The right action text toggles edit mode. Leaving it hides the edit bar and radio
                // buttons, unchecks them and restores the labels.
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                    downItemSelect.setVisibility(View.GONE);
                    kjjcItemSelect.setVisibility(View.GONE);
                    cjfgItemSelect.setVisibility(View.GONE);
                    downItemSelect.setChecked(false);
                    kjjcItemSelect.setChecked(false);
                    cjfgItemSelect.setChecked(false);
                    selectAllText.setText("全选");
                    rightActionText.setText("编辑");
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                    downItemSelect.setVisibility(View.VISIBLE);
                    kjjcItemSelect.setVisibility(View.VISIBLE);
                    cjfgItemSelect.setVisibility(View.VISIBLE);
                    rightActionText.setText("取消");
                }
                break;
            case R.id.down_rl:
                // In edit mode a row tap toggles its radio button; otherwise it opens the download
                // list.
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (downItemSelect.isChecked()) {
                        downItemSelect.setChecked(false);
                    } else {
                        downItemSelect.setChecked(true);
                    }
                } else {
                    Intent intent = new Intent(this, DownloadActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_cache_item_01:
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (kjjcItemSelect.isChecked()) {
                        kjjcItemSelect.setChecked(false);
                    } else {
                        kjjcItemSelect.setChecked(true);
                    }
                } else {
                    Intent intof2 = new Intent(this, HasCacheActivity.class);
                    // The where_cache extra tells HasCacheActivity which course to list; course 2
                    // sends a different value below.
                    intof2.putExtra("where_cache", "会计初级职称");
                    startActivity(intof2);
                }
                break;
            case R.id.rl_cache_item_02:
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (cjfgItemSelect.isChecked()) {
                        cjfgItemSelect.setChecked(false);
                    } else {
                        cjfgItemSelect.setChecked(true);
                    }
                } else {
                    Intent intof2 = new Intent(this, HasCacheActivity.class);
                    intof2.putExtra("where_cache", "会计中级职称");
                    startActivity(intof2);
                }
                break;
            case R.id.select_all:
                // The first press checks all three buttons and the next press clears them.
                if (!allSelected) {
                    selectAllText.setText("取消全选");
                    downItemSelect.setChecked(true);
                    kjjcItemSelect.setChecked(true);
                    cjfgItemSelect.setChecked(true);
                    allSelected = true;

                } else {
                    selectAllText.setText("全选");
                    downItemSelect.setChecked(false);
                    kjjcItemSelect.setChecked(false);
                    cjfgItemSelect.setChecked(false);
                    allSelected = false;
                }
                break;
            case R.id.delete:
                // Reads the buttons at press time. deleteSelected later relies on these fields,
                // not on the buttons, which it unchecks.
                downSelected = downItemSelect.isChecked();
                kjjcSelected = kjjcItemSelect.isChecked();
                cjfgSelected = cjfgItemSelect.isChecked();
                if (!(downSelected || kjjcSelected || cjfgSelected || otherSelected)) {
                    ToastUtils.show(this, "没有数据可以删除!");
                } else {
                    // Selected rows may all be hidden, since the radio buttons stay checkable
                    // while a row is gone; this second check catches that.
                    if (downloadLayout.getVisibility() == View.GONE
                            && kjjcCacheItem.getVisibility() == View.GONE
                            && cjfgCacheItem.getVisibility() == View.GONE) {
                        ToastUtils.show(this, "没有数据可以删除!");
                    } else {
                        // The dialog comes first only when the download row is both selected and
                        // visible; otherwise course deletion runs at once.
                        if (downSelected && downloadLayout.getVisibility() == View.VISIBLE) {
                            this.showDeleteDialog();
                        } else {
                            this.deleteSelected();
                        }
                    }
                }
                break;
        }
    }


    /**
     * @Title: deleteSelected
     * @Description: 删除选择项
     */
    public void deleteSelected() {
        // Each course deletes the internal and Sd pair, then the Ext and Alt pair when the switch
        // is on.
        if (kjjcSelected) {
            String kjjcInternalPath = CachePathUtils.getCacheDir(1, false);
            String kjjcSdPath = CachePathUtils.getCacheDir(1, true);
            try {
                FileUtils2.deleteCache(kjjcInternalPath, kjjcSdPath,
                        downloadDao, "1");
                if (sdCardEnabled) {
                    String kjjcExtPath = CachePathUtils.getCacheDir(1, true, false);
                    String kjjcAltPath = CachePathUtils.getCacheDir(1, true, true);
                    FileUtils2.deleteCache(kjjcExtPath, kjjcAltPath,
                            downloadDao, "1");
                }
                // The row is hidden and the success toast shown only when no exception was thrown.
                kjjcCacheItem.setVisibility(View.GONE);
                ToastUtils.show(this, "删除成功");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (cjfgSelected) {
            String cjfgInternalPath = CachePathUtils.getCacheDir(2, false);
            String cjfgSdPath = CachePathUtils.getCacheDir(2, true);
            try {
                FileUtils2.deleteCache(cjfgInternalPath, cjfgSdPath,
                        downloadDao, "2");
                if (sdCardEnabled) {
                    String cjfgExtPath = CachePathUtils.getCacheDir(2, true, false);
                    String cjfgAltPath = CachePathUtils.getCacheDir(2, true, true);
                    FileUtils2.deleteCache(cjfgExtPath, cjfgAltPath,
                            downloadDao, "2");
                }
                cjfgCacheItem.setVisibility(View.GONE);
                ToastUtils.show(this, "删除成功");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Leaves edit mode the same way the right action text does.
        editLayout.setVisibility(View.GONE);
        downItemSelect.setVisibility(View.GONE);
        kjjcItemSelect.setVisibility(View.GONE);
        cjfgItemSelect.setVisibility(View.GONE);
        downItemSelect.setChecked(false);
        kjjcItemSelect.setChecked(false);
        cjfgItemSelect.setChecked(false);
        selectAllText.setText("全选");
        rightActionText.setText("编辑");
        // Both refreshes rescan the disk, so a row whose files were not all removed becomes
        // visible again in initOpration.
        this.updateCacheSize();
        this.initOpration();
    }

    /**
     * @Title: showDeleteDialog
     * @Description: 有正在缓存的视频时确认是否删除
     */
    public void showDeleteDialog() {
        // Both button listeners get this activity, so the dialog can hand the decision back to it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" 警告");
        builder.setMessage("有正在缓存的视频，是否删除");
        builder.setPositiveButton("确认", new ConfirmDeleteListener(this));
        builder.setNegativeButton("取消", new CancelDeleteListener(this));
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Both the timer and the task are cancelled so no further refresh runs after destruction;
        // nulling them keeps this block from running twice.
        if (refreshTimer != null && refreshTask != null) {
            refreshTimer.cancel();
            refreshTask.cancel();
            refreshTimer = null;
            refreshTask = null;

        }
        // Closes the DAO opened by initDao in initResources; nothing in this activity may query it
        // after this.
        closeDao();
        super.onDestroy();
    }
}

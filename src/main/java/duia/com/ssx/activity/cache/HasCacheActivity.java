/*
 * Shows the offline cached videos for one accounting subject, chosen by the "where_cache" intent
 * extra. initResources reads that extra, opens the download DAO and prepares the shows list.
 * initView wires the list listeners and loads lecture metadata, from the application's memory
 * first and otherwise from JSON files. initOpration then scans the subject's cache folders, turns
 * each finished mp4 into a CachedShow and sets the adapter. The scan depends on cacheWhere and on
 * the lectures loaded earlier, so initResources and initView must run before initOpration.
 */
package duia.com.ssx.activity.cache;

import android.os.Build;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.bean.Video;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.JsonUtils;
import duia.com.ssx.utils.NetworkUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:离线缓存
 */
public class HasCacheActivity extends BaseActivity {
    private TextView backTitle;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView barTitle;
    private LinearLayout backLayout;
    private ListView cachedList;
    CacheAdapter adapter;
    /**
     * Flattened lectures of all chapters; scanCacheDir searches it by lectureName to build a
     * lecture page path for a video.
     */
    public List<Video.Lecture> lectures;
    /**
     * Decides whether initOpration scans four cache folders (two of them flagged as SD) or only
     * two non-SD ones.
     */
    public boolean sdEnabled = false;
    /**
     * Reassigned for every matching video file during a scan, so it only refers to the most
     * recently built entry.
     */
    private CachedShow currentShow;
    /**
     * Filled by every scanCacheDir call in scan order; the adapter is created only after all scans
     * finish.
     */
    List<CachedShow> shows;
    MyDownloadDao downloadDao;
    PopupWindow deletePopup = null;
    String cacheWhere;// 该变量用于判断缓存的科目
    public List<Video.Chapters> chapters;

    // 获取视频信息，先获取内存中的，内存中取不到，则从本地取
    public void loadLectures() {
        // A null result falls back to the local JSON files, but a non-null empty list just leaves
        // lectures empty.
        chapters = SoftApplication.instance.getChapters();
        lectures = new ArrayList<>();
        if (chapters != null) {// 内存中数据存在
            for (int i = 0; i < chapters.size(); i++) {
                // Lectures are appended in chapter order, so a name search later finds the
                // earliest matching lecture.
                lectures.addAll(chapters.get(i).lectures);
            }
        } else {// 内存中数据不存在，从本地解析
            loadLocalChapters();
        }
    }

    // 从本地加载视频格式数据
    private void loadLocalChapters() {
        // Only the two known subject names load anything; any other or null cacheWhere leaves
        // lectures empty.
        if ("会计初级职称".equals(cacheWhere)) {
            if (FileUtils2.exists(getFilesDir().getPath() + "/video_middle_zhsz.json")) {
                String body = readFileText(this, "video_middle_zhsz.json");
                // readFileText returns an empty string when reading fails, so a failed read is
                // skipped rather than parsed.
                if (!body.equals("")) {
                    parseChapters(body);
                }
            }
            // Both files are parsed in turn; lectures gets the lectures of both, while chapters
            // and the application store end up holding the second file's chapters.
            if (FileUtils2.exists(getFilesDir().getPath() + "/video_middle_jynl.json")) {
                String body = readFileText(this, "video_middle_jynl.json");
                if (!body.equals("")) {
                    parseChapters(body);
                }
            }
        } else if ("会计中级职称".equals(cacheWhere)) {
            if (FileUtils2.exists(getFilesDir().getPath() + "/video_primary_zhsz.json")) {
                String body = readFileText(this, "video_primary_zhsz.json");
                if (!body.equals("")) {
                    parseChapters(body);
                }
            }
            if (FileUtils2.exists(getFilesDir().getPath() + "/video_primary_jynl.json")) {
                String body = readFileText(this, "video_primary_jynl.json");
                if (!body.equals("")) {
                    parseChapters(body);
                }
            }
        }
    }

    /**
     * Expects lectures to be non-null already, as loadLectures sets it before this runs; each call
     * replaces the chapters held by the application.
     */
    public void parseChapters(String body) {
        Video video = JsonUtils.fromJson(body, Video.class);
        chapters = video.resInfo.chapters;
        SoftApplication.instance.setChapters(chapters);
        for (int i = 0; i < chapters.size(); i++) {
            lectures.addAll(chapters.get(i).lectures);
        }
    }

    /**
     * Swallows IOException and returns the empty-string default, so callers test for "" rather
     * than catching.
     */
    public String readFileText(Context context, String fileName) {
        String body = "";
        try {
            body = FileUtils2.readFile(fileName, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_has_cache);
    }

    @Override
    public void initResources() {
        initDao();
        // Compared against the subject names in loadLocalChapters and initOpration; no other value
        // selects any folders.
        cacheWhere = getIntent().getStringExtra("where_cache");
        shows = new ArrayList<CachedShow>();
        sdEnabled = CacheSwitchUtil.isSdCacheEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Closes the database connection opened by initDao in initResources.
        closeDao();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPause ends both, so the two calls must stay paired.
        MobclickAgent.onPageStart("HasCacheActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HasCacheActivity");
        MobclickAgent.onPause(this);
    }

    private void initDao() {
        downloadDao = new MyDownloadDao(this);
    }

    private void closeDao() {
        downloadDao.closeDB();
    }

    @Override
    public void initView() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        rightText = (TextView) findViewById(R.id.tv_bar_right);
        rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        cachedList = (ListView) findViewById(R.id.lv_cached);
        cachedList.setOnItemClickListener(new ItemClickListener(this));
        cachedList.setOnItemLongClickListener(new ItemLongClickListener(this));
        loadLectures();
    }

    /**
     * Shows a full-screen delete prompt; the list position goes to the confirm listener, and the
     * popup is kept in deletePopup.
     */
    void showDeletePopup(final int position) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        TextView confirm_tv = (TextView) contentView.findViewById(R.id.pop_confirm_tv);
        TextView cancel_tv = (TextView) contentView.findViewById(R.id.pop_concel_tv);
        // -1 is MATCH_PARENT for width and height, so the popup covers the whole screen and is
        // anchored at the top left of rl_all.
        deletePopup = new PopupWindow(contentView, -1, -1);
        deletePopup.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        confirm_tv.setOnClickListener(new ConfirmDeleteListener2(this, position));
        cancel_tv.setOnClickListener(new CancelDeleteListener2(this));
    }

    @Override
    public void initOpration() {
        rightIcon.setVisibility(View.INVISIBLE);
        backTitle.setText("离线缓存");
        rightText.setVisibility(View.INVISIBLE);
        // Subject code "1" is passed with cache folder index 1 here and "2" with index 2 below;
        // the DAO lookups use the same code.
        if ("会计初级职称".equals(cacheWhere)) {
            barTitle.setText("会计初级职称");
            if (sdEnabled) {
                String pathA = CachePathUtils.getCacheDir(1, false);
                String pathB = CachePathUtils.getCacheDir(1, true, false);
                String pathC = CachePathUtils.getCacheDir(1, true);
                String pathD = CachePathUtils.getCacheDir(1, true, true);
                // The scan order fixes the list order; only the second and fourth folders are
                // scanned with is_sd true.
                scanCacheDir(pathA, "1", false);
                scanCacheDir(pathB, "1", true);
                scanCacheDir(pathC, "1", false);
                // JELLY_BEAN_MR2 is API 18, so the fourth folder is scanned only on API 19 and
                // above.
                if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    scanCacheDir(pathD, "1", true);
                }
            } else {
                String pathA = CachePathUtils.getCacheDir(1, false);
                String pathB = CachePathUtils.getCacheDir(1, true);
                scanCacheDir(pathA, "1", false);
                scanCacheDir(pathB, "1", false);
            }
        } else if ("会计中级职称".equals(cacheWhere)) {
            barTitle.setText("会计中级职称");
            if (sdEnabled) {
                String pathA = CachePathUtils.getCacheDir(2, false);
                String pathB = CachePathUtils.getCacheDir(2, true, false);
                String pathC = CachePathUtils.getCacheDir(2, true);
                String pathD = CachePathUtils.getCacheDir(2, true, true);
                scanCacheDir(pathA, "2", false);
                scanCacheDir(pathB, "2", true);
                scanCacheDir(pathC, "2", false);
                if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    scanCacheDir(pathD, "2", true);
                }
            } else {
                String pathA = CachePathUtils.getCacheDir(2, false);
                String pathB = CachePathUtils.getCacheDir(2, true);
                scanCacheDir(pathA, "2", false);
                scanCacheDir(pathB, "2", false);
            }
        }
        // Created after scanning so the adapter sees the filled shows list.
        adapter = new CacheAdapter(this);
        cachedList.setAdapter(adapter);
    }

    /**
     * 扫描缓存文件夹，得到所有的视频文件
     */
    public void scanCacheDir(String path, String subject, boolean is_sd) {
        String flag = "";
        File jxfxFile = new File(path);
        //判断是否有文件夹 无文件夹的时候调用mkdirs创建文件夹
        if (!jxfxFile.exists() || !jxfxFile.isDirectory()) {
            jxfxFile.mkdirs();
        } else {
            //文件夹下所有文件的集合
            File[] jxfxList = jxfxFile.listFiles();
            // listFiles returns null on an I/O error, which is treated like an empty folder.
            if (jxfxList != null) {
                for (int i = 0; i < jxfxList.length; i++) {
                    // Matches ".mp4" anywhere in the name, not only as the extension.
                    if (jxfxList[i].isFile() && jxfxList[i].getName().contains(".mp4")) {
                        //视频名称
                        flag = jxfxList[i].getName().split(".mp4")[0];
                        // The file is listed only if the DAO has a record for this name and
                        // subject and find returns the string "true".
                        if (downloadDao.findBoolean(flag, subject)) {
                            if (downloadDao.find(flag, subject).equals("true")) {
                                // Looked up by name alone, without the subject.
                                CachedShow cached = downloadDao.findBean(flag);
                                currentShow = new CachedShow();
                                // The title is the text before the first dot; "1.2 intro.mp4"
                                // gives title "1" while flag stays "1.2 intro".
                                currentShow.setTitle(jxfxList[i].getName().split("\\.")[0]);
                                currentShow.setSize(FileUtils2.formatFileSize(jxfxList[i].length()));
                                currentShow.setVideoPath(path + "/" + jxfxList[i].getName());
                                currentShow.setVideoSubject(subject);
                                // Without a stored bean, is_save_sd and the lecture path stay
                                // unset on the entry.
                                if (cached != null) {
                                    currentShow.setIs_save_sd(cached.getIs_save_sd());
                                    // With no stored path, the lecture is found by name and a path
                                    // is built and written back to the DAO, so later scans can
                                    // reuse it.
                                    if (TextUtils.isEmpty(cached.getLecturePath())) {
                                        if (lectures != null && lectures.size() > 0) {
                                            Video.Lecture currentShowLecture = null;
                                            for (int k = 0; k < lectures.size(); k++) {
                                                if (flag.equals(lectures.get(k).lectureName)) {
                                                    currentShowLecture = lectures.get(k);
                                                    break;
                                                }
                                            }
                                            if (currentShowLecture != null) {
                                                // With a lecture whose courseId is 3, chapterId 5
                                                // and id 7, this gives the configured prefix
                                                // followed by "courseId=3&chapterId=5&lectureId=7".
                                                String lecturePath = ImageUrlCache.getInstance().getLecturePath() + "courseId=" + currentShowLecture.courseId
                                                        + "&chapterId=" + currentShowLecture.chapterId + "&lectureId=" + currentShowLecture.id;
                                                downloadDao.updateLecturePath(flag, lecturePath);
                                                currentShow.setLecturePath(lecturePath);
                                            } else {
                                                currentShow.setLecturePath("");
                                            }
                                        } else {
                                            currentShow.setLecturePath("");
                                        }
                                    } else if (cached.getLecturePath().contains("/appLectureWap/")) {
                                        currentShow.setLecturePath(cached.getLecturePath());
                                    } else {
                                        if (lectures != null && lectures.size() > 0) {
                                            Video.Lecture currentShowLecture = null;
                                            for (int k = 0; k < lectures.size(); k++) {
                                                if (flag.equals(lectures.get(k).lectureName)) {
                                                    currentShowLecture = lectures.get(k);
                                                    break;
                                                }
                                            }
                                            if (currentShowLecture != null) {
                                                String lecturePath = ImageUrlCache.getInstance().getLecturePath() + "courseId=" + currentShowLecture.courseId
                                                        + "&chapterId=" + currentShowLecture.chapterId + "&lectureId=" + currentShowLecture.id;
                                                downloadDao.updateLecturePath(flag, lecturePath);
                                                currentShow.setLecturePath(lecturePath);
                                            } else {
                                                currentShow.setLecturePath("");
                                            }
                                        } else {
                                            currentShow.setLecturePath("");
                                        }
                                    }
                                }
                                // An entry is added only when the folder's is_sd flag matches the
                                // DAO's save-to-SD value; with sdEnabled false every scan passes
                                // false, so videos marked as SD are never listed.
                                if ("true".equals(downloadDao.findIsSaveSD(flag, subject))) {
                                    if (is_sd)
                                        shows.add(currentShow);
                                } else {
                                    if (!is_sd)
                                        shows.add(currentShow);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        // The activity itself handles clicks on the back area through onClick.
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back area is handled; clicks from any other view fall through.
            case R.id.action_bar_back:
                finish();
                break;
        }
    }
}

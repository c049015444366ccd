/*
 * Shows a chapter's lecture web page in a WebView and lets the user jump from it to the chapter's
 * first video. initOpration builds the page URL from courseId and chapterId and relies on the
 * fields set by initResources and initView. The "本章课程" button gets the course's video list JSON in
 * one of two ways: from a per-subject cache file in the app's files directory, or through an
 * ApiClient request whose answer arrives on LectureHandler. playLecture then parses that JSON,
 * stores the chapters on SoftApplication and opens VideoPlayActivity. saveCachedJson,
 * readCachedJson and onClick all share the same mapping from homeNavigation to cache file.
 */
package duia.com.ssx.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.Video;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.JsonUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtil;
import duia.com.ssx.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载精要解读webveiw页面
 */
public class WebLectureActivity extends BaseActivity {
    private  ImageView rightIcon;
    WebView webView;
    private  TextView titleView;
    private  TextView rightText;
    private  LinearLayout backLayout;
    RelativeLayout noNetworkLayout;
    private  Button retryButton;
    /**
     * Same object as this, set in setContentLayout; used wherever a Context is needed inside
     * listeners and by the client and handler classes.
     */
    WebLectureActivity activity;
    private String lecturePath="";
    private String titleName;
    private int clickPosition;
    private String homeNavigation;
    private int courseId;
    private int chapterId;
    private String tabChoose;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_lecture);
        activity=this;
    }

    @Override
    public void initResources() {
        Intent intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        // Index into the parsed chapter list that playLecture uses to pick the chapter; it
        // defaults to 0, the first chapter.
        clickPosition = intent.getIntExtra("click_position", 0);//点击的视频的position
        // Holds a string from "1" to "5" that selects the subject. It picks both the cache file
        // name and the request code used by the right-hand button.
        homeNavigation=intent.getStringExtra("home_navigation");
        courseId=intent.getIntExtra("courseId",0);
        chapterId=intent.getIntExtra("chapterId",0);
        tabChoose=intent.getStringExtra("tab_choose");
    }

    @Override
    public void initView() {
        rightIcon= (ImageView) findViewById(R.id.iv_bar_right);
        titleView= (TextView) findViewById(R.id.bar_title);
        rightText= (TextView) findViewById(R.id.tv_bar_right);
        backLayout= (LinearLayout) findViewById(R.id.action_bar_back);
        retryButton= (Button) findViewById(R.id.againbutton);
        webView= (WebView) findViewById(R.id.webView);
        noNetworkLayout= (RelativeLayout) findViewById(R.id.nonetwork_layout);
    }

    @Override
    public void initOpration() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("本章课程");
        titleView.setText(titleName);
        rightIcon.setVisibility(View.GONE);
        // The query is appended directly to the cached prefix. For example, courseId 12 and
        // chapterId 3 give prefix + "courseId=12&chapterId=3".
        lecturePath= ImageUrlCache.getInstance().getLecturePath()+"courseId="+courseId+"&chapterId="+chapterId;
        LogUtils.e("NewlecturePager------lecturePath:"+lecturePath);
        loadWebPage(lecturePath);
    }

    @Override
    public void initListener() {
        retryButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.action_bar_back:
               finish();
               break;
           case R.id.tv_bar_right:
               // The dialog is dismissed by playLecture after the player starts, or at once in the
               // offline branch.
               showProgressDialog_SSX(null);
               Log.e("home_nav",homeNavigation);
               // Each subject follows the same pattern. If the cache file exists, it is read and
               // played without touching the network; otherwise, if online, a request is sent. The
               // codes are "1"→35, "2"→36, "3"→38, "4"→39 and "5"→40. Any other value matches no
               // branch.
               if (homeNavigation.equals("1")) {
                   if(FileUtils2.exists(getFilesDir().getPath() + "/video_middle_zhsz.json")) {
                       // readCachedJson picks the file by homeNavigation again, so it reads the
                       // same file whose existence was just checked.
                       String result = readCachedJson(WebLectureActivity.this);
                       // An empty string is what readCachedJson returns on an IOException, so in
                       // that case nothing is played.
                       if (!result.equals("")) {
                           playLecture(result);
                       }
                   }else{
                       if(!NetworkUtils2.isNetworkAvailable(activity)){// 如果没有网络,弹出提示
                           ToastUtils.show(WebLectureActivity.this, getResources().getString(R.string.ssx_no_net));
                           dismissProgressDialog();
                           return;
                       } else {
                           // The request is asynchronous. Its response is delivered to handler (a
                           // LectureHandler) rather than returned here, so this click ends with
                           // the dialog still showing.
                           new ApiClient().request("35",handler);
                       }
                   }
               }else if (homeNavigation.equals("2")) {//经营能力
                   if(FileUtils2.exists(getFilesDir().getPath() + "/video_middle_jynl.json")) {
                       String result = readCachedJson(WebLectureActivity.this);
                       if (!result.equals("")) {
                           playLecture(result);
                       }
                   }else{
                       if(!NetworkUtils2.isNetworkAvailable(activity)){// 如果没有网络,弹出提示
                           ToastUtils.show(WebLectureActivity.this, getResources().getString(R.string.ssx_no_net));
                           dismissProgressDialog();
                           return;
                       } else {
                           new ApiClient().request("36",handler);
                       }
                   }
               } else if (homeNavigation.equals("3")) {//会计实务
                   Log.e("l","l");
                   if(FileUtils2.exists(getFilesDir().getPath() + "/video_middle_kjsw.json")) {
                       String result = readCachedJson(WebLectureActivity.this);
                       Log.e("a","a");
                       if (!result.equals("")) {
                           Log.e("b","b");
                           playLecture(result);
                       }
                   }else{
                       Log.e("c","c");
                       if(!NetworkUtils2.isNetworkAvailable(activity)){// 如果没有网络,弹出提示
                           ToastUtils.show(WebLectureActivity.this, getResources().getString(R.string.ssx_no_net));
                           dismissProgressDialog();
                           return;
                       } else {
                           Log.e("d","d");
                           new ApiClient().request("38",handler);
                       }
                   }
               }else if (homeNavigation.equals("4")) {//经济法
                   if(FileUtils2.exists(getFilesDir().getPath() + "/video_middle_jjf.json")) {
                       String result = readCachedJson(WebLectureActivity.this);
                       if (!result.equals("")) {
                           playLecture(result);
                       }
                   }else{
                       if(!NetworkUtils2.isNetworkAvailable(activity)){// 如果没有网络,弹出提示
                           ToastUtils.show(WebLectureActivity.this, getResources().getString(R.string.ssx_no_net));
                           dismissProgressDialog();
                           return;
                       } else {
                           new ApiClient().request("39",handler);
                       }
                   }
               }else if (homeNavigation.equals("5")) {//财务管理
                   if(FileUtils2.exists(getFilesDir().getPath() + "/video_middle_cwgl.json")) {
                       String result = readCachedJson(WebLectureActivity.this);
                       if (!result.equals("")) {
                           playLecture(result);
                       }
                   }else{
                       if(!NetworkUtils2.isNetworkAvailable(activity)){// 如果没有网络,弹出提示
                           ToastUtils.show(WebLectureActivity.this, getResources().getString(R.string.ssx_no_net));
                           dismissProgressDialog();
                           return;
                       } else {
                           new ApiClient().request("40",handler);
                       }
                   }
               }
               break;
           case R.id.againbutton:
               //重试
               if (NetworkUtils2.isNetworkAvailable(activity)) {
                   noNetworkLayout.setVisibility(View.GONE);
                   // Reloads the URL built in initOpration. The cache mode chosen in loadWebPage
                   // at first load stays in effect.
                   webView.loadUrl(lecturePath);
               } else {
                   ToastUtil.show(activity, getResources().getString(R.string.ssx_no_net), 0);
               }
               break;
       }

    }
    /**
     * Configures the WebView and starts the load. Cache mode is chosen once from the network state
     * at call time: online uses LOAD_DEFAULT, while offline uses LOAD_CACHE_ELSE_NETWORK so a
     * previously cached copy can still be shown.
     */
    private void loadWebPage(String url) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//有网络，使用默认缓存策略
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络,使用cache
        }
        webView.loadUrl(url);
        // The client gets this activity; webView and noNetworkLayout are package-private, so
        // classes in this package can reach them.
        webView.setWebViewClient(new LectureWebViewClient(this));

    }

    /**
     * Replaced on every playLecture call and also handed to SoftApplication, so the video screen
     * can reach the full chapter list.
     */
    private List<Video.Chapters> chapters=new ArrayList<Video.Chapters>();

    /**
     * LectureHandler is given this activity; the responses to the ApiClient requests sent from
     * onClick are posted here.
     */
    private Handler handler = new LectureHandler(WebLectureActivity.this);

    /**
     * Parses the video list JSON and opens the player for the first lecture (index 0) of the
     * chapter at clickPosition. For example, clickPosition 2 plays the first lecture of the third
     * chapter. The lecture's ids, name, homeNavigation and tabChoose are passed as extras, and the
     * progress dialog is closed after the activity is started.
     */
    public void playLecture(String result){
        LogUtils.e("result ******************************:" + result);
        Video video= JsonUtils.fromJson(result, Video.class);
        chapters = video.resInfo.chapters;
        SoftApplication.instance.setChapters(chapters);
        Video.Lecture lecture_new = chapters.get(clickPosition).lectures.get(0);
        Intent intent = new Intent(activity, VideoPlayActivity.class);

        intent.putExtra("videoId", lecture_new.videoId);
        intent.putExtra("videoName", lecture_new.lectureName);
        intent.putExtra("id", lecture_new.id);
        intent.putExtra("home_navigation", homeNavigation);
        intent.putExtra("tab_choose",tabChoose);
        intent.putExtra("lsVideoId",lecture_new.lsVideoId);
        intent.putExtra("lsUuId",lecture_new.lsUuId);
        startActivity(intent);
        dismissProgressDialog();

    }
    /**
     * Stores a downloaded video list under the subject's file name; values outside "1"–"5" write
     * nothing. onClick looks for these names under getFilesDir(), so a later click only finds them
     * if writeFile stores them there. After that, it plays from the cache instead of requesting
     * again.
     */
    public void saveCachedJson(String result) {
        if (homeNavigation.equals("1")) {
            FileUtils2.writeFile(this, "video_middle_zhsz.json", result);
        } else if (homeNavigation.equals("2")) {
            FileUtils2.writeFile(this, "video_middle_jynl.json", result);
        } else if (homeNavigation.equals("3")) {
            FileUtils2.writeFile(this, "video_middle_kjsw.json", result);
        } else if (homeNavigation.equals("4")) {
            FileUtils2.writeFile(this, "video_middle_jjf.json", result);
        } else if (homeNavigation.equals("5")) {
            FileUtils2.writeFile(this, "video_middle_cwgl.json", result);
        }
    }

    /**
     * Returns the cached JSON for the current subject. It returns "" when homeNavigation matches
     * no subject or the read throws IOException, and callers treat that as no data.
     */
    public String readCachedJson(Context de_context) {
        String result = "";
        try {
        if (homeNavigation.equals("1")) {
            result = FileUtils2.readFile("video_middle_zhsz.json", de_context);
        } else if (homeNavigation.equals("2")) {
            result = FileUtils2.readFile("video_middle_jynl.json", de_context);
        } else if (homeNavigation.equals("3")) {
            result = FileUtils2.readFile("video_middle_kjsw.json", de_context);
        } else if (homeNavigation.equals("4")) {
            result = FileUtils2.readFile("video_middle_jjf.json", de_context);
        } else if (homeNavigation.equals("5")) {
            result = FileUtils2.readFile("video_middle_cwgl.json", de_context);
        }
    } catch (IOException e) {
        e.printStackTrace();
    }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Page start here and page end in onPause bracket the time the screen is visible for
        // analytics.
        MobclickAgent.onPageStart("WebLectureActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebLectureActivity");
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the catch let destroy run at most once; any exception it throws is
        // ignored so onDestroy completes.
        try {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    } catch (Exception e) {
    }
    }
}

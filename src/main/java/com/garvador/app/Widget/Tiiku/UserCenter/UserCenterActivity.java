/*
 * Shows a signed-in user's study statistics and account status, and keeps the account state in
 * step with the server. onCreate takes optional per-subject arrays from the launching intent,
 * reads the stored credentials, starts a background sign-in, and builds three statistic panels
 * (practice time, right rate, video share) from those arrays and from shared preferences. A
 * successful sign-in shows the purchase panel, loads the avatar when the account kind calls for
 * it, and starts a second background task that fills the expiry or remaining-video-time text. The
 * purchase screen is opened for a result, and a successful return runs that same expiry task
 * again. The menu's log-out clears the stored credentials and hands over to the sign-in screen.
 */
package com.garvador.app.Widget.Tiiku.UserCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.genius.circle.CircleProgress;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garvador.app.Duia.DuiaLogin.DuiaUser;
import com.garvador.app.Duia.DuiaLogin.DuiaUserCenter;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserPurchase;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserSign;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.InternetHelper;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.UserTime;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class UserCenterActivity extends SherlockActivity {

    /**
     * Per-subject practice time in milliseconds, read by the same index as subCategoryIds; null
     * when the launcher sent none, and then stored preference values are used instead.
     */
    private long[] costTime;
    /**
     * Per-subject right rates in percent, read by the same index as subCategoryIds; null means
     * every subject shows 0.
     */
    private int[] rightRates;

    public static String KEY_SUB_CATEGORY_INFOS = "KEY_SUB_CATEGORY_INFOS";
    public static String KEY_SUB_CATEGORY_IDS = "KEY_SUB_CATEGORY_IDS";
    public static String KEY_CATEGORY_ID = "KEY_CATEGORY_ID";
    public static String KEY_USER_INDEX = "KEY_USER_INDEX";
    public static String KEY_RIGHT_RATE = "KEY_RIGHT_RATE";
    public static String KEY_COST_TIME = "KEY_COST_TIME";
    public static String KEY_DEFAULT_SUB_CATEGORY_ID = "KEY_DEFAULT_SUB_CATEGORY_ID";

    /**
     * Server-side user index set by a successful sign-in; stays -1 until then, and is passed both
     * to the purchase screen and to the play-length query.
     */
    private int userIndex = -1;
    private String userId = "";
    private String userPsw = "";
    /**
     * Links startActivityForResult in onClickPurchase to the check in onActivityResult.
     */
    private int REQUEST_CODE_PURCHASE = 1;
    /**
     * Default subject labels, matched by index to subCategoryIds; every panel reads both arrays
     * with the same index.
     */
    private String[] subCategoryInfos = {"会计", "经济法", "审计", "财管", "税法",
            "战略"};
    private int[] subCategoryIds = {1, 2, 3, 4, 5, 6};

    private String[] userInfo;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageView imageView;
    private double priceSignle = 19.9;
    /**
     * Subject sent with the expiry query and passed on to the purchase screen.
     */
    private int defaultSubCategoryId = 3;
    private TextView userExpiredDate;

    private int categoryId = Configure.configure_category_id;

    // views
    private TextView userIdTextView;
    private LinearLayout linearLayoutTime;
    private LinearLayout linearLayoutRightRate;
    private LinearLayout linearLayoutVideoTime;
    private LinearLayout linearLayoutTimeTotal;
    private LinearLayout linearLayoutRightRateHighest;
    private LinearLayout linearLayoutVideoTimeTotal;
    private LinearLayout linearLayoutVipInfo;
    private LinearLayout linearLayoutPurcahseInfo;

    /**
     * One listener instance serves every avatar load; its record of shown images is a static list,
     * so it is shared beyond this activity.
     */
    private AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_center);
        // When extras exist, every field below is overwritten: getInt yields 0 for a missing key
        // and the array getters yield null, so a caller that sends extras must send both subject
        // arrays, while right rates and cost times may be left out.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            this.defaultSubCategoryId = bundle
                    .getInt(UserCenterActivity.KEY_DEFAULT_SUB_CATEGORY_ID);
            this.subCategoryIds = bundle
                    .getIntArray(UserCenterActivity.KEY_SUB_CATEGORY_IDS);
            this.subCategoryInfos = bundle
                    .getStringArray(UserCenterActivity.KEY_SUB_CATEGORY_INFOS);
            this.rightRates = bundle
                    .getIntArray(UserCenterActivity.KEY_RIGHT_RATE);
            this.costTime = bundle
                    .getLongArray(UserCenterActivity.KEY_COST_TIME);
        }

        // Records an analytics event on each entry into this screen.
        MobclickAgent.onEvent(this, "USER_CENTER");

        // initDatas starts the sign-in task before the views are looked up; this works because the
        // task's onPostExecute is posted to the main thread and so runs only after onCreate
        // returns and initWidgets and initWidgetDatas have run, including the hiding of the
        // purchase panel that a successful sign-in shows again.
        this.initDatas();
        this.initWidgets();
        this.initWidgetDatas();
        this.initWidgetsListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library can time the session on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.user_center, menu);

        return true;
    }

    /**
     * Every selection returns true, including items other than log-out, so none is passed on to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_log_out) {
            // Log-out overwrites the stored id and password with empty strings; commit writes
            // synchronously, so the cleared values are stored before the next screen starts.
            SharedPreferences sharedPreferences = this.getSharedPreferences(
                    Configure.configure_shared_pref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(Configure.configure_user_id, "");
            editor.putString(Configure.configure_user_psw, "");
            editor.commit();

            Intent intent = new Intent(this, UserSignActivity.class);
            this.startActivity(intent);
            // finish removes this screen, so going back from the sign-in screen does not return to
            // the user center of a logged-out user.
            this.finish();
        }

        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the purchase screen refreshes the expiry text; a cancelled
        // purchase or any other request code leaves it as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PURCHASE) {
            // From Honeycomb on, execute runs tasks one at a time on a serial executor, so the
            // thread pool is named to let this task run alongside others; earlier releases lack
            // executeOnExecutor and already ran execute in parallel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new UserPurchaseTask().execute();
            } else {
                new UserPurchaseTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initDatas() {
        // init data
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                Configure.configure_shared_pref, Context.MODE_PRIVATE);
        // Credentials fall back to empty strings, so a user who never signed in still reaches the
        // sign-in task, with two empty strings.
        userInfo = new String[]{
                sharedPreferences.getString(Configure.configure_user_id, ""),
                sharedPreferences.getString(Configure.configure_user_psw, "")};
        // UniversalImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100).build();
        // Configures the shared singleton that the imageLoader field also refers to.
        ImageLoader.getInstance().init(config);

        // Kept in fields because the purchase task and the purchase screen read them after the
        // sign-in task has used its own copies.
        userId = userInfo[0];
        userPsw = userInfo[1];

        // user sign in
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new UserSignInTask().execute(this.userInfo);
        } else {
            new UserSignInTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, this.userInfo);
        }
    }

    private void initWidgets() {
        userIdTextView = (TextView) this.findViewById(R.id.textView_user_id);
        userExpiredDate = (TextView) this
                .findViewById(R.id.textView_expired_date_info);
        linearLayoutTime = (LinearLayout) this
                .findViewById(R.id.linearlayout_time);
        linearLayoutRightRate = (LinearLayout) this
                .findViewById(R.id.linearlayout_right_rate);
        linearLayoutVideoTime = (LinearLayout) this
                .findViewById(R.id.linearlayout_video_time);
        linearLayoutTimeTotal = (LinearLayout) this
                .findViewById(R.id.linearlayout_time_total);
        linearLayoutRightRateHighest = (LinearLayout) this
                .findViewById(R.id.linearlayout_right_rate_highest);
        linearLayoutVideoTimeTotal = (LinearLayout) this
                .findViewById(R.id.linearlayout_video_total_time);
        linearLayoutVipInfo = (LinearLayout) this.findViewById(R.id.vip_info);
        linearLayoutPurcahseInfo = (LinearLayout) this
                .findViewById(R.id.purchase_info);
        imageView = (ImageView) this.findViewById(R.id.imageView_avatar);

    }

    private void initWidgetsListener() {
        userIdTextView.setText(userInfo[0]);
    }

    /**
     * Draws the source into a new ARGB bitmap masked by a rounded rectangle whose corner radius is
     * half the height; a square image becomes a circle, and a 200x100 image becomes a pill with
     * radius 50.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The division is done on ints before the conversion to float, so an odd height of 101
        // gives a radius of 50, not 50.5.
        final float roundPx = bitmap.getHeight() / 2;

        paint.setAntiAlias(true);
        // Clears the output to fully transparent so the area outside the rounded shape stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the grey shape was drawn, so the grey is replaced
        // by the image and the shape acts only as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Rounds each loaded avatar and fades it in the first time a given URI is shown; later loads
     * of the same URI are set without animation.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Synchronized because several loads can report completion; static, so the record outlives
         * any one activity and holds across restarts of this screen in the same process.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed or empty load leaves the view unchanged.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                Bitmap roundedBitmap = UserCenterActivity.getRoundedCornerBitmap(loadedImage, 0);
                imageView.setImageBitmap(roundedBitmap);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    roundedBitmap = UserCenterActivity
                            .getRoundedCornerBitmap(loadedImage, 0);
                    imageView.setImageBitmap(roundedBitmap);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Signs in on a worker thread and returns the user index, or -1 when sign-in fails; the helper
     * objects are made in onPreExecute on the main thread before doInBackground uses them.
     */
    private class UserSignInTask extends AsyncTask<String, Integer, Integer> {

        private UserSign userSign;
        private String userImagePath;
        private String userId;
        private String userPsw;
        private DuiaUserCenter duiaUserCenter;

        @Override
        protected Integer doInBackground(String... args) {
            // Starts at -1, so a null result from the account login keeps the failure value that
            // onPostExecute checks for.
            int userId = -1;
            this.userId = args[0];
            this.userPsw = args[1];
            // Configuration picks the login backend: the account login also yields an avatar path,
            // while the other one only returns an index.
            if (Configure.configure_is_duia) {
                DuiaUser duiaUser = duiaUserCenter.LogIn(this.userId,
                        this.userPsw);
                if (null != duiaUser) {
                    this.userImagePath = duiaUser.imagePath;
                    userId = duiaUser.userId;
                }
            } else {
                userId = userSign.userSignIn(args[0], args[1]);
            }
            return userId;

        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(Integer userId) {
            // Success is any value other than -1, so an index of 0 counts as signed in.
            if (userId != -1) {
                Toast.makeText(getApplicationContext(),
                        R.string.string_toast_signin_success, Toast.LENGTH_LONG)
                        .show();
                // Must be set before the purchase task below starts, since that task sends
                // userIndex with its play-length query.
                userIndex = userId;
                if (Configure.configure_show_vip_info) {
                    linearLayoutPurcahseInfo.setVisibility(View.VISIBLE);
                }
                // 使用duia账户
                if (Configure.configure_is_duia) {
                    // The avatar path is set only by the account-login branch, so the image is
                    // requested only on that branch.
                    imageLoader.displayImage(this.userImagePath, imageView,
                            options, listener);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    new UserPurchaseTask().execute();
                } else {
                    new UserPurchaseTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
                }
            } else {
                // On failure the purchase panel is hidden and no expiry query starts, so the
                // expiry text keeps whatever the layout gave it.
                linearLayoutPurcahseInfo.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        R.string.string_toast_signin_fail, Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        protected void onPreExecute() {
            this.userSign = new UserSign();
            this.duiaUserCenter = new DuiaUserCenter();
        }

    }

    /**
     * Bound from the layout; passes the subject arrays, the credentials, the user index (still -1
     * if sign-in has not finished) and the default subject to the purchase screen, and waits for
     * its result.
     */
    public void onClickPurchase(View view) {
        // purchase option click
        Intent intent = new Intent(this, UserPurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray(UserPurchaseActivity.KEY_SUB_CATEGORY_INFOS,
                this.subCategoryInfos);
        bundle.putIntArray(UserPurchaseActivity.KEY_SUB_CATEGORY_IDS,
                this.subCategoryIds);
        bundle.putInt(UserPurchaseActivity.KEY_USER_INDEX, this.userIndex);
        bundle.putString(UserPurchaseActivity.KEY_USER_ID, this.userId);
        bundle.putString(UserPurchaseActivity.KEY_USER_PSW, this.userPsw);
        bundle.putInt(UserPurchaseActivity.KEY_DEFAULT_SUB_CATEGORY_ID,
                this.defaultSubCategoryId);
        MobclickAgent.onEvent(this, "TO_VIP");
        intent.putExtras(bundle);
        this.startActivityForResult(intent, REQUEST_CODE_PURCHASE);
    }

    /**
     * Each panel builder appends views to containers from the layout, so calling these again would
     * add a second set of tiles.
     */
    private void initWidgetDatas() {
        this.getSupportActionBar().setTitle(R.string.string_title_user_center);
        this.getSupportActionBar().setBackgroundDrawable(
                this.getResources().getDrawable(R.drawable.shape_top_bkg));

        this.initTiikuTimeLinearLayout();
        this.initTiikuRightRateLinearLayout();
        this.initVideoTimeLinearLayout();
        // Hidden until a sign-in succeeds; the VIP block is removed outright when configuration
        // turns it off, and nothing shows it again.
        this.linearLayoutPurcahseInfo.setVisibility(View.GONE);
        if (!Configure.configure_show_vip_info) {
            this.linearLayoutVipInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out one tile per subject with its practice time, six tiles to a row, followed by a
     * summary tile with the total. Times come from preferences keyed by prefix plus subject id,
     * but when the launcher sent a costTime array, that array wins for every subject.
     */
    private void initTiikuTimeLinearLayout() {
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                Configure.configure_shared_pref, Context.MODE_PRIVATE);
        LinearLayout linearLayoutTiikuTime = (LinearLayout) this
                .findViewById(R.id.tiiku_time);
        long totalTime = 0;
        for (int i = 0; i < this.subCategoryIds.length; i++) {
            long time = sharedPreferences.getLong(
                    Configure.configure_tiiku_view_ + this.subCategoryIds[i],
                    0);
            // When present, costTime must be at least as long as subCategoryIds, since it is read
            // with the same index.
            if (null != this.costTime) {
                time = this.costTime[i];
            }
            View view = View.inflate(this,
                    R.layout.view_layout_tiiku_time, null);
            TextView textViewTitle = (TextView) view
                    .findViewById(R.id.textView_title);
            TextView textViewTime = (TextView) view
                    .findViewById(R.id.textView_time);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // start a new row every 6 items
            if (0 == (i % 6)
                    && i > 0) {
                // The first row is the container from the layout; at index 6, 12 and so on a new
                // row is created, added to the outer frame and stored back in the field. With 8
                // subjects, tiles 0 to 5 fill the layout row and tiles 6 and 7 share a new row
                // with a top margin.
                linearLayoutTime = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = this.getResources()
                        .getDimensionPixelSize(R.dimen.padding_5sp);
                linearLayoutTiikuTime.addView(linearLayoutTime, layoutParams2);
            }
            // These margins are raw pixels, unlike the row's top margin, which comes from a
            // dimension resource.
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            linearLayoutTime.addView(view, layoutParams);
            // Example: 125000 ms is shown as "002′05″".
            textViewTime.setText(this.getTimeString(time));
            textViewTitle.setText(this.subCategoryInfos[i]);

            totalTime += time;
        }
        View viewTotal = View.inflate(this, R.layout.view_total, null);
        TextView textViewTitleTop = (TextView) viewTotal
                .findViewById(R.id.textView_top_title);
        TextView textViewMainInfo = (TextView) viewTotal
                .findViewById(R.id.textView_main_info);
        TextView textViewTitleBottom = (TextView) viewTotal
                .findViewById(R.id.textView_bottom_title);
        this.linearLayoutTimeTotal.addView(viewTotal);

        textViewTitleTop.setText(R.string.string_title_tiiku_time_total_top);
        textViewTitleBottom
                .setText(R.string.string_title_tiiku_time_total_bottom);
        // The total is formatted as a clock time, and HH runs from 0 to 23, so 25 hours of
        // practice shows as 01:00′00″.
        textViewMainInfo.setText(this.getTimeString("HH:mm′ss″", totalTime));

    }

    /**
     * Builds one circular gauge per subject on a 0 to 100 scale, six to a row as in the time
     * panel, followed by a summary tile with the highest rate.
     */
    private void initTiikuRightRateLinearLayout() {
        int progressColor = this.getResources().getColor(R.color.color_main);
        int maxRightRate = 0;
        LinearLayout linearLayoutRightRateFrame = (LinearLayout) this
                .findViewById(R.id.right_rate);
        for (int i = 0; i < this.subCategoryIds.length; i++) {
            View view = View.inflate(this,
                    R.layout.view_layout_right_rate, null);
            CircleProgress circleProgress = (CircleProgress) view
                    .findViewById(R.id.circleProgress);
            circleProgress.setmMaxProgress(100);
            int progress = 0;
            if (null != this.rightRates) {
                progress = this.rightRates[i];
            }
            // The maximum starts at 0, so a negative rate never becomes the highest, and an
            // all-negative or empty set shows 0%.
            if (maxRightRate < progress) {
                maxRightRate = progress;
            }
            circleProgress.setMainProgress(progress);
            circleProgress.setPaintColor(progressColor);
            TextView textViewPercent = (TextView) view
                    .findViewById(R.id.textView_rate);
            TextView textViewTitle = (TextView) view
                    .findViewById(R.id.textView_title);
            textViewPercent.setText(progress + "%");
            // Negative rates are shown as 0% in the text, while the gauge still receives the raw
            // value.
            if (progress < 0) {
                textViewPercent.setText("0%");
            }
            textViewPercent.setTextColor(progressColor);
            textViewTitle.setText(this.subCategoryInfos[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // start a new row every 6 items
            if (0 == (i % 6)
                    && i > 0) {
                linearLayoutRightRate = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = this.getResources()
                        .getDimensionPixelSize(R.dimen.padding_5sp);
                linearLayoutRightRateFrame.addView(linearLayoutRightRate,
                        layoutParams2);
            }
            linearLayoutRightRate.addView(view, layoutParams);
        }
        View viewTotal = View.inflate(this, R.layout.view_total, null);
        TextView textViewTitleTop = (TextView) viewTotal
                .findViewById(R.id.textView_top_title);
        TextView textViewMainInfo = (TextView) viewTotal
                .findViewById(R.id.textView_main_info);
        TextView textViewTitleBottom = (TextView) viewTotal
                .findViewById(R.id.textView_bottom_title);
        this.linearLayoutRightRateHighest.addView(viewTotal);

        textViewTitleTop.setText(R.string.string_title_tiiku_right_rate_top);
        textViewTitleBottom
                .setText(R.string.string_title_tiiku_right_rate_bottom);
        textViewMainInfo.setText(maxRightRate + "%");
    }

    /**
     * Shows each subject's share of the total video watching time as a percent bar, one bar per
     * row, followed by a summary tile with the total time. The total is needed first, so
     * preferences are read in one pass and the bars are built in a second.
     */
    private void initVideoTimeLinearLayout() {
        int percentColor = 0xffff962c;
        SharedPreferences sharedPreferences = this.getSharedPreferences(
                Configure.configure_shared_pref, Context.MODE_PRIVATE);
        long totalVideoTime = 0;
        long[] videoTimes = new long[this.subCategoryIds.length];
        for (int i = 0; i < this.subCategoryIds.length; i++) {
            long time = sharedPreferences.getLong(
                    Configure.configure_video_view_ + this.subCategoryIds[i],
                    0);
            videoTimes[i] = time;
            totalVideoTime += time;
        }
        for (int i = 0; i < this.subCategoryIds.length; i++) {
            View view = View.inflate(this,
                    R.layout.view_layout_video_time, null);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.progressBar1);
            TextView textViewLable = (TextView) view
                    .findViewById(R.id.textView_title);
            TextView textViewPercent = (TextView) view
                    .findViewById(R.id.textView_percent);
            progressBar.setMax(100);

            // share of the total, rounded to the nearest percent
            int videoTimePercent = (int) ((videoTimes[i] * 1.0f / totalVideoTime + 0.005f) * 100);
            // Adding 0.005 before scaling rounds half up: 30 of 100 gives 0.305 and so 30, while
            // 2551 of 10000 gives 0.2601 and so 26. When every stored time is 0 the division is
            // 0/0, which in float arithmetic is NaN, and the int cast turns that into 0%.
            progressBar.setProgress(videoTimePercent);
            textViewLable.setText(this.subCategoryInfos[i]);
            textViewPercent.setText(videoTimePercent + "%");
            textViewPercent.setTextColor(percentColor);
            this.linearLayoutVideoTime.addView(view, linearLayoutParams);
        }
        View viewTotal = View.inflate(this, R.layout.view_total, null);
        TextView textViewTitleTop = (TextView) viewTotal
                .findViewById(R.id.textView_top_title);
        TextView textViewMainInfo = (TextView) viewTotal
                .findViewById(R.id.textView_main_info);
        TextView textViewTitleBottom = (TextView) viewTotal
                .findViewById(R.id.textView_bottom_title);
        this.linearLayoutVideoTimeTotal.addView(viewTotal);

        textViewTitleTop.setText(R.string.string_title_tiiku_video_time_top);
        textViewTitleBottom
                .setText(R.string.string_title_tiiku_video_time_bottom);
        textViewMainInfo.setText(this.getTimeString("HH:mm′ss″", totalVideoTime));
    }

    /**
     * Minutes are not folded into hours and are padded to at least three digits; seconds are the
     * remainder within the minute, and leftover milliseconds are dropped.
     */
    private String getTimeString(long diff) {
        return String.format("%03d′%02d″", diff / 60000, (diff / 1000) % 60);
    }

    /**
     * Renders a millisecond count with the given pattern as an instant counted from the epoch.
     * getTimeZone returns GMT for an ID it does not recognize, so no local offset shifts the
     * result.
     */
    private String getTimeString(String format, long diff) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        Date date = new Date();
        date.setTime(diff);
        return dateFormat.format(date);
    }

    /**
     * Builds the account status line on a worker thread: the remaining paid days when there are
     * any, otherwise the free video time left for the current month, which adds the server's play
     * length to the locally stored seconds not yet uploaded.
     */
    private class UserPurchaseTask extends AsyncTask<String, Integer, String> {

        private UserPurchase userPurchase;
        private UserTime userTime;

        @Override
        protected String doInBackground(String... userName) {
            String expiredDate;
            // Reads the outer activity's credential and subject fields, so it relies on initDatas
            // having set userId and userPsw.
            int remainDay = this.userPurchase.getExpiredDayCount(userId,
                    userPsw, categoryId, defaultSubCategoryId);
            // The template marks the insertion point with "*"; for 12 remaining days, "*" becomes
            // "12".
            if (remainDay > 0) {
                expiredDate = getResources().getString(
                        R.string.string_vip_expired).replace("*",
                        remainDay + "");
            } else {
                // Network time is tried first; a null result falls back to the device clock.
                Date date = InternetHelper.getBJTimeInternet();
                if (null == date) {
                    date = new Date();
                    date.setTime(System.currentTimeMillis());
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date.getTime());
                // The month key is the year times 100 plus Calendar.MONTH, which counts from 0, so
                // March of year Y gives Y*100+2.
                int current_date = calendar.get(Calendar.YEAR) * 100
                        + calendar.get(Calendar.MONTH);
                int totalTime = this.userTime.getTotalPlayLength(userIndex,
                        categoryId, current_date);
                SharedPreferences sharedPreferences = getSharedPreferences(
                        Configure.configure_shared_pref,
                        Context.MODE_PRIVATE);
                int unuploadTime = sharedPreferences.getInt(
                        Configure.configure_unupload_record, 0);
                totalTime += unuploadTime;
                if (totalTime == -1) {
                    totalTime = 0;
                }
                // If the configured limit were 1800 seconds and 600 had been used, 1200 seconds
                // would remain, passed on as 1200000 ms and shown as 00时20分00秒.
                int remainTime = Configure.configure_max_video_play_second
                        - totalTime;
                if (remainTime > 0) {
                    expiredDate = getResources()
                            .getString(
                                    R.string.string_title_video_time_remainder)
                            .replace(
                                    "*",
                                    getTimeString("HH时mm分ss秒",
                                            remainTime * 1000));
                } else {
                    // A zero or negative remainder shows the exhausted message instead of a
                    // negative time.
                    expiredDate = getResources()
                            .getString(
                                    R.string.string_title_video_time_remainder_0);
                }
            }
            return expiredDate;
        }

        @Override
        public void onPostExecute(String expiredDate) {
            // Runs on the main thread, where the text view may be changed.
            if (null != expiredDate) {
                userExpiredDate.setText(expiredDate);
            }
        }

        @Override
        protected void onPreExecute() {
            // Created on the main thread before doInBackground runs, and used only by that one
            // execution.
            this.userPurchase = new UserPurchase();
            this.userTime = new UserTime();
        }

    }
}

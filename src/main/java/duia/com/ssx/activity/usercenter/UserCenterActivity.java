/*
 * Drives the user-center screen: it shows the user's name, registration date and avatar from
 * stored preferences, shows or hides badge rows from preference flags, and sends taps on each row
 * to another screen, a store page or a plugin launcher. Changing the avatar runs through request
 * codes: a camera result (50) or gallery result (60) goes to cropImage, which starts a crop (70).
 * handleCropResult then saves the cropped bitmap as photo<userId>.jpg in postpicDir and passes it
 * to ApiClient.uploadAvatar with the shared handler. The camera file's fields are kept in the
 * saved instance state so they outlive a recreation.
 */
package duia.com.ssx.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import duia.com.ssx.activity.cache.CacheActivity;
import duia.com.ssx.activity.main.AboutActivity;
import duia.com.ssx.activity.main.HomeActivity;
import duia.com.ssx.activity.main.MessageListActivity;
import duia.com.ssx.activity.main.WXActivity;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.User;
import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.FileUtils;
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.QqGroupUtils;
import duia.com.ssx.utils.ToastUtil;
import duia.com.ssx.utils.ToastUtils;
import duia.com.ssx.view.BottomMenuPopup;
import duia.com.ssx.view.CircleImageView;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.kj.kjb.api.KjbApiClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterActivity extends BaseActivity {
    /**
     * Built as a field initializer, so it already exists when setContentLayout registers it with
     * UmengUpdateAgent.
     */
    final UmengUpdateListener updateListener = new UmengUpdateCallback(this);
    /**
     * Camera captures and the saved crop both go in this external-storage folder; as a static
     * final it is resolved once, when the class is initialized.
     */
    static final File postpicDir = new File(
            Environment.getExternalStorageDirectory() + "/ZCSSX/postpicImages/");
    private static final String postpicPath = Environment
            .getExternalStorageDirectory() + "/ZCSSX/postpicImages/";
    /** 标题 **/
    private TextView titleText;
    /** 返回标题 **/
    private TextView backTitle;
    /** 顶部右侧菜单 **/
    private ImageView rightImage;
    /** 返回 **/
    private LinearLayout backLayout;
    /** 编辑信息 **/
    private RelativeLayout editInfoLayout;
    /** 缓存 **/
    private LinearLayout cacheLayout;
    /**
     * Tapping this row or kjbLayout opens a market details page, and duiaLayout opens
     * DuiaActivity; see onClick.
     */
    private LinearLayout setTimeLayout;
    private LinearLayout kjbLayout;
    private LinearLayout duiaLayout;
    /** 头像 **/
    CircleImageView avatarImage;
    /** 用户名 **/
    private TextView nameText;
    /** 注册日期 **/
    private TextView registDateText;
    /** 版本信息 **/
    private TextView versionText;
    /** 版本更新提醒 **/
    private RelativeLayout updateWarnLayout;
    /** 反馈回复提醒 **/
    RelativeLayout responseLayout;

    /** 二维码popup **/
    private BottomMenuPopup bottomMenuPopup;

    /**
     * Set by handleCropResult to the processed crop; being package-private, it can be read by the
     * helper classes in this package that are handed this activity.
     */
    Bitmap avatarBitmap;
    Bitmap headBitmap;

    /**
     * FileProvider content URI of the file the camera writes into; set in captureImage, read in
     * onActivityResult case 50, and kept across recreation via onSaveInstanceState.
     */
    private Uri tempUri;
    private File tempFile;
    private String tempPath;
    /**
     * Where handleCropResult writes the cropped avatar, for example postpicDir/photo42.jpg when
     * userId is "42".
     */
    File finalFile;
    /**
     * Assigned only in loadUserInfo, and only for a logged-in user (default ""); it stays null
     * otherwise. It names the avatar files and is parsed as an int for the upload.
     */
    String userId;

    /** QQ Group **/
    private RelativeLayout qqGroupLayout;
    /**
     * Shown and hidden together with qqGroupLayout by refreshQqGroup.
     */
    private ImageView qqGroupImage;
    /** 评分 **/
    private RelativeLayout rateLayout;
    /** 设置 **/
    private RelativeLayout settingLayout;
    /**
     * Tapping this row opens UmengResActivity.
     */
    private RelativeLayout umengResLayout;
    /** 版本更新 **/
    private RelativeLayout updateLayout;
    /** 关于我们 **/
    private RelativeLayout aboutLayout;
    /** 产品推荐 **/
    private RelativeLayout productLayout;
    /** 章节练习 **/
    private RelativeLayout kjbPluginLayout9;
    /** 真题练习 **/
    private RelativeLayout kjbPluginLayout10;
    /** 模拟考场 **/
    private RelativeLayout kjbPluginLayout11;
    /** 消息盒子 **/
    private RelativeLayout messageLayout;
    /** 关注我们 **/
    private RelativeLayout wxLayout;
    /** 加载圈 */
    LinearLayout loadingLayout;
    /** 红点提醒 **/
    RelativeLayout redDotLayout;
    private int createNum = 0;

    /**
     * Both Umeng settings go through static agent calls, so they also apply to the later
     * UmengUpdateAgent.update call from the version-update row.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_center_new);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(updateListener);
    }

    @Override
    public void initResources() {
    }

    /**
     * Preference flags are read again on every return to this screen, so badge rows follow changes
     * made elsewhere. After that, the login-data request and the feedback sync run, and page
     * timing starts, which onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshResponse();
        refreshUpdateWarn();
        //登录
        loadLoginState();
        //同步用户反馈
        syncFeedback();
        MobclickAgent.onPageStart("UserCenterActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Ends the page and session timing that onResume started, keeping the analytics start and
        // end calls paired.
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        // initOpration and initListener dereference every field bound here, so this must have run
        // before either of them.
        titleText = (TextView) findViewById(R.id.bar_title);
        backTitle = (TextView) findViewById(R.id.back_title);
        rightImage = (ImageView) findViewById(R.id.iv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);

        editInfoLayout = (RelativeLayout) findViewById(R.id.rl_editUserInfo);
        cacheLayout = (LinearLayout) findViewById(R.id.ll_goCache);
        setTimeLayout = (LinearLayout) findViewById(R.id.ll_setTime);
        kjbLayout = (LinearLayout) findViewById(R.id.ll_kjb);
        duiaLayout = (LinearLayout) findViewById(R.id.ll_duia);


        avatarImage = (CircleImageView) findViewById(R.id.iv_usercenter_pic);
        nameText = (TextView) findViewById(R.id.iv_usercenter_name);
        registDateText = (TextView) findViewById(R.id.tv_regist_date);
        versionText = (TextView) findViewById(R.id.tv_versionInfo);
        updateWarnLayout = (RelativeLayout) findViewById(R.id.version_upt_warn);
        responseLayout = (RelativeLayout) findViewById(R.id.rl_response);

        qqGroupLayout = (RelativeLayout) findViewById(R.id.mime_layout_01);
        qqGroupImage = (ImageView) findViewById(R.id.iv_line_qqgroup);
        rateLayout = (RelativeLayout) findViewById(R.id.mime_layout_03);
        settingLayout = (RelativeLayout) findViewById(R.id.mime_layout_04);
        umengResLayout = (RelativeLayout) findViewById(R.id.mime_layout_05);
        updateLayout = (RelativeLayout) findViewById(R.id.mime_layout_06);
        aboutLayout = (RelativeLayout) findViewById(R.id.mime_layout_07);
        productLayout = (RelativeLayout) findViewById(R.id.mime_layout_08);
        kjbPluginLayout9 = (RelativeLayout) findViewById(R.id.mime_layout_09);
        kjbPluginLayout10 = (RelativeLayout) findViewById(R.id.mime_layout_10);
        kjbPluginLayout11 = (RelativeLayout) findViewById(R.id.mime_layout_11);
        messageLayout = (RelativeLayout) findViewById(R.id.mime_layout_12);
        wxLayout = (RelativeLayout) findViewById(R.id.mime_layout_13);
        redDotLayout = (RelativeLayout) findViewById(R.id.rl_red_huifume);
        loadingLayout = (LinearLayout) findViewById(R.id.going);

        // Created once here; togglePopup and onBackPressed both assume it is non-null.
        bottomMenuPopup = new BottomMenuPopup(this);
    }

    @Override
    public void initOpration() {
        titleText.setText("个人中心");
        rightImage.setImageResource(R.drawable.ssx_right_erweima);
        // With the icon GONE it cannot be tapped, so the iv_bar_right case in onClick cannot fire
        // until the icon is made visible.
        rightImage.setVisibility(View.GONE);
        backTitle.setText("首页");
        // The loading spinner stays hidden until handleCropResult starts an upload.
        loadingLayout.setVisibility(View.GONE);
        loadUserInfo();
        versionText.setText("V " + NetworkUtils2.getVersionName());
        refreshUpdateWarn();
        refreshResponse();
        refreshQqGroup();
    }

    private void refreshQqGroup() {
        // The flag is stored as a string, so only the exact text "true" shows the row; a missing
        // key falls back to "false", and any other value hides it too.
        String isQQGroup = PreferenceUtils.getString(this, "SHOW_ADD_QQ_GROUP", "false");
        if ("true".equals(isQQGroup)) {
            qqGroupLayout.setVisibility(View.VISIBLE);
            qqGroupImage.setVisibility(View.VISIBLE);
        } else {
            qqGroupLayout.setVisibility(View.GONE);
            qqGroupImage.setVisibility(View.GONE);
        }
    }

    private void refreshResponse() {
        // The reply badge shows only while the Umeng_Response flag is true; a missing key counts
        // as false.
        boolean flag = PreferenceUtils.getBoolean(this,
                "Umeng_Response", false);
        if (flag) {
            responseLayout.setVisibility(View.VISIBLE);
        } else {
            responseLayout.setVisibility(View.GONE);
        }
    }

    private void refreshUpdateWarn() {
        // The update badge follows the stored is_version_update flag, which defaults to false.
        boolean isUpdate = PreferenceUtils.getBoolean(this, "is_version_update",
                false);
        if (isUpdate) {
            updateWarnLayout.setVisibility(View.VISIBLE);
        } else {
            updateWarnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-out user gets the bundled default avatar, and the name and date views keep their
     * layout text. A logged-in user's name and date are set straight away, while the avatar comes
     * from a cached file when offline or from a background download when online.
     */
    private void loadUserInfo() {
        boolean isLogin = PreferenceUtils.getBoolean(this, "is_login",
                false);
        if (isLogin) {// 用户已登陆
            // 获取用户的基本资料
            String userName = PreferenceUtils.getString(this,
                    "User_username", "0");
            String avatarUrl = PreferenceUtils.getString(this,
                    "User_uri_head_pic", "0");
            String registDate = PreferenceUtils.getString(this,
                    "User_regist_date", "0");
            userId = PreferenceUtils.getString(this, "User_id",
                    "");
            // Offline reading uses the picImages folder, not postpicDir; if that cached file can't
            // be loaded, it falls back to the bundled drawable.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                Bitmap cachaBmp = BitmapLoader.loadBitmap("file://"
                        + Environment.getExternalStorageDirectory()
                        + "/ZCSSX/picImages/photo" + userId + ".jpg");
                if (cachaBmp == null) {
                    Bitmap headPic = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ssx_tx);
                    avatarImage.setImageBitmap(BitmapLoader.processBitmap(headPic));
                } else {
                    avatarImage.setImageBitmap(BitmapLoader.processBitmap(cachaBmp));
                }
            } else {
                // Network work runs on a new thread, which is handed this activity and the stored
                // avatar URL.
                Thread t = new Thread(new AvatarDownloader(this, avatarUrl));
                t.start();
            }
            nameText.setText(userName);
            registDateText.setText(registDate + ",我们邂逅");
        } else {
            Bitmap headPic = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ssx_tx);
            avatarImage.setImageBitmap(BitmapLoader.processBitmap(headPic));
        }
    }

    @Override
    public void initListener() {
        // This activity is the only click listener for every row, and onClick tells them apart by
        // view id.
        backLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        editInfoLayout.setOnClickListener(this);

        qqGroupLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        umengResLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        kjbPluginLayout9.setOnClickListener(this);
        kjbPluginLayout10.setOnClickListener(this);
        kjbPluginLayout11.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);

        avatarImage.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        setTimeLayout.setOnClickListener(this);
        kjbLayout.setOnClickListener(this);
        duiaLayout.setOnClickListener(this);
    }

    /**
     * 同步用户反馈
     */
    private void syncFeedback() {
        // A new FeedbackAgent is created on each resume; the sync result goes to a
        // FeedbackSyncListener holding this activity.
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.getDefaultConversation().sync(new FeedbackSyncListener(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Uri uri;
        // Each case handles one row or icon; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.action_bar_back:
                // Opens the home screen and finishes this one instead of just closing.
                IntentUtils.startActivityAndFinish(this, HomeActivity.class);
                break;

            case R.id.iv_bar_right:// 二维码
                togglePopup();
                break;

            case R.id.rl_editUserInfo:// 编辑资料
                IntentUtils.startActivity(this, EditInfoActivity.class);
                break;

            case R.id.iv_usercenter_pic:
                showPhotoDialog();
                break;
            case R.id.ll_goCache:
                IntentUtils.startActivity(this, CacheActivity.class);
                break;

            case R.id.ll_setTime:
                // startActivity throws ActivityNotFoundException when no app handles the market:
                // scheme; the catch prints it, and the tap then does nothing.
                try {
                    uri = Uri.parse("market://details?id=" + "com.garvador.app.Tiiku.Duia.KJZ");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_kjb:
                try {
                    uri = Uri.parse("market://details?id=" + "com.evdanix.duiba");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_duia:
                IntentUtils.startActivity(this,DuiaActivity.class);
                break;
            case R.id.mime_layout_09:
                // Each plugin entry calls prepareKjbUser first, before KjbLauncher opens the
                // chosen screen.
                CacheUtil.prepareKjbUser();
                KjbLauncher.openChapterPractice(this);
                break;

            case R.id.mime_layout_10:
                CacheUtil.prepareKjbUser();
                KjbLauncher.openPastExams(this);
                break;
            case R.id.mime_layout_11:
                CacheUtil.prepareKjbUser();
                KjbLauncher.openMockExam(this);
                break;

            case R.id.mime_layout_12:
                startActivity(new Intent(UserCenterActivity.this, MessageListActivity.class));
                break;
            case R.id.mime_layout_13:// 关注我们
                Intent intent1 = new Intent(getApplicationContext(), WXActivity.class);
                startActivity(intent1);
                break;
            case R.id.mime_layout_01:// QQ交流群
                // Without a network a toast is shown, and return leaves onClick at once.
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtil.show(this,
                            getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                    return;
                }
                String qqGroup = PreferenceUtils.getString(this,
                        "Android_QQGroup", null);
                // A missing (null) or empty group id means the tap does nothing.
                if (!"".equals(qqGroup) && qqGroup != null) {
                    QqGroupUtils.joinQqGroup(this, qqGroup);
                }
                break;
            case R.id.mime_layout_03:// 去评分
                try {
                    // The store id comes from the ssx_applicationId string resource rather than a
                    // literal.
                    uri = Uri.parse("market://details?id=" + this.getResources().getString(R.string.ssx_applicationId));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.mime_layout_04:// 设置
                IntentUtils.startActivity(this, SettingActivity.class);
                break;

            case R.id.mime_layout_05:
                IntentUtils.startActivity(this, UmengResActivity.class);
                break;

            case R.id.mime_layout_06:// 版本更新
                // Same network guard as the QQ row. The update check reports back through the
                // listener registered in setContentLayout, with auto-popup on.
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtil.show(this,
                            this.getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                    return;
                }
                UmengUpdateAgent.update(this);
                break;

            case R.id.mime_layout_07:// 关于我们
                IntentUtils.startActivity(this, AboutActivity.class);
                break;

            case R.id.mime_layout_08:// 推荐产品
                IntentUtils.startActivity(this, ProductActivity.class);
                break;
            default:
                break;
        }
    }

    private void showPhotoDialog() {
        // Builds a full-width bottom sheet; it is shown before its buttons are wired, which is
        // fine because listeners attach to the views, not the window.
        View photoChooseLayout = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        TextView cancleText = (TextView) photoChooseLayout
                .findViewById(R.id.tv_cancle);
        cancleText.getPaint().setFakeBoldText(true);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(photoChooseLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = 0;
        // getHeight is the display height in pixels, so the window is pushed toward the bottom
        // edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button pickPhotos = (Button) photoChooseLayout
                .findViewById(R.id.btn_pics);
        Button takePhoto = (Button) photoChooseLayout
                .findViewById(R.id.btn_paizhao);
        Button cancle = (Button) photoChooseLayout
                .findViewById(R.id.btn_cancle);
        // Each button's listener gets both this activity and the dialog, so it has what it needs
        // to act and to dismiss the sheet.
        pickPhotos.setOnClickListener(new PickPhotoListener(this, dialog));
        takePhoto.setOnClickListener(new TakePhotoListener(this, dialog));
        cancle.setOnClickListener(new CancelPhotoListener(this, dialog));
    }

    /**
     * 点击右上角二维码显示相应popup
     */
    private void togglePopup() {
        // avatarImage only serves as the anchor that supplies a window; the popup is placed by
        // gravity at the bottom center with zero offset.
        if (bottomMenuPopup.isShowing()) {
            bottomMenuPopup.dismiss();
        } else {
            bottomMenuPopup.showAtLocation(avatarImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is open only closes it; otherwise the default back handling
        // runs.
        if (bottomMenuPopup.isShowing()) {
            bottomMenuPopup.dismiss();
        } else {
            if (bottomMenuPopup.isShowing()) {
                bottomMenuPopup.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }

    final void pickImage() {
        // The chosen image's URI comes back under request code 60 and is passed to cropImage.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png
        // 等的类型"
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 60：从相册选择
        startActivityForResult(intent, 60);
    }

    final void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder and an empty target file are made before the camera starts. An IOException
        // from createNewFile is only printed, and capture goes ahead.
        if (!postpicDir.exists()) {
            postpicDir.mkdirs();
        }
        tempFile = new File(postpicDir, createPhotoFileName());
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // tempPath is only kept for the saved state; the camera is given tempUri.
        tempPath = tempFile.getAbsolutePath();
        // A file: address may not leave the app (Android 7+), so the camera gets a content: one.
        tempUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        // These grants let the camera app write the photo into the content URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 50：拍照
        startActivityForResult(intent, 50);
    }

    /**
     * 保存裁剪后的头像并上传
     */
    private void handleCropResult(Intent data) {
        // The crop was started with return-data true, so the bitmap is read from the "data" extra;
        // a null bundle or bitmap ends the method with no upload. The file is written, then read
        // back, and the upload starts only if that read succeeds and userId is non-empty. userId
        // must be decimal int text for parseInt.
        Bundle extras = data.getExtras();
        // get the cropped bitmap
        if (extras != null) {
            Bitmap bmp = extras.getParcelable("data");
            if (bmp != null) {

                finalFile = new File(postpicDir, "photo" + userId + ".jpg");
                if (!postpicDir.exists()) {
                    postpicDir.mkdirs();
                }
                FileUtils.saveBitmap(bmp, finalFile);

                // processBitmap output is kept in avatarBitmap, which is separate from the raw
                // bitmap written to disk.
                avatarBitmap = BitmapLoader.processBitmap(bmp);

                /**
                 * 发送请求，更换头像
                 */
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/ZCSSX/postpicImages/photo" + userId + ".jpg");
                if (userId == null || "".equals(userId)) {
                    ToastUtils.show(this, "--头像上传失败--");
                } else {

                    Bitmap up = BitmapLoader.loadBitmap("file://"
                            + Environment.getExternalStorageDirectory()
                            + "/ZCSSX/postpicImages/photo" + userId + ".jpg");
                    if (up != null) {
                        // The spinner is shown before the upload starts; the upload result goes to
                        // the shared handler.
                        loadingLayout.setVisibility(View.VISIBLE);
                        ApiClient api = new ApiClient();
                        api.uploadAvatar(Integer.parseInt(userId), file, handler);
                    } else {
                        ToastUtils.show(this, "--头像上传失败--");
                    }

                }

            }
        }
    }

    /**
     * 裁剪原始的图片
     */
    public void cropImage(Uri uri) {
        // 裁剪后保存到文件中
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Asks a crop activity for a square (aspect 1:1) crop of 200 by 200 pixels. The output
        // goes both to postpicDir/photo<userId>.jpg and into the returned data, but
        // handleCropResult reads only the returned data. The read grant lets the crop app open
        // content URIs from FileProvider or the gallery.
        final String imgUrl = path + "/ZCSSX/postpicImages/photo" + userId
                + ".jpg";
        Uri cPhotoUri = Uri.fromFile(new File(imgUrl));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cPhotoUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", true);
        // 70：裁剪
        startActivityForResult(intent, 70);
    }

    /**
     * 处理拍照、相册选择与裁剪的返回结果
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Each request code maps to one step of the avatar flow; unknown codes just fall through
        // to the super call.
        switch (requestCode) {
            case 50:// 拍照选择
                // RESULT_CANCELED means the camera was cancelled. Returning here also skips the
                // super call at the end of this method.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                Log.i("createnum", "" + createNum);
                // The camera was given EXTRA_OUTPUT, so the photo is in the file behind tempUri
                // and data is not read here. tempUri is set by captureImage and restored after
                // recreation.
                cropImage(tempUri);
                break;
            case 60:// 图库选择
                // A cancelled gallery pick comes back with null data, so no crop is started.
                if (data != null && data.getData() != null) {
                    LogUtils.e("从相册获取图像----data.getData():" + data.getData());
                    cropImage(data.getData());
                }
                break;
            case 70:// 裁剪图片返回
                Log.i("CUT_PHOTO", "" + resultCode);
                // resultCode is not checked here; only a non-null data Intent reaches
                // handleCropResult, which checks its extras again.
                if (data != null) {
                    handleCropResult(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String createPhotoFileName() {
        // The pattern quotes IMG as a literal, giving IMG_ plus eight date digits, an underscore,
        // six 24-hour time digits and .jpg. Two captures in the same second get the same name, and
        // captureImage then reuses the existing file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("onSaveInstanceState");
        // Uri is Parcelable and File is Serializable, so all three fields fit in the Bundle as-is.
        outState.putString("temppath", tempPath);
        outState.putParcelable("tempuri", tempUri);
        outState.putSerializable("finalfile", finalFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        System.out.println("onRestoreInstanceState");
        // Restores the camera file's fields, so that after a recreation the case 50 result can
        // still reach the photo through tempUri.
        tempPath = savedInstanceState.getString("temppath");
        tempUri = savedInstanceState.getParcelable("tempuri");
        finalFile = (File) savedInstanceState.getSerializable("finalfile");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /** 是否登录 */
    private boolean isLogin;

    /**
     * The server request is skipped unless the user is both logged in and online.
     * CacheUtil.getUser must return a user in that case, since its id is read straight away; the
     * reply goes to the shared handler, tagged with the value 1.
     */
    private void loadLoginState() {
        isLogin = PreferenceUtils.getBoolean(this,
                "is_login", false);
        if (isLogin && NetworkUtils2.isNetworkAvailable(this)) {
            User user = CacheUtil.getUser();
            KjbApiClient apiClient = new KjbApiClient();
            apiClient.request(user.getId(), handler, 1);
        }
    }

    /**
     * A single UploadHandler holding this activity receives both the avatar upload and the
     * login-data request; as a field initializer it exists before any lifecycle hook uses it.
     */
    Handler handler = new UploadHandler(this);
}

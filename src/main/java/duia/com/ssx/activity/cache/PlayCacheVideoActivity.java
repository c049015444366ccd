/*
 * Plays a locally cached video on a SurfaceView through MediaPlayer, with tap-to-toggle control
 * bars and swipe gestures for seeking, volume and brightness. Intent extras are read in
 * initResources, and initOpration then sets the title and registers the SurfaceHolder callback, so
 * it needs both initResources and initView to have run first. The player is only built in
 * surfaceCreated; onPrepared starts it, sizes the seek bar to the duration, seeks back to any
 * saved videoPosition and starts the progress and auto-hide timers. onPause saves the position and
 * surfaceDestroyed releases the player, so a recreated surface builds a fresh player that resumes
 * where the old one stopped.
 */
package duia.com.ssx.activity.cache;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtil;
import duia.com.ssx.utils.ToastUtils;
import duia.com.ssx.view.BrightnessUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PlayCacheVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
	private RelativeLayout gestureVolumeLayout;// 触摸屏幕改变音量布局
	private TextView volumePercentageText;// 触摸屏幕音量数据
	private ImageView volumeIcon;// 触摸屏幕音量图标
	
	private RelativeLayout gestureLightLayout;// 触摸屏幕改变亮度布局
	private TextView lightPercentageText;// 触摸屏幕亮度百分比数据
	
	private RelativeLayout gestureProgressLayout;// 触摸屏幕改变视频播放进度布局
	private TextView progressTimeText;// 触摸屏幕播放进度时间
	private ImageView progressIcon;// 手势切换视频进度触摸屏幕图标
	
	private GestureDetector gestureDetector;// 手势识别器，用于监听触摸屏幕
	private AudioManager audioManager;// 音频管理器，可以通过setStreamVolume的方法设置声音大小
	/**
	 * maxVolume is read once in initGestureViews and is the divisor for the volume percentage;
	 * currentVolume is re-read from the AudioManager on every volume scroll event.
	 */
	private int maxVolume, currentVolume; // 音量的最大值和音量的当前值
	
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	/**
	 * Position in ms. It is written by onPause and onStopTrackingTouch, and read in onPrepared so
	 * that a newly built player seeks back to it.
	 */
	private int videoPosition;//播放视频的位置
	LinearLayout controlBar;//底部控制条
	RelativeLayout controlBarTop;//顶部控制条
	private TextView videoTitleText;
	private ImageView playButton; // 播放按钮			
	SeekBar seekBar;//视频跳转条
	private Timer playbackTimer;
	private TimerTask playbackTask;
	/**
	 * Restarted by startProgressTimer and cancelled, together with its task, in releasePlayer.
	 */
	private Timer progressTimer;
	private TimerTask progressTask;
	TextView currentTimeText;//当前视频播放位置显示
	TextView totalTimeText;//视频总时长显示
	private LinearLayout loadingLayout;//加载动画
	private RelativeLayout backLayout;
	private RelativeLayout videoPlayLayout;
	
	
	private String cachePath;
	private String videoName;
	private String cacheWhere;
	
	/**
	 * Total length in ms, taken from the prepared player; it is also the seek bar's max, so seek
	 * bar progress is a position in ms.
	 */
	int duration;// 播放视频的时长
	private String playPath;
	
	/**
	 * 计时器（用于隐藏控制层）
	 * 计时器任务
	 */
	Timer timer;
	/**
	 * One-shot timer that hides the control bars. It is created in scheduleHideControls and
	 * cancelled when toggleControls hides the bars by hand.
	 */
	TimerTask task;
	Handler handler = new PlayCacheHandler(this);
	
	/**
	 * onDown sets this so that only the first onScroll after a press picks gestureMode. The end of
	 * every onScroll clears it, so the mode stays fixed until ACTION_UP resets it to 0, even if
	 * the swipe changes direction.
	 */
	private boolean gestureActive = false;// 有效滑动
	private int gestureMode = 0;// 1调节进度，2调节音量,3调节亮度
	
	
	@Override
	public void setContentLayout() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕长亮
		setContentView(R.layout.activity_play_cache_video);//设置播放界面布局 
	}

	@Override
	public void initResources() {
		Intent intent = this.getIntent();
		cachePath = intent.getStringExtra("cacheVideoPlayPath");//视频的缓存地址
		videoName = intent.getStringExtra("cacheVideoName");
		cacheWhere = intent.getStringExtra("where_cache");
	}
	
	@Override
	protected void onResume() {
		Log.e("onresume", "生命周期onResume：video_position:" + videoPosition);
		try {
			// On first launch mediaPlayer is still null here, because the surface has not been
			// created yet; on return from a pause this restarts the paused player. An
			// IllegalStateException from a player that is not in a startable state is swallowed.
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				playButton.setImageResource(R.drawable.player_pause);
			}
		} catch (IllegalStateException e) {
		}
		/**友盟统计  自定义页面*/
		MobclickAgent.onPageStart("PlayCacheVideoActivity"); 
		/**友盟统计  基本页面*/
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			if (mediaPlayer != null) {
				// The position is saved before pausing. surfaceDestroyed then releases this
				// player, and the replacement's onPrepared seeks to this value.
				videoPosition = mediaPlayer.getCurrentPosition(); // 获得当前播放时间
				Log.e("onpause", "生命周期：onPause:" + videoPosition);
			}

			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setImageResource(R.drawable.player_play);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		/**友盟统计  自定义页面*/
		MobclickAgent.onPageEnd("PlayCacheVideoActivity"); 
		/**友盟统计  基本页面*/
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void initView() {
		seekBar = (SeekBar) findViewById(R.id.sb); 
		surfaceView = (SurfaceView) findViewById(R.id.sv); 
		controlBar = (LinearLayout) findViewById(R.id.controlbar); 
		controlBarTop = (RelativeLayout) findViewById(R.id.controlbar_top); 
		videoTitleText = (TextView) findViewById(R.id.tv_show_videotitle); 
		playButton = (ImageView) findViewById(R.id.iv_play); 
		currentTimeText = (TextView) findViewById(R.id.time_current); 
		totalTimeText = (TextView) findViewById(R.id.time_total); 
		videoPlayLayout = (RelativeLayout) findViewById(R.id.rl_video_play); 
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading); 
		loadingLayout.setVisibility(View.VISIBLE);// 加载动画布局可见
		initGestureViews();// 初始化触摸屏幕控件
	}

	@Override
	public void initOpration() {
		videoTitleText.setText(cacheWhere+"："+videoName);//设置视频的标题
		playPath = cachePath;
		Log.e("path",playPath);
		initSurfaceHolder();//初始化SurfaceHolder
	}

	@Override
	public void initListener() {
		playButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * 设置自动隐藏控制层时间（5s）（即几秒后隐藏控制层）
	 */
	private void scheduleHideControls() {
		// Each call creates a new Timer that fires once, 5000 ms later.
		timer = new Timer();
		task = new HideControlsTask(this);
		timer.schedule(task, 5000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 暂停或开始播放
		case R.id.iv_play:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) { // 正在播放
					mediaPlayer.pause(); // 暂停
					playButton.setImageResource(R.drawable.player_play);
				} else {
					mediaPlayer.start();
					playButton.setImageResource(R.drawable.player_pause);
				}
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 *  显示或隐藏控制层
	 */
	private void toggleControls() {
		// Hiding the bars also cancels and clears the pending hide timer, so it cannot fire later.
		// Showing them starts a fresh 5 s countdown.
		if (controlBar.getVisibility() == View.VISIBLE) { // 可见
			controlBar.setVisibility(View.GONE); // 不可见
			controlBarTop.setVisibility(View.GONE);
			if (timer != null && task != null) { // 计时器（隐藏控制层）
				timer.cancel();
				task.cancel();
				timer = null;
				task = null;
			}
		} else { // 不可见
			controlBar.setVisibility(View.VISIBLE); // 可见
			controlBarTop.setVisibility(View.VISIBLE);
			// 监听计时器（隐藏控制层）
			scheduleHideControls();
		}
	}

	// 滑动条进度变化
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
	
	// 开始拖动滑块调整进度
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	// 完成进度调整
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The seek bar's max is the duration in ms (set in onPrepared), so progress is a position
		// in ms. The player seeks to it whether playing or paused.
		videoPosition = seekBar.getProgress();// 获取seekBar上的当前进度
		try {
			if (mediaPlayer != null) {// 判断播放器是否存在
				mediaPlayer.seekTo(videoPosition);// 根据seekBar值更改播放界面
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**释放播放器*/
	public void releasePlayer() {
		// Every reference is nulled after cancel or release, so a second call does nothing. This
		// lets both surfaceDestroyed and onDestroy call it. stop() is only issued while playing,
		// and any exception during teardown is swallowed.
		if (playbackTimer != null && playbackTask != null) {
			playbackTimer.cancel();
			playbackTask.cancel();
			playbackTimer = null;
			playbackTask = null;
		}
		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}
		try {
			if (mediaPlayer != null) {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer= null;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}
	
	/********************手势滑动*************************/
	
	/**
	 * 初始化滑动屏幕控件
	 */
	private void initGestureViews() {
		gestureVolumeLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);// 触摸屏幕改变音量布局
		volumePercentageText = (TextView) findViewById(R.id.geture_tv_volume_percentage);// 触摸屏幕音量数据
		volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);// 触摸屏幕音量图标
		gestureProgressLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
		progressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);
		gestureLightLayout = (RelativeLayout) findViewById(R.id.gesture_light_layout);// 触摸屏幕改变亮度布局
		lightPercentageText = (TextView) findViewById(R.id.geture_tv_light_percentage);// 显示滑动时亮度百分比
		// 实例化手势识别器，监听用户手动触摸屏幕
		gestureDetector = new GestureDetector(PlayCacheVideoActivity.this, this);
		// onDown returns false, so the detector does not claim ACTION_DOWN. Because the view is
		// long-clickable, its own touch handling consumes the down event, so the listener keeps
		// receiving the move and up events that drive onScroll.
		surfaceView.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		surfaceView.setOnTouchListener(this);
		// 实例化音频管理器
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 获取媒体最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取播放时音量值
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		gestureActive = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		toggleControls();
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The mode is chosen by the dominant axis of the first scroll step. A horizontal swipe
		// becomes a seek only while the video is playing; otherwise gestureMode stays 0 and the
		// rest of the press does nothing. A vertical swipe starting in the right half of the
		// screen adjusts volume, and one starting in the left half adjusts brightness.
		if (gestureActive) {// 按下后的首次滑动，判断手势类型
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				// 若水平滑动距离大于垂直距离，则为水平滑动（快进、快退）
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					gestureVolumeLayout.setVisibility(View.INVISIBLE);
					gestureProgressLayout.setVisibility(View.VISIBLE);// 设置进度调节显示
					gestureMode = 1;// 设置手势为水平滑动
				}
			} else {
				// 若垂直滑动距离大于水平距离，则为垂直滑动
				//判断屏幕的LCOATION
				LogUtils.e("调节亮度-----distanceX："+distanceX+",distanceY："+distanceY);
				LogUtils.e("调节亮度-----MotionEvent---e1:"+ e1.getX()+",e1:"+e1.getY());
				LogUtils.e("调节亮度-----屏幕的宽高getScreenWidth():"+getScreenWidth()+",getScreenHeight():"+getScreenHeight());
				int x = (int) e1.getX();
				if (x > getScreenWidth() / 2) {
					// 水平触摸点在屏幕右方（调节音量）
					gestureVolumeLayout.setVisibility(View.VISIBLE);// 音量调节布局可见
					gestureLightLayout.setVisibility(View.GONE);
					gestureProgressLayout.setVisibility(View.GONE);// 进度调节布局隐藏
					gestureMode = 2;// 设置手势为垂直滑动（调节音量）
				} else {
					// 水平触摸点在屏幕左边（调节亮度）
					gestureVolumeLayout.setVisibility(View.GONE);
					gestureLightLayout.setVisibility(View.VISIBLE);
					gestureProgressLayout.setVisibility(View.GONE);
					gestureMode = 3;// 设置手势为垂直滑动（调节亮度）
				}
			}
		}
		if (gestureMode == 1) {// 手势为水平滑动（调节进度）
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) {// 当水平距离大于垂直距离
					// distanceX is the previous x minus the current x, so a positive value means
					// the finger moved left. Each scroll step of at least 2 dp steps back 3000 ms;
					// for example, from 10000 ms it seeks to 7000 ms and the seek bar follows.
					if (distanceX >= NetworkUtils2.dip2px(this, 2.0F)) {
						progressIcon.setImageResource(R.drawable.souhu_player_backward);
						// 手指向左滑动 快退
						if (mediaPlayer.getCurrentPosition() > 3000) {// 当前视频播放时间大于3秒
							int mediaCurrentPosition = mediaPlayer.getCurrentPosition();
							mediaPlayer.seekTo(mediaCurrentPosition - 3000);
							// 播放时间后退3秒
							seekBar.setProgress(mediaPlayer.getCurrentPosition());
						} else {
							mediaPlayer.seekTo(3000);
						}
					} else if (distanceX <= -NetworkUtils2.dip2px(this, 2.0F)) {
						progressIcon.setImageResource(R.drawable.souhu_player_forward);
						// 手指向右滑动 快进
						if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration() - 16000) {
							// 当前播放时间小于总时长减16秒
							int mediaCurrentPosition = mediaPlayer.getCurrentPosition();
							mediaPlayer.seekTo(mediaCurrentPosition + 3000);// 播放时间快进3秒
							seekBar.setProgress(mediaPlayer.getCurrentPosition());// 进度条改变
						}
					}
				}
				// The overlay text shows position and duration through formatTime, for example
				// "01:05/10:00".
				progressTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/" + formatTime(mediaPlayer.getDuration()));
			}
		} else if (gestureMode == 2) {
			// 手势为垂直滑动（调节音量）
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				// 当垂直距离大于水平距离,操作音量调节
				if (distanceY >= NetworkUtils2.dip2px(this, 2.0F)) {
					if (currentVolume < maxVolume) {
						currentVolume++;
					}
					volumeIcon.setImageResource(R.drawable.souhu_player_volume);
				} else if (distanceY <= -NetworkUtils2.dip2px(this, 2.0F)) {
					// 音量下降
					if (currentVolume > 0) {
						currentVolume--;
						if (currentVolume == 0) {
							volumeIcon.setImageResource(R.drawable.souhu_player_silence);
						}
					}
				}
				// 以百分比来显示音量
				int percentage = (currentVolume * 100) / maxVolume;
				volumePercentageText.setText(percentage + "%");
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
			}
		} else if (gestureMode == 3) {
			// 手势为垂直滑动（调节亮度）
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
				// 当垂直距离大于水平距离,操作亮度调节
				int brightness = BrightnessUtil.getBrightness(this);
				LogUtils.e("调节亮度："+brightness);
				// Brightness moves in steps of 10 on a 0–255 scale and is clamped at both ends.
				// For example, 250 going up becomes 255 and 5 going down becomes 0. A reading
				// outside the range is reset to the nearer bound instead of being stepped.
				if(brightness>=0 && brightness<=255){
					if (distanceY >= NetworkUtils2.dip2px(this, 2.0F)) {
						//屏幕数据+10
						if(brightness>245){
							BrightnessUtil.setBrightness(this, 255);
						}else{
							brightness = brightness+10;
							BrightnessUtil.setBrightness(this, brightness);
						}
					} else if (distanceY <= -NetworkUtils2.dip2px(this, 2.0F)) {
						//屏幕数据-10
						if(brightness<10){
							BrightnessUtil.setBrightness(this, 0);
						}else{
							brightness = brightness-10;
							BrightnessUtil.setBrightness(this, brightness);
						}
					}
				}else if(brightness<0){
					BrightnessUtil.setBrightness(this, 0);
				}else{
					BrightnessUtil.setBrightness(this, 255);
				}
				// 亮度在0~255之间，此处以百分比来显示
				int percentage = (BrightnessUtil.getBrightness(this) * 100) / 255;
				lightPercentageText.setText(percentage + "%");;
			}
		}
		gestureActive = false;// 将手势恢复至开始状态（不做任何手势滑动操作）
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Lifting the finger ends the gesture and hides all three overlays. The event is still
		// passed on to the detector below, so a tap can complete as onSingleTapUp.
		case MotionEvent.ACTION_UP:
			// 手指抬起
			gestureMode = 0;// 重置手势模式
			gestureVolumeLayout.setVisibility(View.GONE);// 设置音量布局消失
			gestureProgressLayout.setVisibility(View.GONE);// 设置进度布局消失
			gestureLightLayout.setVisibility(View.GONE);
			break;
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 手势滑动快进数据转换
	 */
	final String formatTime(long duration) {
		// The milliseconds are split into whole hours, minutes and seconds, dropping the
		// remainder. For example, 3725000 ms gives "01:02:05"; under an hour the hour field is
		// left out, so 65000 ms gives "01:05".
		long hour = duration / (1000 * 60 * 60);
		long minute = (duration - hour * 60 * 60 * 1000) / (1000 * 60);
		long second = ( duration - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
		String sh = "", sm = "", ss = "";
		if (hour < 10) {
			sh = "0" + hour;
		} else {
			sh = "" + hour;
		}
		if (minute < 10) {
			sm = "0" + minute;
		} else {
			sm = "" + minute;
		}
		if (second < 10) {
			ss = "0" + second;
		} else {
			ss = "" + second;
		}
		if (hour > 0) {
			return sh + ":" + sm + ":" + ss;
		} else {
			return sm + ":" + ss;
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		LogUtils.e("SurfaceView的holder被创建了******************************");
		try {
			// A new player is built for each surface creation. If setDataSource or any other step
			// here throws, a "播放失败" toast appears and the bars are hidden; the loading animation
			// is left visible because onPrepared never runs.
			mediaPlayer = new MediaPlayer();
			// 视频播放完成监听
			mediaPlayer.setOnCompletionListener(this);
			// 设置播放流的类型（音频流）
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 设置视频播放的地址
			mediaPlayer.setDataSource(playPath);
			// 设置播放显示
			mediaPlayer.setDisplay(arg0);
			// 异步准备（MediaPlayer初始化）
			mediaPlayer.prepareAsync();
			// 监听mediaPlayer准备就绪事件（执行该方法后，视频文件预加载完毕）
			mediaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			ToastUtils.show(PlayCacheVideoActivity.this, "播放失败");
			controlBar.setVisibility(View.GONE);
			controlBarTop.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		LogUtils.e("SurfaceView的holder被销毁了******************************");
		// 横竖屏切换、播放界面退出时（surfaceView销毁时）
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) { // 正在播放
				mediaPlayer.pause(); // 暂停
				playButton.setImageResource(R.drawable.player_play);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		releasePlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reaching the end closes the player screen.
		ToastUtil.show(PlayCacheVideoActivity.this, "播放完毕!", Toast.LENGTH_SHORT); 
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// mediaplayer初始化完成（视频文件预加载完毕）
		mp.start(); // 开始播放
		playButton.setImageResource(R.drawable.player_pause);
		duration = mp.getDuration(); // 总时长
		seekBar.setMax(duration); // 设置最大值
		loadingLayout.setVisibility(View.GONE); // 加载动画不可见
		// A saved position of 0 means playback starts from the beginning; otherwise the new player
		// jumps back to where the previous one was paused or sought.
		if (videoPosition > 0) {
			mp.seekTo(videoPosition);
		}
		//更新播放进度
		startProgressTimer();
		// 监听计时器（隐藏控制层）
		scheduleHideControls();
	}

	/** 
	 * 开始更新播放进度 
	 */
	private void startProgressTimer() {
		// Any running progress timer is cancelled first, so each prepared player has only one
		// ticking.
		if (progressTimer != null && progressTask != null) {
			progressTimer.cancel();
			progressTask.cancel();
			progressTimer = null;
			progressTask = null;
		}
		progressTimer = new Timer();
		progressTask = new ProgressTask(this);
		// The task runs immediately, then every 1000 ms on the Timer's background thread.
		progressTimer.schedule(progressTask, 0, 1000);
	}
	
	public void initSurfaceHolder(){
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 不维护自己的缓冲区,等待屏幕的渲染引擎将内容推送到用户面前
		surfaceHolder.setKeepScreenOn(true);// 屏幕唤醒
		// Registering the callback is what later triggers surfaceCreated, which is where the
		// player gets built.
		surfaceHolder.addCallback(this);
	}
	
}

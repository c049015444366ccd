/*
 * Plays one lecture online. initView resolves the LeCloud uu/vu ids, taking them from the intent
 * first and otherwise from the lecture in SoftApplication's chapters whose videoId matches. It
 * then builds the URL, resumes from the cached position when this video was the course's last one,
 * and starts playing. While the screen is resumed, a handler refreshes the position label every
 * second. onCompletion marks the video watched, and onPause writes both the last-video record,
 * cached per course and read back on the next start, and the videostate.db row.
 */
package duia.com.ssx.activity.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.lecloud.common.cde.LeCloud;

import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.LastVideoState;
import duia.com.ssx.bean.Video;
import duia.com.ssx.bean.VideoState;
import duia.com.ssx.cache.CacheManager;
import duia.com.ssx.db.VideoStateDao;
import duia.com.ssx.utils.PreferenceUtils;

/**
 * The online video player: plays a lecture from LeCloud (its ids come with the intent or from the
 * chapters handed on through SoftApplication) and shows its name and position. On leaving it
 * keeps the last watched video of the course (the study screen's "已学到" bar) and the lecture's
 * watched state (videostate.db; watched once played to its end).
 */
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {

	private VideoView videoView;
	private TextView tv_video_position;
	private String videoId, videoName, videoUrl, videoSKU, home_navigation, vu;
	private boolean watched;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself every second, so it keeps running until onPause removes it; onResume posting
	 * it again restarts the loop.
	 */
	private final Runnable showPosition = new Runnable() {
		@Override
		public void run() {
			tv_video_position.setText(time(videoView.getCurrentPosition()) + " / " + time(videoView.getDuration()));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_video_play);
	}

	@Override
	public void initView() {
		videoId = getIntent().getStringExtra("videoId");
		videoName = getIntent().getStringExtra("videoName");
		home_navigation = getIntent().getStringExtra("home_navigation");
		((TextView) findViewById(R.id.bar_title)).setText(videoName != null ? videoName : "视频播放");
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		tv_video_position = (TextView) findViewById(R.id.tv_video_position);
		videoView = (VideoView) findViewById(R.id.video_view);

		String uu = getIntent().getStringExtra("lsUuId");
		vu = getIntent().getStringExtra("lsVideoId");
		Video.Lecture lecture = findLecture();
		if (lecture != null) {
			// Intent ids win over the lecture's; the lecture only fills in those the intent left
			// null.
			uu = uu != null ? uu : lecture.lsUuId;
			vu = vu != null ? vu : lecture.lsVideoId;
			// videoSKU stays null when no lecture matches, so the cache key becomes
			// "LastVideoStateObjectnull" for such videos, both here and in onPause.
			videoSKU = String.valueOf(lecture.courseId);
		}
		videoUrl = LeCloud.getVideoUrl(uu, vu);
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(videoUrl));
		// The last watched video of the course goes on from where it was left.
		LastVideoState last = (LastVideoState) CacheManager.getInstance(this).get("LastVideoStateObject" + videoSKU);
		// Seeks only when the cached record is for this same videoId and has a length; the stored
		// value is in milliseconds, as onPause takes it from getCurrentPosition.
		if (last != null && videoId != null && videoId.equals(last.getVideoId()) && last.getVideoPlayLength() != null) {
			videoView.seekTo(Integer.parseInt(last.getVideoPlayLength()));
		}
		videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(showPosition);
	}

	/** The lecture of the chapters handed on, by its videoId. */
	private Video.Lecture findLecture() {
		if (SoftApplication.instance.getChapters() == null) {
			return null;
		}
		for (Video.Chapters chapter : SoftApplication.instance.getChapters()) {
			for (Video.Lecture lecture : chapter.lectures) {
				if (lecture.videoId != null && lecture.videoId.equals(videoId)) {
					return lecture;
				}
			}
		}
		return null;
	}

	/**
	 * Formats milliseconds as mm:ss and clamps negatives to zero; minutes do not roll over into
	 * hours, e.g. 3725000 ms is 3725 s, shown as "62:05".
	 */
	private static String time(int ms) {
		int s = Math.max(0, ms) / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		watched = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(showPosition);
		String userId = PreferenceUtils.getString(this, "User_id", "");
		// A video played to its end is saved at position 0, so opening it again starts from the
		// beginning rather than at the end.
		String position = String.valueOf(watched ? 0 : videoView.getCurrentPosition());

		LastVideoState last = new LastVideoState();
		last.setUserId(userId);
		last.setVideoId(videoId);
		last.setvId(vu);
		last.setVideoName(videoName);
		last.setVideoLength(String.valueOf(videoView.getDuration()));
		last.setVideoPlayLength(position);
		last.setVideoSKU(videoSKU);
		CacheManager.getInstance(this).put("LastVideoStateObject" + videoSKU, last);

		VideoStateDao dao = new VideoStateDao(this);
		// Read before writing, so a video once watched stays watched even when this session
		// stopped early.
		boolean wasWatched = dao.findIsWatched(videoId, userId);
		VideoState state = new VideoState();
		state.setUserId(userId);
		state.setVideoId(videoId);
		state.setVideoName(videoName);
		state.setVideoUrl(videoUrl);
		state.setVideoPlayLength(position);
		state.setIsWatch(String.valueOf(watched || wasWatched));
		state.setVideoSubject(home_navigation);
		// update returning false is taken to mean there is no row yet, and the state is inserted
		// instead.
		if (!dao.update(state)) {
			dao.add(state);
		}
		dao.closeDB();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

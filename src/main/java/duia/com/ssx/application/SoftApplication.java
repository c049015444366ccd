package duia.com.ssx.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import duia.com.ssx.bean.BigLecture;
import duia.com.ssx.bean.Video;

import java.util.List;

/**
 * The app's Application: the app-wide context (instance) and the course data the screens hand on
 * to each other (the chapters of the current video list, the lecture list).
 */
public class SoftApplication extends Application {

	public static SoftApplication instance;
	public static SoftApplication dbManager;

	private List<Video.Chapters> chapters;
	private List<BigLecture.ResInfo> resInfos;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dbManager = this;
		registerActivityLifecycleCallbacks(com.evdanix.tool_core.helper.TopActivityTracker.getInstance());
		Fresco.initialize(this);
	}

	public List<Video.Chapters> getChapters() {
		return chapters;
	}

	public void setChapters(List<Video.Chapters> chapters) {
		this.chapters = chapters;
	}

	public List<BigLecture.ResInfo> getResInfo() {
		return resInfos;
	}

	public void saveResInfo(List<BigLecture.ResInfo> resInfos) {
		this.resInfos = resInfos;
	}
}

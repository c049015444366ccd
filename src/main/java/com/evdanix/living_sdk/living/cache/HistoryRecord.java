package com.evdanix.living_sdk.living.cache;

/** Where a replay was left: its position and length in milliseconds, keyed by the replay. */
public class HistoryRecord {

	private int id;
	private String vodMsg;
	private int progress;
	private int duration;

	public String getVodMsg() {
		return vodMsg;
	}

	public void setVodMsg(String vodMsg) {
		this.vodMsg = vodMsg;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}

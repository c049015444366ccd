/*
 * Plain holder for one reply: the topic it belongs to (id and title), who wrote it, its text and
 * its time, each set and read through unchecked accessors.
 */
package com.evdanix.kj.kjb.entity;

/** A reply to one of the user's topics or replies. */
public class MyReply {

	private int topicId;
	private String topicTitle;
	private String userName;
	private String content;
	/**
	 * Kept as the String it was given; nothing here parses or checks its format.
	 */
	private String time;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

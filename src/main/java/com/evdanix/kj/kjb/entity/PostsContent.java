package com.evdanix.kj.kjb.entity;

/** A topic's counts as the user sees them. */
public class PostsContent {

	private int topicId;
	private int zanNum;
	private int collectNum;
	private int replyNum;
	private String no1PicUrl;

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public String getNo1PicUrl() {
		return no1PicUrl;
	}

	public void setNo1PicUrl(String no1PicUrl) {
		this.no1PicUrl = no1PicUrl;
	}

}

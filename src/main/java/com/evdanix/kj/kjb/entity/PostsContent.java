/*
 * Holds a topic's id with its like and collection counts, which PostContentHandler fills from the
 * server's JSON answer.
 */
package com.evdanix.kj.kjb.entity;

/** A topic's counts (likes, collections) as the user sees them. */
public class PostsContent {

	private int topicId;
	/**
	 * Stays 0 when the answer has no zanNum, since PostContentHandler reads the counts with
	 * optInt.
	 */
	private int zanNum;
	private int collectNum;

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
}

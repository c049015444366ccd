package com.evdanix.kj.kjb.net;

import com.evdanix.kj.kjb.api.KjbApiClient;

/** Addresses of the forum's web pages. */
public class UrlBuilder {

	private static final UrlBuilder INSTANCE = new UrlBuilder();

	public static UrlBuilder getInstance() {
		return INSTANCE;
	}

	/** A topic's page; floorNo 0 starts at the topic, pageIndex from 1. */
	public String buildNewsDetailUrl(int topicId, int floorNo, int pageIndex) {
		return KjbApiClient.HOST + "kjb/topicDetail?topicId=" + topicId + "&floorNo=" + floorNo + "&pageIndex=" + pageIndex;
	}
}

package com.evdanix.kj.kjb.activity.topic;

import android.view.View;

import com.evdanix.kj.kjb.entity.PostsContent;
import com.evdanix.kj.kjb.net.PostContentHandler;

/**
 * The topic's counts arrived: likes and collections show, the reply button of the operation bar
 * works, and a topic opened for comment ("isPingLun") opens its reply box.
 */
class PostContentCallback extends PostContentHandler {

	private final NewsDetailActivity activity;

	PostContentCallback(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostsContent(PostsContent content) {
		if (content == null || content.getTopicId() != activity.topicId) {
			return;
		}
		activity.postsContent = content;
		activity.newsDetailZanNumTv.setText("" + content.getZanNum());
		activity.newsDetailCollectNumTv.setText("" + content.getCollectNum());
		activity.newsDetailReplyOpLayout.setOnClickListener(activity.listener);
		if (activity.isPingLun) {
			activity.isPingLun = false;
			activity.listener.onClick(activity.newsDetailReplyOpLayout);
		}
	}
}

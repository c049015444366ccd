package com.evdanix.kj.kjb.net;

import android.os.Handler;
import android.os.Message;

import com.evdanix.kj.kjb.entity.PostsContent;

import org.json.JSONObject;

/** Answer of ApiClient.loadPosts: the topic's counts, read into a PostsContent. */
public abstract class PostContentHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		PostsContent content = null;
		if (msg.arg1 == 0) {
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				content = new PostsContent();
				content.setTopicId(json.getInt("topicId"));
				content.setZanNum(json.optInt("zanNum"));
				content.setCollectNum(json.optInt("collectNum"));
			} catch (Exception e) {
				content = null;
			}
		}
		onPostsContent(content);
	}

	/** content is null when the posts could not be loaded. */
	protected abstract void onPostsContent(PostsContent content);
}

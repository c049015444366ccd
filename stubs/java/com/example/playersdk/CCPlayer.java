/*
 * Stand-in for the CC (bokecc) cloud player view com.example.playersdk.CCPlayer (a vendor SDK not
 * served anywhere): a VideoView that plays the CC video id as http://union.bokecc.com/file/<uid>/<vid>.mp4,
 * which the server setting sends to the local server. Only the members the app calls.
 */
package com.example.playersdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CCPlayer extends VideoView {
	public CCPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCCVideoPath(String uid, String vid) {
		setVideoPath("http://union.bokecc.com/file/" + uid + "/" + vid + ".mp4");
	}
}

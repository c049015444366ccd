/*
 * Reports a video play by posting the user id and ccid, returning the boolean "s" of the JSON
 * reply; no reply, unparsable JSON, a non-object reply or a missing "s" all give false.
 */
package com.garvador.app.Duia.DuiaLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DuiaVideoPlay {

	private String serverAddr = "http://www.coursehub.example";
	private String urlPlay = "/portal/lecture/mPlay";
	
	public DuiaVideoPlay() {

	}
	
	public boolean PlayVideo(String userID, String videoCCID){
		boolean result = false;
		HashMap<String, String> sendData = new HashMap<String, String>();
		sendData.put("userid", userID);
		sendData.put("ccid", videoCCID);
		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(serverAddr+urlPlay, sendData);
		if ((stringBuffer != null) && (stringBuffer.length() > 0)){
			try {
				JSONTokener jsonParser = new JSONTokener(stringBuffer.toString());
				JSONObject jsonPerson = null;
				try {
					jsonPerson = (JSONObject) jsonParser.nextValue();
				} catch (Exception e) {
					return result;
				}
				// A true "s" here is the only path to a true result.
				result = jsonPerson.getBoolean("s");
			} catch (JSONException e) {
					e.printStackTrace();
			}
		}
		return result;
		
	}
}

/*
 * Sends sign-up and log-in requests as form posts through WebDataManager and turns the JSON reply
 * into a DuiaUser. Both public calls share parseJson, which stores the reply's "m" text in the
 * message field, so read getMessage right after a call because the next call overwrites it.
 */
package com.garvador.app.Duia.DuiaLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DuiaUserCenter {

	private String serverAddr = "http://www.coursehub.example";
	private String urlSignIn = "/portal/mRegist";
	private String urlLogIn = "/portal/mLogin";
	private String message = null;
	
	public DuiaUserCenter() {
		
	}
	
	/**
	 * Posts email, password and mType=android to the registration path; returns null on no reply,
	 * bad JSON or an "s" of false.
	 */
	public DuiaUser SignIn(String userEmail, String userPsw) {
		DuiaUser resultUser = null;
		HashMap<String, String> sendData = new HashMap<String, String>();
		sendData.put("email", userEmail);
		sendData.put("password", userPsw);
		sendData.put("mType", "android");
		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(serverAddr + urlSignIn, sendData);
		resultUser = parseJson(stringBuffer);
		return resultUser;
	}
	/**
	 * Same flow as SignIn but against the login path and without mType.
	 */
	public DuiaUser LogIn(String userEmail, String userPsw){
		DuiaUser resultUser = null;
		HashMap<String, String> sendData = new HashMap<String, String>();
		sendData.put("email", userEmail);
		sendData.put("password", userPsw);
		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(serverAddr + urlLogIn, sendData);
		resultUser = parseJson(stringBuffer);
		return resultUser;
	}
	
	/**
	 * Example: {"s":true,"m":"ok","obj":{"id":5,"userImg":"a.png","username":"amy"}} gives user 5
	 * named amy; with "s":false only message is set and null is returned, and a missing key lands
	 * in the JSONException catch and also gives null.
	 */
	private DuiaUser parseJson(StringBuffer stringBuffer){
		DuiaUser DuiaUser = null;
		
		if ((stringBuffer != null) && (stringBuffer.length() > 0)){
			try {
				JSONTokener jsonParser = new JSONTokener(stringBuffer.toString());
				JSONObject jsonPerson = null;
				try {
					// A reply whose top level is not an object fails this cast and returns null.
					jsonPerson = (JSONObject) jsonParser.nextValue();
				} catch (Exception e) {
					return DuiaUser;
				}
				boolean Statu = jsonPerson.getBoolean("s");
				// Read before the status branch, so the message is kept on failure too; an empty
				// reply leaves the previous message in place.
				message = jsonPerson.getString("m");
				DuiaUser = new DuiaUser();
				if (Statu) {
					jsonPerson = jsonPerson.getJSONObject("obj");
					DuiaUser.userId = jsonPerson.getInt("id");
					DuiaUser.imagePath = jsonPerson.getString("userImg");
					DuiaUser.userName = jsonPerson.getString("username");
					return DuiaUser;
				}else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	public String getMessage() {
		return message;
	}
}

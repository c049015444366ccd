package com.garvador.app.Tiiku.Utils.Restlet.Main;

import com.garvador.app.Duia.DuiaLogin.WebDataManager;

import java.util.HashMap;

/**
 * Calls the question bank's web services: a form POST to SERVER + path, answered with plain text.
 */
public class Restlet {

	public static final String SERVER = "http://tiiku.example/restlet";

	/** The answer's text, or null when the service cannot be reached. */
	public static String call(String path, Object... keysAndValues) {
		HashMap<String, String> form = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			form.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
		}
		StringBuffer answer = WebDataManager.writeContentFromPost(SERVER + path, form);
		return answer == null ? null : answer.toString().trim();
	}

	/** The answer as a number, or otherwise when there is none. */
	public static int number(String answer, int otherwise) {
		try {
			return Integer.parseInt(answer);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}

package com.garvador.app.Tiiku.Utils.Restlet.Main;

/**
 * The account service: both calls give the user index, or -1 when refused.
 */
public class UserSign {

	public int userSignUp(String userId, String psw, int snsType) {
		return Restlet.number(Restlet.call("/user/signUp", "userId", userId, "psw", psw, "snsType", snsType), -1);
	}

	public int userSignIn(String userId, String psw) {
		return Restlet.number(Restlet.call("/user/signIn", "userId", userId, "psw", psw), -1);
	}
}

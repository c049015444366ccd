package com.evdanix.living_sdk.living;

/** EventBus event about the network: "234G" when only mobile data is left. */
public class EventNetMsg {

	private final String mMsg;

	public EventNetMsg(String msg) {
		mMsg = msg;
	}

	public String getmMsg() {
		return mMsg;
	}
}

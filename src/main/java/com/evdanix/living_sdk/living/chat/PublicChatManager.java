package com.evdanix.living_sdk.living.chat;

import java.util.ArrayList;
import java.util.List;

/** The public chat messages of the room being watched; emptied when the room closes. */
public class PublicChatManager {

	private static final PublicChatManager ins = new PublicChatManager();
	private final List<String> messages = new ArrayList<String>();

	public static PublicChatManager getIns() {
		return ins;
	}

	public void clearAll() {
		messages.clear();
	}
}

package com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main;

import com.garvador.app.Tiiku.Utils.Restlet.Main.Restlet;

/**
 * The monthly video time of a user, kept by the server (yearMonth = YEAR * 100 + MONTH from 0).
 */
public class UserTime {

	public boolean playLength(int userIndex, int categoryId, String type, int yearMonth, int seconds) {
		return "true".equals(Restlet.call("/time/record", "userIndex", userIndex, "categoryId", categoryId, "type", type,
				"yearMonth", yearMonth, "seconds", seconds));
	}

	/** Seconds played in the month, -1 when the service cannot be reached. */
	public int getTotalPlayLength(int userIndex, int categoryId, int yearMonth) {
		return Restlet.number(Restlet.call("/time/total", "userIndex", userIndex, "categoryId", categoryId,
				"yearMonth", yearMonth), -1);
	}
}

package com.garvador.app.Tiiku.Utils.Restlet.Main;

/**
 * The VIP service: days of VIP left per book, and free days granted after sign-up.
 */
public class UserPurchase {

	public boolean addMoreDate(String userId, String psw, int categoryId, String subCategoryIds, int days) {
		return "true".equals(Restlet.call("/purchase/addMoreDate", "userId", userId, "psw", psw, "categoryId", categoryId,
				"subCategoryIds", subCategoryIds, "days", days));
	}

	public int getExpiredDayCount(String userId, String psw, int categoryId, int subCategoryId) {
		return Restlet.number(Restlet.call("/purchase/expiredDayCount", "userId", userId, "psw", psw, "categoryId", categoryId,
				"subCategoryId", subCategoryId), 0);
	}
}

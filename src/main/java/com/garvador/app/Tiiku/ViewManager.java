/*
 * Declares one refresh callback that is handed a MainPageManager.
 */
package com.garvador.app.Tiiku;

public interface ViewManager {
	void refresh(MainPageManager mainPageManager);
}

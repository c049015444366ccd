package com.garvador.app.Tiiku;

/**
 * this file is to declare 4 funcntion: 1:initvar 2:initwidget 3 initwidgetdata
 * 4:initwidgetlistener
 **/
public interface WidgetFrameInterface {
	/**
	 * TiikuGridSelector calls these four in declared order from every constructor.
	 */
	void initDatas();

	void initWidgets();

	void initWidgetsData();

	void initWidgetsListener();
}

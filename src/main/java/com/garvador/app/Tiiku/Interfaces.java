/*
 * Groups two callback contracts: MenuAnswer for a confirm action, and MenuController for menu
 * text, paging, showing info and setting the category.
 */
package com.garvador.app.Tiiku;

public class Interfaces {
	public interface MenuAnswer{
		public void clickOK();
	}
	
	public interface MenuController{
		public void setMenu(String menus);
		
		public void previous();
		
		public void next();
		
		public void hideInfo();
		
		public void showInfo();
		
		public void switchShowInfo();
		
		public void setTiikuCategory(String tiikuCategory);
	}
}

/*
 * Plain holder for one forum category: an id, a type, the category's name and an app-cate value.
 * Each is read and written through a getter and setter pair with no checks.
 */
package com.evdanix.kj.kjb.entity;

/** A forum category (section) of a group. */
public class KjbCategory {

	private int id;
	private int type;
	private String category;
	private int appCate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getAppCate() {
		return appCate;
	}

	public void setAppCate(int appCate) {
		this.appCate = appCate;
	}
}

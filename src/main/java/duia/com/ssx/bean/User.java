/*
 * Each string field starts as an empty string rather than null, so code that reads an unset field
 * can call string methods on it.
 */
package duia.com.ssx.bean;

/**
 * The signed-in user as the server returns it and the app stores it.
 */
public class User {

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	/**
	 * The empty default holds only until a setter passes null, which is then stored as is. The
	 * same holds for every string field below.
	 */
	private String email = "";
	private String password = "";
	private String username = "";
	private String picUrl = "";
	private String registDate = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}
}

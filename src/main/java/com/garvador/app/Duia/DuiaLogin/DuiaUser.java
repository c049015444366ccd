/*
 * Holds one user's id, name and image path; -1 and null mark unset.
 */
package com.garvador.app.Duia.DuiaLogin;

public class DuiaUser {

	public String imagePath = null;
	public int userId = -1;
	public String userName = null;
	
	public DuiaUser() {
		
	}
}

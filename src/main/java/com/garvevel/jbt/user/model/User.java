/*
 * Serializable sign-in result grouping the token, the menus, the account and a first-sign-in flag.
 */
package com.garvevel.jbt.user.model;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 6061487752958293969L;
	public String token;
	public String menus;
	public Account account;
	/**
	 * A primitive, so it is false when not set.
	 */
	public boolean firstTimeSignin;

}

/*
 * Serializable holder of one private key string, readable through getKey.
 */
package com.garvevel.jbt.user.model;

import java.io.Serializable;

public class PlatInfo implements Serializable {
	/**
	 * This class has no setter and no constructor that sets this.
	 */
	private String key;

	public String getKey() {
		return key;
	}
}

/*
 * Mutable holder for two strings, mobilenocol and othercol, each read and written through a plain
 * getter and setter with no checks.
 */
package com.lorvevel.autodialer;

public class BeanColumn {

	private String mobilenocol;
	private String othercol;
	public String getMobilenocol() {
		return mobilenocol;
	}
	public void setMobilenocol(String mobilenocol) {
		this.mobilenocol = mobilenocol;
	}
	public String getOthercol() {
		return othercol;
	}
	public void setOthercol(String othercol) {
		this.othercol = othercol;
	}
	
	
}

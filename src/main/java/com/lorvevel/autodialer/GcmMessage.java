/*
 * Mutable record of an integer id, two strings and a selected flag, each with a getter and setter;
 * selected starts false, so a new instance reads as unselected.
 */
package com.lorvevel.autodialer;

public class GcmMessage {
	private int cwid;
	private String cwmobile;
	private String cwmobileother;
	
	public String getCwmobileother() {
		return cwmobileother;
	}

	public void setCwmobileother(String cwmobileother) {
		this.cwmobileother = cwmobileother;
	}

	public int getCwid() {
		return cwid;
	}

	public void setCwid(int cwid) {
		this.cwid = cwid;
	}

	public String getCwmobile() {
		return cwmobile;
	}

	public void setCwmobile(String cwmobile) {
		this.cwmobile = cwmobile;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private boolean selected = false;
	
	

}

/*
 * Mutable record of an integer id, a title string, a message string and a boolean flag, read and
 * written only through getters and setters with no validation; new instances hold 0, null, null
 * and false.
 */
package com.lorvevel.autodialer;

public class KeyBean {
	
	private int keyid;
	private String keytitle;
	private String keymsg;
	private boolean checkkey;
	
	public int getKeyid() {
		return keyid;
	}
	public void setKeyid(int keyid) {
		this.keyid = keyid;
	}
	public String getKeytitle() {
		return keytitle;
	}
	public void setKeytitle(String keytitle) {
		this.keytitle = keytitle;
	}
	public String getKeymsg() {
		return keymsg;
	}
	public void setKeymsg(String keymsg) {
		this.keymsg = keymsg;
	}
	public boolean isCheckkey() {
		return checkkey;
	}
	public void setCheckkey(boolean checkkey) {
		this.checkkey = checkkey;
	}
	

}

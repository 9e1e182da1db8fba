/*
 * Mutable record of one report row: an integer id, nine string fields and a checkrep boolean, each
 * with a plain getter and setter. Date and duration are held as strings, so no format is enforced
 * here, and any parsing or ordering is left to callers. All fields start as 0, null or false until
 * set.
 */
package com.lorvevel.autodialer;

public class ReportBean {
	
	private int repid;
	private String repmobile;
	private String reptype;
	private String repdate;
	private String repduration;
	private String repkey;
	private String repkeymsg;
	private String repremark;
	private String repextra1;
	private String repextra2;
	/**
	 * Boolean kept beside the data fields; a new bean starts unchecked.
	 */
	private boolean checkrep;
	
	public int getRepid() {
		return repid;
	}
	public void setRepid(int repid) {
		this.repid = repid;
	}
	public String getRepmobile() {
		return repmobile;
	}
	public void setRepmobile(String repmobile) {
		this.repmobile = repmobile;
	}
	public String getReptype() {
		return reptype;
	}
	public void setReptype(String reptype) {
		this.reptype = reptype;
	}
	public String getRepdate() {
		return repdate;
	}
	public void setRepdate(String repdate) {
		this.repdate = repdate;
	}
	public String getRepduration() {
		return repduration;
	}
	public void setRepduration(String repduration) {
		this.repduration = repduration;
	}
	
	public String getRepkey() {
		return repkey;
	}
	public void setRepkey(String repkey) {
		this.repkey = repkey;
	}
	public String getRepkeymsg() {
		return repkeymsg;
	}
	public void setRepkeymsg(String repkeymsg) {
		this.repkeymsg = repkeymsg;
	}
	public String getRepremark() {
		return repremark;
	}
	public void setRepremark(String repremark) {
		this.repremark = repremark;
	}
	public String getRepextra1() {
		return repextra1;
	}
	public void setRepextra1(String repextra1) {
		this.repextra1 = repextra1;
	}
	public String getRepextra2() {
		return repextra2;
	}
	public void setRepextra2(String repextra2) {
		this.repextra2 = repextra2;
	}
	public boolean isCheckrep() {
		return checkrep;
	}
	public void setCheckrep(boolean checkrep) {
		this.checkrep = checkrep;
	}
	

}

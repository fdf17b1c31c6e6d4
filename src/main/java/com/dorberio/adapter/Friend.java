/*
 * Plain holder of a friend's user id, account and name. The fields are package-private, and the
 * no-argument constructor leaves all three null.
 */
package com.dorberio.adapter;

public class Friend {
	String fuserid;
	String faccount;
	String fname;
	
	public Friend() {
		
	}
	
	public Friend(String userid, String account,String name) {
		fuserid = userid;
		faccount = account;
		fname = name;
	}

	public String fuserid() {
		return fuserid;
	}

	public String faccount() {
		return faccount;
	}
	
	public String fname(){
		return fname;
	}
	
	public void setName(String name){
		fname = name;
	}

}

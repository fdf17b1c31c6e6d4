/*
 * Keeps an in-memory list of Friend entries mirrored in a database through friendDBHelper, with
 * all state static and shared by one lazily created instance. getInstance loads the list from the
 * database once. addFriend, removeFriend and clean then change the list and write each change
 * through a fresh helper, which is cleaned up afterwards.
 */
package com.dorberio.adapter;

import common.db.friendDBHelper;

import java.util.LinkedList;

public class FriendManager {
	private static LinkedList<Friend> friendList;
	private static boolean mLoaded = false;
	private static friendDBHelper friendHelper;
	private static FriendManager mInstance = null;
	
	public static FriendManager getInstance() {
		if(mInstance == null)
			mInstance = new FriendManager();
		
		// Called every time, but it returns at once after the first load because mLoaded stays
		// true, even after clean.
		loadStoreAll();
		return mInstance; 
	}

	public static void loadStoreAll() {
		if(mLoaded) return;
		
		if (friendList == null) {
			friendList = new LinkedList<Friend>();
		}
		friendList.clear();
		friendHelper = new friendDBHelper();
		
		String[] index = friendHelper.queryAllIndex();
		if(index != null){
			for(int i = 0, len = index.length; i < len; i++){
				String[] info = friendHelper.queryInfoByAccount(index[i]);
				// Each info row is read by position: user id, account, then name.
				Friend f = new Friend(info[0], info[1], info[2]);
				friendList.add(f);
			}
		}
		mLoaded = true;
		friendHelper.cleanup();
	}
	
	public LinkedList<Friend> getFriendList(){
		return friendList;
	}
	
	public void addFriend(Friend f) {
		if (friendList == null) {
			friendList = new LinkedList<Friend>();
		}

		// LinkedList.add always returns true, so every friend passed in is written, with no check
		// for an account already in the list.
		if(friendList.add(f)){
			friendHelper = new friendDBHelper();
			friendHelper.insertOrUpdate(f.fuserid(), f.faccount(), f.fname);
			friendHelper.cleanup();
		}
	}

	public void removeFriend(Friend f) {
		if (friendList == null) {
			return ;
		}

		// Friend does not override equals, so only the same object that is in the list is removed
		// and deleted.
		if(friendList.remove(f)){
			friendHelper = new friendDBHelper();
			friendHelper.delete(f.faccount());
			friendHelper.cleanup();
		}
	}

	public void clean() {
		if(friendList != null){
			friendHelper = new friendDBHelper();
			for(int i = 0, len = friendList.size(); i < len; i++){
				friendHelper.delete(friendList.get(i).faccount());
			}
			friendHelper.cleanup();
			friendList.clear();
		}
	}
	
	public int size(){
		if(friendList == null){
			return 0;
		}else{
			return friendList.size();
		}
	}

	public boolean isExist(String account) {
		if(friendList != null){
			for(int i = 0, len = friendList.size(); i < len; i++){
				if(friendList.get(i).faccount().equals(account)){
					return true;
				}
			}
		}
		return false;
	}
}

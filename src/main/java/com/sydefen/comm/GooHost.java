/*
 * Builds and caches static host-name arrays, with port arrays that run parallel to them. The host
 * list starts with two built-in hosts, then adds each stored device's server name, skipping
 * case-insensitive duplicates. addNewServer appends a host learned at run time and returns its
 * zero-based index, while devices store a one-based index into the same list. Each array is built
 * on first request and reused after that. GSERVER_PORT() and TERMINAL_PORT() size themselves from
 * the host arrays, so GSERVER_IP(), TERMINAL_ADDRESS() or addNewServer must run before them.
 */
package com.sydefen.comm;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;
import java.util.LinkedList;

public class GooHost {
	
	private final static String TAG = "GooHost";


	private static final String GSERVER_IP1 = "s31.host.example";
	private static final String GSERVER_IP2 = "a07.host.example";
	/**
	 * Stays null until first built, and is replaced by a one-longer array each time addNewServer
	 * adds an unknown host.
	 */
	private static String[] GSERVER_IP = null;
	private static int[] GSERVER_PORT = null;

	private static final String TERMINAL_ADDRESS1 = "s31.host.example";
	private static final String TERMINAL_ADDRESS2 = "a07.host.example";
	/**
	 * Built separately by TERMINAL_ADDRESS(), but addNewServer points it at the same array as
	 * GSERVER_IP.
	 */
	private static String[] TERMINAL_ADDRESS = null;
	private static int[] TERMINAL_PORT = null;
	
	
	/**
	 * Linear, case-insensitive search. A match sets the device's index to its position plus one.
	 * Otherwise the server is appended and the index becomes the new size. Example: with [h1, h2],
	 * "H1" gives index 1 and "x" is appended with index 3.
	 */
	private static void addServer(ArrayList<String> res_server, String server, EyeDeviceInfo info){
		int len = res_server.size();
		for(int i = 0; i < len; i ++){
			if(res_server.get(i).equalsIgnoreCase(server)){
				if(info != null){
					info.setServerIndex(i + 1);
				}
				return;
			}
		}
		res_server.add(server);
		if(info != null){
			info.setServerIndex(res_server.size());
		}
	}
	
	
	public static int addNewServer(String url){
		
		// On first use this builds the list exactly as GSERVER_IP() does, so indexes returned here
		// agree with those already stored on devices.
		if(GSERVER_IP == null){
			ArrayList<String> res_server = new ArrayList<String>();
			res_server.add(GSERVER_IP1);
			res_server.add(GSERVER_IP2);
			LinkedList<EyeDeviceInfo> devList = EyeDeviceManager.getInstance().findAllAtList();
			if (devList != null && !devList.isEmpty()) {
				for (int i = 0; i < devList.size(); i++) {
					EyeDeviceInfo deviceInfo = devList.get(i);
					String server = deviceInfo.getServer();
					if(server == null || server.equals("")){
						continue;
					}
					addServer(res_server, server, deviceInfo);
				}
			}
			GSERVER_IP = new String[res_server.size()];
			for(int i = 0; i < GSERVER_IP.length; i ++){
				GSERVER_IP[i] = res_server.get(i);
			}
		}
		
		// A known host returns its zero-based position and leaves both port arrays untouched.
		for(int i = 0; i < GSERVER_IP.length; i ++){
			if(url.equalsIgnoreCase(GSERVER_IP[i])){
				return i;
			}
		}
		
		// Copy into an array one slot longer. With 3 hosts, the url lands in slot 3 and 3 is
		// returned.
		String[] new_ip = new String[GSERVER_IP.length + 1];
		for(int i = 0; i < GSERVER_IP.length; i ++){
			new_ip[i] = GSERVER_IP[i];
		}
		new_ip[GSERVER_IP.length] = url;
		GSERVER_IP = new_ip;
		TERMINAL_ADDRESS = GSERVER_IP;
		

		// Both port arrays are rebuilt at the new length, with the same fixed value in every slot,
		// replacing any earlier arrays.
		GSERVER_PORT = new int[GSERVER_IP.length];
		TERMINAL_PORT = new int[GSERVER_IP.length];
		for(int i = 0; i < GSERVER_PORT.length; i ++){
			GSERVER_PORT[i] = 28622;
			TERMINAL_PORT[i] = 28678;
		}
		
		return new_ip.length - 1;
		
	}
	
	
	public static String[] GSERVER_IP(){
		
		if(GSERVER_IP != null){
			return GSERVER_IP;
		}
		
		// Each device with a server name gets its one-based index set while the list is built.
		ArrayList<String> res_server = new ArrayList<String>();
		res_server.add(GSERVER_IP1);
		res_server.add(GSERVER_IP2);
		LinkedList<EyeDeviceInfo> devList = EyeDeviceManager.getInstance().findAllAtList();
		if (devList != null && !devList.isEmpty()) {
			for (int i = 0; i < devList.size(); i++) {
				EyeDeviceInfo deviceInfo = devList.get(i);
				String server = deviceInfo.getServer();
				if(server == null || server.equals("")){
					continue;
				}
				addServer(res_server, server, deviceInfo);
			}
		}
		
		GSERVER_IP = new String[res_server.size()];
		for(int i = 0; i < GSERVER_IP.length; i ++){
			GSERVER_IP[i] = res_server.get(i);
		}
		return GSERVER_IP;
	}
	
	
	public static int[] GSERVER_PORT() {
		if (GSERVER_PORT != null) {
			return GSERVER_PORT;
		}

		// Reads GSERVER_IP.length, so the host array must already exist. Every host gets the same
		// port.
		GSERVER_PORT = new int[GSERVER_IP.length];
		for(int i = 0; i < GSERVER_PORT.length; i ++){
			GSERVER_PORT[i] = 28622;
		}
		return GSERVER_PORT;
	}
	
	
	
	public static String[] TERMINAL_ADDRESS(){
		
		if(TERMINAL_ADDRESS != null){
			return TERMINAL_ADDRESS;
		}
		ArrayList<String> res_server = new ArrayList<String>();
		res_server.add(TERMINAL_ADDRESS1);
		res_server.add(TERMINAL_ADDRESS2);
		
		LinkedList<EyeDeviceInfo> devList = EyeDeviceManager.getInstance().findAllAtList();
		
		if (devList != null && !devList.isEmpty()) {

			for (int i = 0; i < devList.size(); i++) {
				EyeDeviceInfo deviceInfo = devList.get(i);
				String server = deviceInfo.getServer();
				if(server == null || server.equals("")){
					continue;
				}
				// Passing null keeps device indexes unchanged; only the host list is built here.
				addServer(res_server, server, null);
			}
		}
		
		TERMINAL_ADDRESS = new String[res_server.size()];
		for(int i = 0; i < TERMINAL_ADDRESS.length; i ++){
			TERMINAL_ADDRESS[i] = res_server.get(i);
		}
		return TERMINAL_ADDRESS;
	}
	
	
	
	public static int[] TERMINAL_PORT() {
		if (TERMINAL_PORT != null) {
			return TERMINAL_PORT;
		}
		// Sized from TERMINAL_ADDRESS, which must already be built; every entry gets the same
		// port.
		TERMINAL_PORT = new int[TERMINAL_ADDRESS.length];
		for (int i = 0; i < TERMINAL_PORT.length; i++) {
			TERMINAL_PORT[i] = 28678;
		}
		return TERMINAL_PORT;
	}
	
}

/*
 * Shortens strings longer than 25 characters to the first 24 plus "...", so 30 characters become
 * 27; null is returned unchanged.
 */
package com.dorberio.adapter;

public class StringUtil {

	private static int maxEllipsize = 25;
	public static String ellipesize(String str) {
		if(str == null) {
			return null;
		}
		if(str.length() > maxEllipsize) {
			return str.substring(0,maxEllipsize-1) + "...";
		} else {
			return str;
		}
	}
}

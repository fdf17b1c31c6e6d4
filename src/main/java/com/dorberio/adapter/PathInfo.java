/*
 * Tracks a position in a media browser: the root, a device folder, or a channel inside it. It maps
 * that position to a file list from FileManager. clickInto descends one level and clickOuto climbs
 * one, and deviceName null with a negative channel is the root. FILE_DEEP decides at which level
 * files appear instead of folders.
 */
package com.dorberio.adapter;

import common.file.FileManager;
import common.mp4.Mp4Manager;

import java.io.File;

public class PathInfo {
	
	/**
	 * Depth 0 lists files at the root, 1 lists files inside device folders, and any other value
	 * adds a channel folder level; with the value 1, the root lists device folders.
	 */
	private static int FILE_DEEP = 1;

	String deviceName;
	/**
	 * A negative value means no channel is chosen.
	 */
	int channel;
	
	public static enum PathInfoStyle{
		image,
		video
	}
	
	public PathInfo(String deviceName,int channel) {
		this.deviceName = deviceName;
		this.channel = channel;
	}
	
	/**
	 * From a channel it goes back to its device; from a device or the root it ends at the root.
	 * For example, ("Cam", 2) becomes ("Cam", -1) and then (null, -1).
	 */
	public void clickOuto() {
		if(channel >= 0) {
			channel = -1;
		} else {
			if(deviceName != null) {
				deviceName = null;
				channel = -1;
			} else {
				deviceName = null;
				channel = -1;
			}
		}
	}
	
	public void clickInto(String itemName) {
		if(deviceName == null) {
			deviceName = itemName;
			channel = -1;
		} else {
			// Below a device, the item name must be a channel number, or parseInt throws
			// NumberFormatException; at channel level a further call replaces the channel.
			channel = Integer.parseInt(itemName);
		}
	}
	
	public boolean isRootPath() {
		return deviceName == null && channel < 0;
	}
	
	/**
	 * True when the current level lists files rather than folders, matching the branch that
	 * getFiles takes for the same state.
	 */
	public boolean isSubfileNotDirector() {
		if(deviceName == null) {
			return FILE_DEEP == 0;
		}
		if(channel < 0) {
			return FILE_DEEP == 1;
		}
		return true;
	}
	
	public File[] getFiles(PathInfoStyle style,boolean isNotContainRecord) {
		File[] files = null;
		switch (style) {
		case image:
			if(deviceName == null) {
				if(FILE_DEEP == 0) {	// 目录深度为1   -> deviceName-相册
					files = FileManager.getPictures();
				} else {						// 目录深度为2   -> deviceName
					files = FileManager.getPictureDirctorFile();
				}
			} else {
				if(channel < 0) {		// 目录深度为2   -> deviceName
					if(FILE_DEEP == 1) {
						files = FileManager.getPictures(deviceName);
					} else {					// 目录深度为3   -> deviceName-no
						files = FileManager.getPictureDirctorFile(deviceName);
					}
				} else {
					files = FileManager.getPictures(deviceName, channel);// 目录深度为3
				}
			}
			break;
		case video:
			if(deviceName == null) {
				if(FILE_DEEP == 0) {	// 目录深度为1
					files = FileManager.getVideos();
					// Only file lists, never folder lists, are passed through
					// Mp4Manager.getFileWithoutRecording when isNotContainRecord is set.
					if(isNotContainRecord) {
						files = Mp4Manager.getFileWithoutRecording(files);
					}
				} else {						// 目录深度为2   -> deviceName
					files = FileManager.getVideoDirctorFile();
				}
			} else {
				if(channel < 0) {		// 目录深度为2   -> deviceName
					if(FILE_DEEP == 1) {
						files = FileManager.getVideos(deviceName);
						if(isNotContainRecord) {
							files = Mp4Manager.getFileWithoutRecording(files);
						}
					} else {					// 目录深度为3   -> deviceName-no
						files = FileManager.getVideoDirctorFile(deviceName);
					}
				} else {
					files = FileManager.getVideos(deviceName, channel);// 目录深度为3
					if(isNotContainRecord) {
						files = Mp4Manager.getFileWithoutRecording(files);
					}
				}
			}
			break;

		default:
			break;
		}
		
		return files;
	}
}

/*
 * Keeps the app's media folders on disk: it finds a project root on external storage (or a fixed
 * fallback path when storage is not mounted), builds use, collection and device subfolder paths,
 * and lists, saves, renames and deletes pictures, videos and thumbnails in them. Every path goes
 * through createFile, which calls getProjectPath and creates the folder if it is missing, so the
 * listing methods normally get a real directory. A video is paired with its thumbnail by swapping
 * the ".nail" extension for a video extension and back. Per-channel frame buffers and last-save
 * timestamps live in FileValues arrays, which saveOneFrameWithoutDecode, isNeed2Reconn and the
 * buffer cleaner all share.
 */
package common.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.StatFs;

import com.sydefen.comm.EyeSourceMgr;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.mp4.Mp4Manager;
import common.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FileManager {
	private static final String TAG = "FileManager";

	/**
	 * SD卡没有插入
	 */
	public static final int SDCARD_NO_MOUNTED = -1;

	/**
	 * SD卡可以正常使用
	 */
	public static final int SDCARD_IS_OK = 1;

	/**
	 * SD卡已使用完
	 */
	public static final int SDCARD_NO_SPACE = -2;

	/**
	 * Runs on every createFile call. When storage is not mounted it uses FileValues.PROJECT_PATH
	 * and creates only the last folder level (mkdir); otherwise it uses the storage root plus
	 * SavePath and creates every missing level (mkdirs).
	 */
	public static String getProjectPath() {
		File file = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(FileValues.PROJECT_PATH);
			if(!file.exists()) {
				file.mkdir();
			}
		} else {
			file = new File(Environment.getExternalStorageDirectory() + FileValues.SavePath);
			file.mkdirs();
		}
		
		return file.getPath();
	}

	/**
	 * 检测SD卡情况
	 */
	public static int CheckSDCardAvailable(int iMBytes) {
		// Mount state is checked first, so an unmounted card gives SDCARD_NO_MOUNTED even before
		// any space is measured.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED))
			return SDCARD_NO_MOUNTED;
		if (isSDAvailableSpace(iMBytes) == true)
			return SDCARD_IS_OK;
		return SDCARD_NO_SPACE;

	}

	/**
	 * 取SD卡剩余空间
	 */
	public static boolean isSDAvailableSpace(int iMBytes) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			String strpath = Environment.getExternalStorageDirectory().getPath();
			StatFs statfs = new StatFs(strpath);
			long nBlocSize = statfs.getBlockSize();
			long nAvailaBlock = statfs.getAvailableBlocks();
			// Free bytes divided by 1 MiB, rounded down. For example, 25600 free blocks of 4096
			// bytes are 104857600 bytes, which is 100 MB.
			long availableSpare = (nAvailaBlock * nBlocSize) / (1024 * 1024);
			Log.d(TAG, "SD card availableSpare = " + availableSpare);
			// The test is strictly greater than. With 100 MB free and iMBytes 100 the method
			// returns false, so CheckSDCardAvailable reports SDCARD_NO_SPACE.
			if (availableSpare > iMBytes)
				return true;
		}
		return false;
	}

	/**
	 * Builds a path relative to the project root. For example, useFor 0, "cam" and 2 give
	 * createFileUseFor[0] + "/cam/2". deviceId is dropped when collectionName is null or empty,
	 * and a useFor outside the array gives "", which createFile resolves to the project root
	 * itself.
	 */
	private static String getRelativePath(int useFor, String collectionName, int deviceId) {
		String path = "";

		if (useFor >= 0 && useFor < FileValues.createFileUseFor.length) {
			path += (path + FileValues.createFileUseFor[useFor]);
			if (collectionName != null && collectionName.length() > 0) {
				path += (File.separator + collectionName);
				if (deviceId >= 0) {
					path += (File.separator + deviceId);
				}
			}
		}

		return path;
	}

	/**
	 * 创建相应的文件
	 */
	public static File createFile(String fileName) {
		// The name is always made into a directory (mkdirs), never an empty file. Callers use the
		// result as a folder and add their own file name to it.
		File file = new File(getProjectPath(), fileName);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 创建相应的文件
	 */
	public static File createFile(int useFor) {
		// useFor must be a valid index into createFileUseFor; any other value throws
		// ArrayIndexOutOfBoundsException.
		return createFile(FileValues.createFileUseFor[useFor]);
	}

	/**
	 * 在指定的文件夹中创建视频文件
	 */
	public static File createVidoFile(Bitmap bitmap, String collectionName, int deviceId, int videoType, Context context) {
		// Index 1 of createFileUseFor is the video folder. The file is first named
		// "<timestamp>.nail", and createVideoFile then swaps that extension for the one chosen by
		// videoType.
		String path = getRelativePath(1, collectionName, deviceId);
		String fileNameWithData = getFileNameWithDate() + ".nail";
		String finalPath = createFile(path).getPath() + File.separator + fileNameWithData;
		return createVideoFile(finalPath, videoType);
	}

	/**
	 * 根据缩略图路径创建视频文件
	 */
	private static File createVideoFile(String name, int videoType) {
		String filePath = thumbnailPathToVideoPath(name, videoType);
		File file = new File(filePath);
		// The timestamp has one-second resolution, so two recordings started in the same second
		// resolve to the same path, and the existing file is returned rather than a new one being
		// created.
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}

	/**
	 * thumbnailPath为文件夹路径，加文件的名称
	 */
	private static String thumbnailPathToVideoPath(String thumbnailPath, int videoType) {
		// String.replace changes every ".nail" in the path, directory names included. The
		// replacement is the saveVideoTypes entry exactly as stored.
		return thumbnailPath.replace(".nail", FileValues.saveVideoTypes[videoType]);
	}

	/**
	 * Creates a single folder level under path; the parent must already exist.
	 */
	private static void createFileInSystemFile(String path, String fileName) {
		File file = new File(path, fileName);
		file.mkdir();
	}

	public static String getFileNameWithDate() {
		Date curDate = new Date(System.currentTimeMillis());
		// The pattern sorts the same lexically and by time, which the absolute-path sorts in the
		// listing methods rely on.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return formatter.format(curDate);
	}

	private static File[] getFiles(String pathName, final int type) {
		FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileAbsolutePath = file.getAbsolutePath();
				// The extension is everything after the last '.' in the absolute path. When there
				// is no dot, lastIndexOf gives -1 and the whole path is compared instead.
				String hz = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(".") + 1, fileAbsolutePath.length());
				if(hz == null){
					return false;
				}

				// Directories (listFiles is non-null) are always accepted, whatever the type, so
				// the callers can go down into subfolders.
				if(file != null && file.listFiles() != null){
					return true;
				}

				String[] fileArray = null;
				switch(type){
				// Type -1 accepts every entry, 0 accepts only extensions in imgeArray, and 1
				// accepts only extensions in videoArray. Any other type accepts directories only.
				// Matching is case-sensitive.
				case -1:
					fileArray = null;
					break;
				case 0:
					fileArray = FileValues.imgeArray;
					break;
				case 1:
					fileArray = FileValues.videoArray;
					break;
				default:
					return false;
				}
				if(fileArray == null){
					return true;
				}
				int fileArrayLength = fileArray.length;
				for (int i = 0; i < fileArrayLength; i++) {
					if (hz.equals(fileArray[i])) {
						return true;
					}
				}
				return false;
			}
		};

		// The folder is created by createFile if it is missing, so the listing is normally
		// non-null, though possibly empty.
		return createFile(pathName).listFiles(fileFilter);
	}

	/**
	 * Same filter as the path-based overload, but lists the given File directly without creating
	 * it. For a plain file listFiles returns null, and so does this method.
	 */
	private static File[] getFiles(File file, final int type) {
		FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileAbsolutePath = file.getAbsolutePath();
				String hz = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(".") + 1, fileAbsolutePath.length());
				if(hz == null){
					return false;
				}

				if(file != null && file.listFiles() != null){
					return true;
				}

				String[] fileArray = null;
				switch(type){
				case -1:
					fileArray = null;
					break;
				case 0:
					fileArray = FileValues.imgeArray;
					break;
				case 1:
					fileArray = FileValues.videoArray;
					break;
				default:
					return false;
				}
				if(fileArray == null){
					return true;
				}
				int fileArrayLength = fileArray.length;
				for (int i = 0; i < fileArrayLength; i++) {
					if (hz.equals(fileArray[i])) {
						return true;
					}
				}
				return false;
			}
		};

		return file.listFiles(fileFilter);
	}

	/**
	 * Lists one device folder. Subdirectories pass the type-0 filter as well, so they appear next
	 * to the pictures. The result is the same array, sorted in place by absolute path, or null if
	 * the folder cannot be listed.
	 */
	public static File[] getPictures(String collectionName, int deviceId) {
		String path = getRelativePath(0, collectionName, deviceId);
		File[] files = getFiles(path, 0);
		List<File> list = new ArrayList<File>();
		if(files == null) {
			return null;
		}
		for(int i = 0; i < files.length; i++){
			list.add(files[i]);
		}
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});
		for(int i = 0; i < files.length; i++){
			files[i] = list.get(i);
		}
		return files;
	}

	/**
	 * Collects picture files found directly in the collection folder, plus the pictures one level
	 * down in each subfolder, then sorts them all by path. Deeper levels are not visited.
	 */
	public static File[] getPictures(String collectionName) { 
		List<File> list = new ArrayList<File>();
		File[] files = getFiles(getRelativePath(0, collectionName, -1), -1);
		if(files == null) {
			return new File[0];
		}
		for(File f : files) {
			if(isPicture(f)){
				list.add(f);
			}
			// For a plain picture file f this listing returns null and is skipped, so each picture
			// is added only once.
			File[] pictures = getFiles(f, 0);
			if(pictures != null) {
				for(File ff: pictures) {
					list.add(ff);
				}
			}
		}

		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});

		File[] fs = new File[list.size()];
		for(int i = 0; i < fs.length; i++){
			fs[i] = list.get(i);
		}

		return fs;
	}

	/**
	 * Covers two levels below the picture root. For each entry it calls getPictures(name); for a
	 * plain file that path already exists as a file, so nothing is created and an empty array
	 * comes back.
	 */
	public static File[] getPictures() { 
		List<File> list = new ArrayList<File>();
		File[] files = getFiles(getRelativePath(0, null, -1), -1);
		if(files == null) {
			return new File[0];
		}
		for(File f : files) {
			if(isPicture(f)){
				list.add(f);
			}
			File[] pictures = getPictures(f.getName());
			if(pictures != null) {
				for(File ff: pictures) {
					list.add(ff);
				}
			}
		}

		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});

		File[] fs = new File[list.size()];
		for(int i = 0; i < fs.length; i++){
			fs[i] = list.get(i);
		}

		return fs;
	}

	/**
	 * Unfiltered, unsorted listing of the picture root or of one collection folder under it.
	 */
	public static File[] getPictureDirctorFile(){
		return getFiles(getRelativePath(0, null, -1), -1);
	}

	public static File[] getPictureDirctorFile(String pathName){
		return getFiles(getRelativePath(0, pathName, -1), -1);
	}

	/**
	 * Sorted copy of the video root listing, written back into the listed array. Returns null if
	 * the folder cannot be listed.
	 */
	public static File[] getVideoDirctorFile(){
		File[] files = getFiles(getRelativePath(1, null, -1), -1);
		List<File> list = new ArrayList<File>();
		if(files == null) {
			return null;
		}
		for(int i = 0; i < files.length; i++){
			list.add(files[i]);
		}
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});
		for(int i = 0; i < files.length; i++){
			files[i] = list.get(i);
		}
		return files;
	}

	public static File[] getVideoDirctorFile(String collectionName){
		return getFiles(getRelativePath(1, collectionName, -1), -1);
	}

	/**
	 * Unlike the picture overload, this result is not sorted, and it also includes subdirectories
	 * of the device folder.
	 */
	public static File[] getVideos(String collectionName, int deviceId) {
		String path = getRelativePath(1, collectionName, deviceId);
		return getFiles(path, 1);
	}

	/**
	 * Mirrors getPictures(String): video files in the collection folder plus those one subfolder
	 * down, sorted by absolute path.
	 */
	public static File[] getVideos(String collectionName) {
		List<File> list = new ArrayList<File>();
		File[] files = getFiles(getRelativePath(1, collectionName, -1), -1);
		if(files == null) {
			return new File[0];
		}
		for(File f : files) {
			if(isVideo(f)){
				list.add(f);
			}
			File[] videos = getFiles(f, 1);
			if(videos != null) {
				for(File ff: videos) {
					list.add(ff);
				}
			}
		}
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});
		for(int i = 0; i < list.size(); i++) {
		}
		File[] fs = new File[list.size()];
		for(int i = 0; i < fs.length; i++){
			fs[i] = list.get(i);
		}
		return fs;

	}

	/**
	 * Mirrors getPictures(): goes two levels below the video root by calling getVideos(name) for
	 * each top-level entry.
	 */
	public static File[] getVideos() {
		List<File> list = new ArrayList<File>();
		File[] files = getFiles(getRelativePath(1, null, -1), -1);
		if(files == null) {
			return new File[0];
		}
		for(File f : files) {
			if(isVideo(f)){
				list.add(f);
			}
			File[] videos = getVideos(f.getName());
			if(videos != null) {
				for(File ff: videos) {
					list.add(ff);
				}
			}
		}
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File arg0, File arg1) {
				return arg0.getAbsolutePath().compareTo(arg1.getAbsolutePath());
			}
		});
		File[] fs = new File[list.size()];
		for(int i = 0; i < fs.length; i++){
			fs[i] = list.get(i);
		}
		return fs;

	}

	/**
	 * Uses the same extension rule as the getFiles filter: the text after the last '.' must equal
	 * an imgeArray entry exactly.
	 */
	public static boolean isPicture(File file) {
		if(file == null){
			return false;
		}
		String fileAbsolutePath = file.getAbsolutePath();
		String hz = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(".") + 1, fileAbsolutePath.length());
		if(hz == null){
			return false;
		}

		int imageArrayLength = FileValues.imgeArray.length;
		for (int i = 0; i < imageArrayLength; i++) {
			if (hz.equals(FileValues.imgeArray[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as isPicture, checked against videoArray. deleteFile uses this to decide whether a
	 * thumbnail must be removed as well.
	 */
	public static boolean isVideo(File file) {
		if(file == null){
			return false;
		}
		String fileAbsolutePath = file.getAbsolutePath();
		String hz = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf(".") + 1, fileAbsolutePath.length());
		if(hz == null){
			return false;
		}
		int videoArrayLength = FileValues.videoArray.length;
		for (int i = 0; i < videoArrayLength; i++) {
			if (hz.equals(FileValues.videoArray[i])) {
				return true;
			}
		}
		return false;
	}

	public static void savePhoto(Bitmap bitmap, String path, String fileNameWithData) {
		if(bitmap == null){
			return;
		}
		FileOutputStream outputStream = null;
		try {
			// path is a folder relative to the project root and is created if missing.
			// fileNameWithData must already carry its extension.
			outputStream = new FileOutputStream(createFile(path).getPath() + File.separator + fileNameWithData);
			// Quality 100; the JPEG format is used whatever extension the name has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			Log.d("FileUtil", "Success on savePhoto.");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("FileUtil", "Error on savePhoto.");
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void savePhoto(Bitmap bitmap, String deviceName, int channelId) {
		if(bitmap == null){
			return;
		}
		FileOutputStream outputStream = null;
		try {
			// Files go under picture root/deviceName/channelId. changeDeviceFileName renames the
			// deviceName level of this layout.
			String path = FileValues.createFileUseFor[0] + File.separator + deviceName + File.separator + channelId;
			String fileNameWithData = getFileNameWithDate() + ".png";
			outputStream = new FileOutputStream(createFile(path).getPath() + File.separator + fileNameWithData);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			Log.d("FileUtil", "Success on savePhoto.");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("FileUtil", "Error on savePhoto.");
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存设备的缩略图。
	 * 
	 * @param bitmap
	 * @param deviceName
	 * @param channelId
	 * @return boolean，保存是否正常，默认为false。
	 */
	public static boolean saveTumbanail(Bitmap bitmap, String deviceName, int channelId, Context context) {
		// Saving only goes ahead when the global switch is on, the device list is loaded and the
		// device is known; each failed check returns false before any file is opened.
		if(!GlobalUtil.SaveThumbnail){
			return false;
		}

		if(bitmap == null){
			return false;
		}

		boolean saveRet = false;
		FileOutputStream outputStream = null;
		try {
			String path = FileValues.createFileUseFor[2];
			EyeDeviceManager instance = EyeDeviceManager.getInstance();
			if(!instance.isLoaded()) {
				return false;
			}

			EyeDeviceInfo info = instance.getDeviceInfo(deviceName);
			if(info == null) {
				return false;
			}

			String uid = info.getUID();
			// A device with an empty UID is stored under its device name, e.g. "<name>(CH1).png",
			// so one channel always maps to one file and a new save overwrites the old one.
			if(uid.equals("")) {
				uid = info.getDeviceName();
			}

			String fileNameWithData = uid + "(CH" + channelId + ")" + ".png";
			outputStream = new FileOutputStream(createFile(path).getPath() + File.separator + fileNameWithData);

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			int newWidth = GlobalUtil.ThumbnailWidth;
			int newHeight = GlobalUtil.ThumbnailHeight;

			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / bitmapWidth;
			// Width and height are scaled separately, so the aspect ratio is not kept. For
			// example, a 1280x720 frame with a 320x180 target gives 0.25 on both axes.
			float scaleHeight = ((float) newHeight) / bitmapHeight;

			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			// Only reached after compress returns; any exception on the way leaves the result
			// false, and finally still closes the stream.
			saveRet = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return saveRet;
	}

	/**
	 * Appends to name + extension inside the created folder, so extension must include its dot.
	 * Any failure, a null byte array included, is logged and returns false.
	 */
	public static boolean bytesToFile(byte[] bytes, String path, String name, String extension) {
		File file = null;

		try {
			file = new File(createFile(path), name + extension);
			FileOutputStream os = new FileOutputStream(file, true);
			try {
				os.write(bytes, 0, bytes.length);
			} finally {
				os.close();
			}
			Log.d("FileUtil", "Success on bytesToFile.");
			return true;
		} catch (Exception e) {
			Log.e("FileUtil", "Error on bytesToFile.");
			e.printStackTrace();
			return false;
		}
	}

	public static boolean stringToFile(String writeStr, String path, String name, String extension) {
		try {
			// Adding File.separator to the File uses its path string. The writer opens in append
			// mode, so repeated calls add to the same file.
			FileWriter writer = new FileWriter(createFile(path) + File.separator + name + extension, true);
			try {
				writer.write(writeStr);
			} finally {
				writer.close();
			}
			Log.d("FileUtil", "Success on stringToFile.");
			return true;
		} catch (Exception e) {
			Log.e("FileUtil", "Error on stringToFile.");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns a new array without the entry at index and never touches the disk. For example,
	 * length 3 and index 1 give [f0, f2]. An out-of-range index or an empty array returns the same
	 * array that was passed in.
	 */
	public static File[] deleteFiles(File[] files, int index) {
		int length = files.length;
		if (length > 0 && index <= length - 1 && index >= 0) {
			if (length == 1) {
				return new File[0];
			}
			File[] newFiles = new File[length - 1];
			for (int i = 0; i < length; i++) {
				if (i < index) {
					newFiles[i] = files[i];
				} else if (i > index) {
					newFiles[i - 1] = files[i];
				}
			}
			return newFiles;
		}

		return files;
	}

	/**
	 * 删除文件或文件夹
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		try {
			// 取得子目录或文件
			File files[] = file.listFiles();
			if (files != null) {
				// 递归删除
				int len = files.length;
				for (int i = 0; i < len; i++) {
					deleteFile(files[i]);
				}
				// 经过递归之后,删除原有文件夹
				file.delete();
			} else {
				// A video is deleted together with its ".nail" thumbnail. The result is true
				// unless an exception is thrown; the return values of delete are ignored.
				if (FileManager.isVideo(file)) {
					deleteMp4File(file);
				} else {
					file.delete();
				}
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static File getVideoThumbnail(File videoFile) {
		// Returns null when the extension is not in videoArray. The thumbnail file may not exist;
		// only the path is built.
		String thumbnailPathName = videoPathToThumbnailPath(videoFile.getAbsolutePath());
		if(thumbnailPathName == null) {
			return null;
		}
		return new File(thumbnailPathName);
	}

	private static void deleteMp4File(File vedioFile) {
		// Only reached from deleteFile after isVideo matched, so the path ends in a videoArray
		// entry and a thumbnail path is always found.
		String thumbPath = videoPathToThumbnailPath(vedioFile.getAbsolutePath());
		File thumbFile = new File(thumbPath);
		thumbFile.delete();
		vedioFile.delete();
	}

	private static String videoPathToThumbnailPath(String videoName) {
		String thumbnailName = null;
		for (String s : FileValues.videoArray) {
			if (videoName.endsWith(s)) {
				// Every occurrence of "." + s in the whole path is replaced, and the first
				// matching list entry wins. A path ending in ".ext", with ext in the list, becomes
				// one ending in ".nail".
				thumbnailName = videoName.replace("." + s, ".nail");
				break;
			}
		}
		return thumbnailName;
	}

	/**
	 * Only the last segment of the path is renamed. Folders are renamed before the two managers
	 * are told about the new name.
	 */
	public static void changeDeviceFileName(String oldName, String newName) {
		if(oldName == null || newName == null || oldName.equals(newName)) {
			return;
		}

		// Only the entries directly under the picture root and the video root are compared with
		// oldName. The result of renameTo is not checked, so a failed rename still goes on to
		// update both managers.
		File[] files = FileManager.createFile(FileValues.createFileUseFor[0]).listFiles();
		if(files != null){
			for(File file : files) {
				if(file.getName().equals(oldName)) {
					String oldAbsolutePath = file.getAbsolutePath();
					String newAbsolutePath = new File(file.getParentFile(), newName).getAbsolutePath();
					File newFile = new File(newAbsolutePath);
					file.renameTo(newFile);
				};
			}
		}

		files = FileManager.createFile(FileValues.createFileUseFor[1]).listFiles();
		if(files != null){
			for(File file : files) {
				if(file.getName().equals(oldName)) {
					String oldAbsolutePath = file.getAbsolutePath();
					String newAbsolutePath = new File(file.getParentFile(), newName).getAbsolutePath();
					File newFile = new File(newAbsolutePath);
					file.renameTo(newFile);
				}
			}
		}

		Mp4Manager.changeDeviceName(oldName, newName);

		EyeSourceMgr.getInstance().changeDeviceName(oldName, newName);
	}

	public static boolean isFrameI(byte[] arr) {
		int flag = -1;

		// Each byte is shifted into a rolling int after the check, and the check masks off bits 5
		// to 7 of the low byte first. The method returns true or false as soon as the window
		// equals one of the two constants, and false if neither appears.
		for(byte b : arr) {
			int temp = flag & (~(0xE0));
			if(temp == 0x105) {
				return true;
			} else if(temp == 0x101) {
				return false;
			}

			flag = (flag << 8) | b;
		}

		return false;
	}

	public static void saveOneFrameWithoutDecode(byte[] videoData, int channelId) {
		// Each channel's list is created the first time that channel is used. channelId must be a
		// valid index into both FileValues arrays.
		if(FileValues.decodeFramesBuffer[channelId] == null) {
			FileValues.decodeFramesBuffer[channelId] = new LinkedList<byte[]>();
		}
		FileValues.decodeFramesBuffer[channelId].add(videoData);
		// Resetting the timestamp on every frame keeps isNeed2Reconn false while data keeps
		// arriving.
		resetLastSaveVideoDataTime(channelId);
	}

	public static boolean isNeed2Reconn(int channelId) {
		long timeNow = System.currentTimeMillis();
		boolean need = false;
		// A zero timestamp means this channel was never seen, so the clock starts and no reconnect
		// is asked for. After that, true comes back once MAX_RECONN_TIME has passed, and the clock
		// restarts, so the next true needs another full interval.
		if(FileValues.lastSaveVideoDataTimes[channelId] == 0) {
			FileValues.lastSaveVideoDataTimes[channelId] = timeNow;
			need = false;
		} else if((timeNow - FileValues.lastSaveVideoDataTimes[channelId]) >= FileValues.MAX_RECONN_TIME){
			FileValues.lastSaveVideoDataTimes[channelId] = timeNow;
			need = true;
		}
		
		return need;
	}

	private static void resetLastSaveVideoDataTime(int channelId) {
		FileValues.lastSaveVideoDataTimes[channelId] = System.currentTimeMillis();
	}

	public static void cleanSaveOneFrameWithouDecodeBuffer(int channelId) {
		if(FileValues.decodeFramesBuffer[channelId] == null) {
			return;
		}
		(FileValues.decodeFramesBuffer[channelId]).clear();
	}

	public static String getFileSize(File file){
		if(file == null){
			// A null file gives "0Kb", which differs from the "#.00" format FormetFileSize would
			// produce for zero length.
			return "0Kb";
		}
		return FormetFileSize(file.length());
	}

	public static String FormetFileSize(long fileS) {  
		// Every unit uses binary steps of 1024. The pattern "#.00" gives 1536 as "1.50Kb" and 0 as
		// ".00B", with no leading zero.
		DecimalFormat df = new DecimalFormat("#.00");  
		String fileSizeString = "";  
		if (fileS < 1024) {  
			fileSizeString = df.format((double) fileS) + "B";  
		} else if (fileS < 1048576) {  
			fileSizeString = df.format((double) fileS / 1024) + "Kb";  
		} else if (fileS < 1073741824) {  
			fileSizeString = df.format((double) fileS / 1048576) + "M";  
		} else {  
			fileSizeString = df.format((double) fileS / 1073741824) + "G";  
		}  
		return fileSizeString;  
	}  
}

package com.telrano.kandianbao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpUtil {
   static  String TAG="FtpUtil";
   public static Bitmap getImageBitmapFromUrl(String ftpUrl){
		return getImageBitmapFromUrl(ftpUrl, 21);
   }

   /**
    * Fetches the picture on the given port; a "host:port" in the URL names the port itself.
    */
   public static Bitmap getImageBitmapFromUrl(String ftpUrl, int port){
		String url = null;
		String username=null;
		String password=null;
		String filepath =null;
		FTPClient con = null;
		// ftp://用户名:密码@主机/路径
		String[] arr = ftpUrl.split("/");
		String[] accountAndHost = arr[2].split("@");
		url = accountAndHost[1];
		if (url.contains(":")) {
			port = Integer.parseInt(url.substring(url.indexOf(':') + 1));
			url = url.substring(0, url.indexOf(':'));
		}
		String[] account = accountAndHost[0].split(":");
		username = account[0];
		password = account[1];
		filepath = arr[3];
		for (int i = 4; i < arr.length; i++) {
			filepath = filepath + "/" + arr[i];
		}
		Bitmap b = null;
		con = new FTPClient();
		try {
			con.connect(url, port);
			con.login(username,password);

			// Passive mode and binary type are set before the transfer so the image bytes arrive
			// without line-ending translation.
			con.enterLocalPassiveMode();
			con.setFileType(FTP.BINARY_FILE_TYPE);
			InputStream is = con.retrieveFileStream(filepath);
			// A null stream means the transfer could not be started; the finally block still logs
			// out and disconnects.
			if (is == null) {
				return null;
			}
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int read = 0;
			byte[] buffer = new byte[512];
			while ((read = is.read(buffer)) > 0) {
				baf.append(buffer, 0, read);
			}

			// b stays null if decoding fails or an IOException occurs, so the method returns null
			// in those cases.
			b =BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.length());

			is.close();

		} catch (IOException e) {
			L.e(TAG, "Error: " + e.getMessage());
			e.printStackTrace();
		}
		finally{
			try {
				if(con.isConnected()) {
					con.logout();
					con.disconnect();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}

		return b;
	}

}

/*
 * File helpers for external storage: one saves a bitmap as a PNG under the DCIM/Camera folder, the
 * other copies a file byte for byte. Both report failure by returning false instead of throwing.
 */
package com.telrano.kandianbao.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FUtils
{

    /**
     * 保存bitmap到本地
     * 
     * @param mBitmap
     * @return 返回false 为异常
     */
    public static boolean saveBmp2Gallery(Bitmap mBitmap, String bitName)
    {
        // 取得当前sd的工作目录
        String fileName;
        File file;
        String baseDir = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // The name gets .png appended, and an existing file with that name is overwritten. The
        // Camera folder is not created here, so if it is missing the stream fails and the method
        // returns false.
        fileName = baseDir + bitName + ".png";

        FileOutputStream fOut = null;
        boolean bmpflag=false;
        try
        {
            file = new File(fileName);
            String path = file.toString();
            fOut = new FileOutputStream(path);
            bmpflag = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        }
        catch (Exception e)
        {
            e.getStackTrace();
            return false;
		}finally {
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        // True only when compress() reported success; the finally block closes the stream on every
        // path.
        return bmpflag;
    }

    /**
     * 复制文件
     * 
     * @param oldPath 源文件
     * @param newPath 复制到的文件
     * @return 是否复制成功
     */
    public static boolean copySdcardFile(String oldPath, String newPath)
    {
        InputStream instream = null;
        FileOutputStream fs = null;
        try
        {
            int byteread = 0;// 读取的字节数

            instream = new FileInputStream(oldPath);
            // Creates the destination's parent directories first. A newPath with no parent makes
            // getParentFile() return null, and the resulting NullPointerException is caught below
            // and returned as false.
            new File(newPath).getParentFile().mkdirs();
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read() returns -1 at end of file.
            while ((byteread = instream.read(buffer)) > 0)
            {
                fs.write(buffer, 0, byteread);
            }
            instream.close();
            fs.close();
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if (instream != null)
            {
                try
                {
                    instream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when every read and write succeeded, since any exception returns false
        // first.
        return true;
    }

}

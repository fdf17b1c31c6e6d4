/*
 * Bitmap helpers for writing a bitmap to a JPEG file, blurring a bitmap with RenderScript, and
 * loading a picture from a content Uri. The loader scales the picture toward 480x800 and then
 * hands it to compressImage(), which squeezes its JPEG encoding to about 100 KB; the other methods
 * stand alone.
 */
package com.telrano.kandianbao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;

import com.videogo.exception.InnerException;
import com.videogo.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
  public static void saveCapturePictrue(String savePath,Bitmap bitmap) throws InnerException {

    if (TextUtils.isEmpty(savePath)) {
      LogUtil.d("EZUtils", "saveCapturePictrue file is null");
      return;
    }
    File capturefile  = new File(savePath);
    File dir = capturefile.getParentFile();
    // Creates the parent directories when they are missing or when a plain file sits at that path.
    if(dir!=null && (!dir.exists()||dir.isFile())){
      dir.mkdirs();
    }
    FileOutputStream fos = null;
    try{
      if(TextUtils.isEmpty(savePath)) {
        return;
      }
      fos = new FileOutputStream(capturefile);
      // Writes JPEG at quality 100. On FileNotFoundException or IOException the stack trace is
      // printed and the method returns without telling the caller.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    }catch (FileNotFoundException e) {
      e.printStackTrace();
      return ;
    }catch (IOException e) {
      e.printStackTrace();
      return ;
    }finally{
      if(fos!=null){
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Blurs source in place: the blurred pixels are copied back into source, which is also the
   * return value, so the caller's bitmap is changed. Element.U8_4 means four 8-bit channels, as in
   * ARGB_8888, and ScriptIntrinsicBlur accepts radii above 0 up to 25.
   */
  public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
    RenderScript rs = RenderScript.create(context);
    Log.i("BitmapUtil", "scale size:" + source.getWidth() + "*" + source.getHeight());
    Allocation input = Allocation.createFromBitmap(rs, source);
    Allocation output = Allocation.createTyped(rs, input.getType());
    ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    script.setInput(input);
    script.setRadius(radius);
    script.forEach(output);
    output.copyTo(source);
    rs.destroy();
    return source;
  }

  public static Bitmap getBitmapFormUri(Context ac, Uri uri) throws FileNotFoundException, IOException {
    InputStream input = ac.getContentResolver().openInputStream(uri);
    BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
    onlyBoundsOptions.inJustDecodeBounds = true;
    onlyBoundsOptions.inDither = true;//optional
    onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
    // This first pass reads only the dimensions and consumes the stream, so a second stream is
    // opened from the same Uri for the real decode.
    BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
    input.close();
    int originalWidth = onlyBoundsOptions.outWidth;
    int originalHeight = onlyBoundsOptions.outHeight;
    // The decoder reports -1 when it cannot read the image, and the method then returns null.
    if ((originalWidth == -1) || (originalHeight == -1))
      return null;
    //图片分辨率以480x800为标准
    float hh = 800f;//这里设置高度为800f
    float ww = 480f;//这里设置宽度为480f
    //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
    int be = 1;//be=1表示不缩放
    // The scale factor comes from the longer side: 1920x1080 gives (int)(1920/480) = 4, 1080x1920
    // gives (int)(1920/800) = 2, and anything within 480x800 keeps 1. The decoder rounds
    // inSampleSize down to a power of two, so 3 acts as 2.
    if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
      be = (int) (originalWidth / ww);
    } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
      be = (int) (originalHeight / hh);
    }
    if (be <= 0)
      be = 1;
    //比例压缩
    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    bitmapOptions.inSampleSize = be;//设置缩放比例
    bitmapOptions.inDither = true;//optional
    bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
    input = ac.getContentResolver().openInputStream(uri);
    Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
    input.close();
    return compressImage(bitmap);//再进行质量压缩
  }


  /**
   * Re-encodes at quality 100, 90, 80 and so on until the JPEG is at most 100 KB (length/1024 no
   * more than 100) or quality has passed 0, then decodes the last encoding. Pixel dimensions stay
   * the same; only the detail lost to JPEG compression changes.
   */
  public static Bitmap compressImage(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    int options = 100;
    while ( baos.toByteArray().length / 1024>100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
      baos.reset();//重置baos即清空baos
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
      options -= 10;//每次都减少10
    }
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
  }
}

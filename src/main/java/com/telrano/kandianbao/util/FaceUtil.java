/*
 * Reports whether Android's FaceDetector finds at least one face in a bitmap.
 */
package com.telrano.kandianbao.util;

import android.graphics.Bitmap;
import android.media.FaceDetector;

public class FaceUtil {

	static int MAX_FACE_NUM = 1;
	
	public static boolean hasFace(Bitmap bitmap){
        // FaceDetector works only on RGB_565 bitmaps, so a copy in that format is made and the
        // caller's bitmap is left as it is. The search stops at MAX_FACE_NUM faces.
        Bitmap faceCroppedBmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector detector = new FaceDetector(faceCroppedBmp.getWidth(), faceCroppedBmp.getHeight(), MAX_FACE_NUM);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACE_NUM];
        int hasFaceCount = detector.findFaces(faceCroppedBmp, faces);
		if(hasFaceCount>0)
			return true;
        else 
        	return false;
	}
	
}

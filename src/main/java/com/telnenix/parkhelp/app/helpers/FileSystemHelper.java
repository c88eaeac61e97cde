/*
 * Writes and reads bitmaps as files in a private app directory named by imageFolderName, which
 * getDir creates when absent. Saving and loading meet only through the same folder and file names.
 */
package com.telnenix.parkhelp.app.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSystemHelper {

	public static String saveBitmapToInternalSorage(Context ctx, Bitmap bitmapImage, String imageFolderName, String image_name){
		ContextWrapper cw = new ContextWrapper(ctx);
		File directory = cw.getDir(imageFolderName, Context.MODE_PRIVATE);
		File mypath=new File(directory,image_name);

		FileOutputStream fos = null;
		try {         

			fos = new FileOutputStream(mypath);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// The folder path comes back, not the file path, and it is returned even when writing
		// failed.
		return directory.getAbsolutePath();
	}

	public static Bitmap loadBitmapFromStorage(Context ctx, String imageFolderName, String image_name){
		Bitmap bitmap = null;
		try {
			ContextWrapper cw = new ContextWrapper(ctx);
			File directory = cw.getDir(imageFolderName, Context.MODE_PRIVATE);
			File f = new File(directory, image_name);
			FileInputStream in = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (IOException e) 
		{
		}
		// Null when the file is missing, reading fails, or the bytes cannot be decoded.
		return bitmap;
	}

}

package com.telnenix.parkhelp.app.helpers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Persists a single binary blob under a fixed name in the app's internal files folder.
 */
public class SessionPersistHelper {

	private Context 	mContext = null;
	
	private static final String INSTALLATION = "parkhelp_data.ser";

	public SessionPersistHelper(Context c) {
		mContext = c;
		// The path is fixed here, so every method works on the same file.
		installation_file = new File(mContext.getFilesDir(), INSTALLATION);
	}

	File installation_file;

	/**
	 * Return whether the installation file doesn't exist yet
	 * 
	 * @return True if the installation file doesn't exist, false otherwise.
	 * */
	public boolean isFirstInstallation() {
		return !installation_file.exists();
	}

	/**
	 * Read all the file in binary mode
	 * 
	 * @return Bytes of the file
	 * 
	 * @throws IOException
	 * */
	public byte[] readFile() throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation_file, "r");
		// The whole file is read into one array. The file must exist, or FileNotFoundException is
		// thrown; check isFirstInstallation first.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return bytes;
	}

	/**
	 * Write a byte array in a file
	 * 
	 * @param data
	 *            Byte array to persist in the file
	 * @return True if the file was written, false otherwise
	 * 
	 * @throws IOException
	 * */
	public boolean writeFile(byte[] data) throws IOException {
		FileOutputStream out = null;
		try {			
			// Replaces any previous content. Every failure is caught and reported as false,
			// although IOException is declared.
			out = new FileOutputStream(installation_file);
			out.write(data);
		    out.close();
		    return true;
		} catch (Exception ex) {
			Log.v("ERROR", "Can't write config file: " + ex.getMessage());
			if (out != null) try { out.close(); } catch (IOException e) {}
			return false;
		}
	}

	/**
	 * Delete the installation file
	 * 
	 * @return True if was successfully deleted, false otherwise
	 * */
	public boolean removeFile() {
		boolean r = false;
		try{
			// delete() reports failure by returning false, so the empty-file fallback runs only
			// when it throws. After that fallback the file still exists and isFirstInstallation
			// stays false.
			r = installation_file.delete();
		}catch(Exception ex){
			// si no, dejamos el contenido vacío
			try{
				writeFile(new byte[0]);
				r = true;
				return r;
			}catch(Exception ex2){
			}
		}
		return r;
	}
}

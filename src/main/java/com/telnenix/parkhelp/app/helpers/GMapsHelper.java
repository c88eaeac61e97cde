package com.telnenix.parkhelp.app.helpers;

import android.util.Log;

public class GMapsHelper {

	public static int normalizeZoom(int zoom){
		return zoom;
	}

	public static int desnormalizeZoom(int zoom){
		if(zoom == 0){
			zoom = 0;
		}else{
			try{
				// Integer math scales by 1.9 and drops the fraction: 10 gives 19 and 5 gives 9; a
				// negative result becomes 0.
				zoom = zoom * 19 / 10;
				if(zoom < 0){
					zoom = 0;
				}
			}catch(Exception ex){
				Log.d("ERROR", "Atenci\u00f3n a este error de zoom, hay que controlarlo !!!!!!!!");
			}
		}
		return zoom;
	}
}

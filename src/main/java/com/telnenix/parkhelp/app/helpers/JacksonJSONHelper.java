/*
 * Helpers for JSON and dates. They give a Jackson mapper preset with a year-first date format and
 * two ways to turn string lists into JSON arrays. A day-first formatter turns dates into text.
 */
package com.telnenix.parkhelp.app.helpers;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class JacksonJSONHelper {

	public static ObjectMapper Initialize(){
		ObjectMapper objectMapper = new ObjectMapper();
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		objectMapper.setDateFormat(df);
		return objectMapper;
	}
	
	public static String ListToJSON(List<String> data){
		String json = "[";
	    for(String s: data){
	    	// A length of 1 means only "[" has been written, so the first item gets no leading
	    	// comma: a list of a and b becomes ["a","b"], and an empty list gives [].
	    	if(json.length()==1){
	    		json += "\""+s+"\"";
	    	}else{
	    		json += ",\""+s+"\"";
	    	}
	    }
	    json += "]";
	    return json;
	}
	
	public static JSONArray ListToJSONArray(List<String> data){
		JSONArray json = new JSONArray();
	    for(String s: data){
	    	json.put(s);
	    }
	    return json;
	}
	
	public static String getStringDate(Date d){
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return df.format(d);
	}
	
}

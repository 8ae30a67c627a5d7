/*
 * Keeps a small JSON record of the form {"data":{"id","skin","type","buyflag"}} in an app-private
 * file and copies its values into UtilBean. The constructor reads the file once and pushes the
 * stored values into UtilBean. change checks new values, pushes them, and writes them through
 * save. Each getXByFile reader re-reads and re-parses the whole file and returns a fixed default
 * when the content is empty or cannot be parsed. All file access goes through readFile and
 * writeFile, which open the file with the context from UtilBean.getHLuaContext.
 */
package com.ixderia.mm;

import android.content.Context;

import com.ixderia.util.UtilBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MMRecord {
	/**
	 * File name relative to the app's private files directory.
	 */
	private static String MM_FILE = "mm.txt"; 
		
	public MMRecord(Context ctx) 
	{
		String jsonData = null;
		// These defaults stay local, so an empty or missing file leaves UtilBean untouched.
		int probId = -1;
		int skin = 2;
		try {
			jsonData = readFile(MM_FILE);	
			if (jsonData!=null && jsonData.length()>0)
			{
				JSONObject json = new JSONObject(jsonData);;
				JSONObject data = json.getJSONObject("data");
				probId = data.getInt("id");
				skin = data.getInt("skin");
				// Id and skin are pushed before buyflag and type are read, so a JSONException from
				// a missing "buyflag" key still leaves them set.
				UtilBean.setMMPayId(probId);
				UtilBean.setMMSkin(skin);
				String buyFlag = data.getString("buyflag");
				if(buyFlag!=null){
					// Only "1" or "2" is accepted; any other value keeps UtilBean's current flag.
					if(buyFlag.equals("1") || buyFlag.equals("2") )
						UtilBean.setFee_buyFlag(buyFlag);
				}
				String type = data.getString("type");
				if(type!=null){
					if(type.equals("nj") || type.equals("mm") )
						UtilBean.setFee_yd(type, true);
				}
			}
		} catch (IOException e) {
			UtilBean.writeDebugLog("read mm.txt exception:"+e.getMessage());
		} catch (JSONException e) {
			UtilBean.writeDebugLog("read mm id from json exception:"+e.getMessage());
		}
	}

	public static void change(int id, int skin, String type, String buyFlag) {
		// Valid ranges are id 1..6, skin 1..3 and buyFlag "1" or "2"; any miss returns with
		// nothing changed, e.g. change(3, 4, "mm", "1") stops at the skin check.
		if(id<1 || id >6)
			return;
		if(skin<1 || skin >3)
			return;
		if(null != buyFlag ){
			if(buyFlag.equals("1") || buyFlag.equals("2") )
				;
			else
				return ;
		}else{
			return;
		}	
		UtilBean.setMMSkin(skin);
		// Type is passed on unchecked, with false where the constructor passes true.
		UtilBean.setFee_yd(type, false);
		UtilBean.setFee_buyFlag(buyFlag);
		// The id is only written to the file, not pushed to UtilBean.
		save(id, skin, type, buyFlag);
	}
	
	public static String getBuyFlagByFile() {
		
		String jsonData = null; 
		try {
			jsonData = readFile(MM_FILE);
			if (jsonData!=null && jsonData.length()>0) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject data = json.getJSONObject("data");
				String  flag = data.getString("buyflag");
				if(flag!=null){
					if(flag.equals("1"))
						return flag;
					if(flag.equals("2"))
						return flag;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Default when the file is empty, cannot be parsed, or holds a flag other than "1" or "2".
		return "1";
	}
	
	public static int getNumberByFile() {
		
		String jsonData = null; 
		try {
			jsonData = readFile(MM_FILE);
			if (jsonData!=null && jsonData.length()>0) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject data = json.getJSONObject("data");
				// A missing "id" key throws and ends in -1.
				return data.getInt("id");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static int getSkinByFile() {
		
		String jsonData = null; 
		try {
			jsonData = readFile(MM_FILE);
			if (jsonData!=null && jsonData.length()>0) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject data = json.getJSONObject("data");
				return data.getInt("skin");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same default skin as the constructor's.
		return 2;
	}
	
	public static String getTypeByFile() {
		
		String jsonData = null; 
		try {
			jsonData = readFile(MM_FILE);
			if (jsonData!=null && jsonData.length()>0) {
				JSONObject json = new JSONObject(jsonData);
				JSONObject data = json.getJSONObject("data");
				String  type = data.getString("type");
				if(type!=null){
					if(type.equals("nj"))
						return type;
					if(type.equals("mm"))
						return type;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "mm";
	}
	
	public static String readFile(String fileName) throws IOException {
		String res = "";
		FileInputStream fin = null;
		try {
			fin = UtilBean.getHLuaContext().openFileInput(fileName);
			if (fin!=null) {
				// available() is taken as the whole file length, and one read fills the buffer.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
			}
		} catch (Exception e) {
			UtilBean.writeDebugLog("readFile exception: "+e.getMessage());
		} finally {
			if (fin!=null) 
				fin.close();
		}
		return res;
	}
	
	public static void save(int numberId, int skin, String type, String buyFlag) {
		                                 		
		// A -1 or null argument means keep the stored value: save(-1, 3, null, null) rewrites only
		// the skin and reads the other three fields from the file.
		if(-1 == numberId)
			numberId = getNumberByFile();
		if(-1 == skin)
			skin = getSkinByFile();
		if(null == type)
			type = getTypeByFile();
		if(buyFlag == null)
			buyFlag = getBuyFlagByFile();
		String json = toJSON(numberId,skin, type, buyFlag);
		
		// toJSON returns "" after a JSONException, which skips the write and keeps the old file.
		if (json.length()>0) {
			try {
				writeFile(MM_FILE, json);
			} catch (IOException e) {
				UtilBean.writeDebugLog("writeFile exception: "+e.getMessage());
			}		
		}
		
	}
	
	public static String toJSON(int id, int skin, String type, String buyFlag){
		
		String result = "";
		try {
			JSONObject body = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("id", id);
			data.put("skin", skin);
			data.put("type", type);
			data.put("buyflag", buyFlag);
			body.put("data", data);
			result = body.toString();
		} catch (JSONException e) {
			System.out.println("toJSON exception: " + e.getMessage());
		}
		
		return result;
	}
	
	
	/**
	 * Writes the content to the app's private file.
	 * @param fileName
	 * @param fileContent
	 * @throws IOException
	 */
	public static void writeFile(String fileName, String fileContent) throws IOException {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces the file's content instead of appending; failures are logged
			// here and not rethrown.
			fos = UtilBean.getHLuaContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(fileContent.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			UtilBean.writeDebugLog("writeFile exception: "+e.getMessage());
		}
	}

}

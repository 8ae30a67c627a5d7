/*
 * Keeps two files through UtilBean: default.txt holds string control values, and operators.txt
 * holds an integer flag for each key. The constructor loads both into UtilBean. change and the
 * save overloads push new values into UtilBean and then rewrite the files. Each file is always
 * written whole, so any save replaces every key in it. Reads tolerate a missing file because
 * readFile returns an empty string, but a missing key ends parsing at that key.
 */
package com.ixderia.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persists fee-control settings in two private JSON files, each shaped {"data":{...}}, and loads
 * them into UtilBean. Every read and write goes through UtilBean.getHLuaContext().
 */
public class RecordUtil {
	private static final String TAG = RecordUtil.class.getName();
	private static String DEFAULT_FILE = "default.txt";
	private static String OPERATORS_FILE = "operators.txt";

	public RecordUtil(Context context) {
		// Default settings load first, then the operator map goes to UtilBean with false; the
		// Context argument is not read here.
		readDefaultRecord();
		HashMap<String, Integer> hm = readOperatorRecord();
		UtilBean.setFeeHm(hm, false);
	}

	/**
	 * 读取默认该读取的
	 */
	public static void readDefaultRecord() {
		try {
			String strData = readFile(DEFAULT_FILE);
			if (strData != null && strData.length() > 0) {
				JSONObject obj = new JSONObject(strData);
				obj = obj.getJSONObject("data");

				// getString throws when a key is absent, which skips every later key, so settings
				// read earlier remain applied and later ones keep their current UtilBean values.
				String buttonCtrl = obj.getString("buttonCtrl");
				// Only 1, 2 or 3 is accepted; any other value leaves the current button setting
				// untouched.
				if (buttonCtrl != null
						&& (buttonCtrl.equals("1") || buttonCtrl.equals("2") || buttonCtrl
								.equals("3"))) {
					UtilBean.setFeeButtonCtrl(buttonCtrl);
				}

				String clewCtrl = obj.getString("clewCtrl");

				if (clewCtrl != null) {
					UtilBean.setFeeClewCtrl(clewCtrl);
				}

				String ydCtrl = obj.getString("ydCtrl");

				// ydCtrl must be nj or mm, and dxCtrl on the next check must be ayx or adm;
				// clewCtrl, propsCtrl and goldCtrl take any string.
				if (ydCtrl != null && (ydCtrl.equals("nj") || ydCtrl.equals("mm"))) {
					UtilBean.setFeeYDCtrl(ydCtrl);
				}

				String dxCtrl = obj.getString("dxCtrl");

				if (dxCtrl != null && (dxCtrl.equals("ayx") || dxCtrl.equals("adm"))) {
					UtilBean.setFeeDXCtrl(dxCtrl);
				}
				// same key as written by toJSON
				String sure = obj.getString("secondsure");
				if (sure != null && (sure.equals("1") || sure.equals("0"))) {
					UtilBean.setSecondSure(sure.equals("1"));
				}

				String propsCtrl = obj.getString("propsCtrl");
				if (propsCtrl != null) {
					UtilBean.setFeePropsCtrl(propsCtrl);
				}

				String goldCtrl = obj.getString("goldCtrl");
				if (goldCtrl != null) {
					UtilBean.setFeeGoldCtrl(goldCtrl);
				}
			}
		} catch (IOException e) {
			UtilImpl.log(TAG, "read file exception:" + e.getMessage());
		} catch (JSONException e) {
			UtilImpl.log(TAG, "json exception:" + e.getMessage());
		}

	}

	/**
	 * 读取计费点的记录
	 */
	public static HashMap<String, Integer> readOperatorRecord() {
		HashMap<String, Integer> mapOperators = new HashMap<String, Integer>();
		try {
			String strData = readFile(OPERATORS_FILE);
			if (strData != null && strData.length() > 0) {
				JSONObject obj = new JSONObject(strData);
				obj = obj.getJSONObject("data");

				// getInt throws on the first missing key, so the returned map then holds only the
				// keys put before it.
				mapOperators.put("mm", obj.getInt("mm"));
				mapOperators.put("nj", obj.getInt("nj"));
				mapOperators.put("lt", obj.getInt("lt"));
				mapOperators.put("ayx", obj.getInt("ayx"));
				mapOperators.put("beijing", obj.getInt("beijing"));
				mapOperators.put("secondsure", obj.getInt("secondsure"));
			} else {
				// An empty or absent file enables all six operator keys with the value 1.
				mapOperators.put("mm", 1);
				mapOperators.put("nj", 1);
				mapOperators.put("lt", 1);
				mapOperators.put("ayx", 1);
				mapOperators.put("beijing", 1);
				mapOperators.put("secondsure", 1);
			}

		} catch (IOException e) {
			UtilImpl.log(TAG, "read operators.txt exception:" + e.getMessage());
		} catch (JSONException e) {
			UtilImpl.log(TAG, "read operators  json exception:" + e.getMessage());
		}

		return mapOperators;
	}

	/**
	 * 写文件
	 * 
	 * @param fileName
	 * @param writestr
	 * @throws IOException
	 */
	public static void writeFile(String fileName, String writestr) throws IOException {

		FileOutputStream fout = null;

		try {
			// MODE_PRIVATE replaces any existing file rather than appending to it.
			fout = UtilBean.getHLuaContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			// Failures are logged here and not rethrown, so callers' IOException handlers do not
			// see them.
			UtilImpl.log(TAG, "writeFile exception: " + e.getMessage());
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存运营商的记录
	 */
	public static void save(String ydCtrl, String dxCtrl, String buttonCtrl,
			String clewCtrl, String propsCtrl, String goldCtrl) {
		// Each null argument is filled with the value already in default.txt, or with the given
		// fallback. For example, save("nj", null, ...) keeps a stored dxCtrl of "adm". Each
		// fallback rereads the file.
		if (ydCtrl == null) {
			ydCtrl = getStringByFile(DEFAULT_FILE, "ydCtrl", "mm");
		}

		if (dxCtrl == null) {
			dxCtrl = getStringByFile(DEFAULT_FILE, "dxCtrl", "ayx");
		}

		if (buttonCtrl == null) {
			buttonCtrl = getStringByFile(DEFAULT_FILE, "buttonCtrl", "1");
		}

		if (clewCtrl == null) {
			clewCtrl = getStringByFile(DEFAULT_FILE, "clewCtrl", "1");
		}

		if (propsCtrl == null) {
			propsCtrl = getStringByFile(DEFAULT_FILE, "propsCtrl", "1");
		}

		if (goldCtrl == null) {
			goldCtrl = getStringByFile(DEFAULT_FILE, "goldCtrl", "1");
		}
		String secondSure;
		// secondsure always comes from UtilBean's current state, not from a parameter.
		if (UtilBean.getSecondSure()) {
			secondSure = "1";
		} else {
			secondSure = "0";
		}

		String data = toJSON(ydCtrl, dxCtrl, buttonCtrl, clewCtrl, propsCtrl, goldCtrl,
				secondSure);

		if (data.length() > 0) {
			try {
				writeFile(DEFAULT_FILE, data);
			} catch (IOException e) {
				UtilImpl.log(TAG, "writeFile exception: " + e.getMessage());
			}
		}
	}

	public static void save(HashMap<String, Integer> hm) {

		// The map is written as-is; readOperatorRecord needs all six keys present to load it
		// fully.
		String data = toJSON(hm);

		if (data.length() > 0) {
			try {
				writeFile(OPERATORS_FILE, data);
			} catch (IOException e) {
				UtilImpl.log(TAG, "writeFile exception: " + e.getMessage());
			}
		}
	}

	/**
	 * 读文件
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public static String readFile(String fileName) throws IOException {

		String strData = "";
		FileInputStream fin = null;
		try {

			// Any failure to open or read, including a file that does not exist yet, is caught and
			// yields the empty string.
			fin = UtilBean.getHLuaContext().openFileInput(fileName);
			if (fin != null) {
				// The buffer is sized from available(), and its bytes are decoded as UTF-8.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				strData = EncodingUtils.getString(buffer, "UTF-8");
			}
		} catch (Exception e) {
			UtilImpl.log(TAG, "readFile exception: " + e.getMessage());
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return strData;
	}

	public static String toJSON(String ydCtrl, String dxCtrl, String buttonCtrl,
			String clewCtrl, String propsCtrl, String goldCtrl, String secondSure) {
		String s = "";
		try {
			JSONObject obj = new JSONObject();
			JSONObject data = new JSONObject();
			// These key names must match those read by readDefaultRecord and getStringByFile.
			data.put("ydCtrl", ydCtrl);
			data.put("dxCtrl", dxCtrl);
			data.put("buttonCtrl", buttonCtrl);
			data.put("clewCtrl", clewCtrl);
			data.put("propsCtrl", propsCtrl);
			data.put("goldCtrl", goldCtrl);
			data.put("secondsure", secondSure);
			obj.put("data", data);

			s = obj.toString();
		} catch (JSONException e) {
			UtilImpl.log(TAG, "toJSON exception: " + e.getMessage());
		}
		return s;
	}

	public static String toJSON(HashMap<String, Integer> hm) {
		String s = "";
		try {
			JSONObject obj = new JSONObject();
			JSONObject data = new JSONObject();
			// Every map entry becomes an integer field under "data".
			for (String tmp : hm.keySet()) {
				data.put(tmp, hm.get(tmp));
			}

			obj.put("data", data);

			s = obj.toString();
		} catch (JSONException e) {
			UtilImpl.log(TAG, "toJSON exception: " + e.getMessage());
		}
		return s;
	}

	public static void change(String ydCtrl, String dxCtrl,
			String buttonCtrl, String clewCtrl, String propsCtrl, String goldCtrl) {
		// UtilBean is updated before persisting; a null argument still reaches its setter, while
		// save writes the stored value instead.
		UtilBean.setFeeYDCtrl(ydCtrl);
		UtilBean.setFeeDXCtrl(dxCtrl);
		UtilBean.setFeeButtonCtrl(buttonCtrl);
		UtilBean.setFeeClewCtrl(clewCtrl);
		UtilBean.setFeePropsCtrl(propsCtrl);
		UtilBean.setFeeGoldCtrl(goldCtrl);
		
		save(ydCtrl, dxCtrl, buttonCtrl, clewCtrl, propsCtrl, goldCtrl);
	}

	
	/**
	 * Only default.txt is searched; def is returned when the file is empty or the key is missing
	 * or not an int.
	 */
	public static int getIntByFile(String name, int def){
		try {
			String strData = readFile(DEFAULT_FILE);
			if (strData != null && strData.length() > 0) {
				JSONObject obj = new JSONObject(strData);
				obj = obj.getJSONObject("data");
				
				def = obj.getInt(name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return def;
	}

	public static String getStringByFile(String strFile, String strName, String strDef) {
		try {
			String strData = readFile(strFile);
			if (strData != null && strData.length() > 0) {
				JSONObject obj = new JSONObject(strData);
				obj = obj.getJSONObject("data");
				
				// A missing key throws and falls through to strDef, the same result as an empty
				// file.
				String string = obj.getString(strName);
				if (string != null) {
					return string;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return strDef;
	}
}

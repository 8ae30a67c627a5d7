/*
 * Keeps payment settings (pay id, skin, type and four flags) as JSON of the form {"data":{...}} in
 * the app-private file mm.txt. The constructor loads the file and pushes accepted values into
 * UtilBean. change validates new values, updates UtilBean, then calls save, which fills
 * unspecified arguments from the current file before writeFile overwrites it. Every read and write
 * opens the file through UtilBean.getHLuaContext, so that context must be set before any call.
 */
package com.ixderia.pay;

import android.content.Context;

import com.ixderia.util.UtilBean;
import com.ixderia.util.UtilImpl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileRecord {
	private static final String TAG = FileRecord.class.getName();

	private static String MM_FILE = "mm.txt";

	public FileRecord(Context context) {
		try {
			String strData = readFile(MM_FILE);
			// An empty or missing file gives "" from readFile, so UtilBean keeps its current
			// values. A key missing from the JSON throws JSONException, which skips the remaining
			// fields after the earlier setters have already run.
			if (strData != null && strData.length() > 0) {
				JSONObject data = new JSONObject(strData);
				JSONObject obj = data.getJSONObject("data");

				int mmid = obj.getInt("id");
				UtilBean.setMMPayId(mmid);

				int mmskin = obj.getInt("skin");
				UtilBean.setMMSkin(mmskin);

				String buyflag = obj.getString("buyflag");
				// Only "1", "2" or "3" is accepted; any other value leaves the existing button
				// flag unchanged.
				if (buyflag != null
						&& (buyflag.equals("1") || buyflag.equals("2") || buyflag
								.equals("3"))) {
					UtilBean.setFee_btnFlag(buyflag);
				}

				String clewflag = obj.getString("clewflag");
				if (clewflag != null
						&& (clewflag.equals("0") || clewflag.equals("1"))) {
					UtilBean.setFee_clewFlag(clewflag);
				}

				String type = obj.getString("type");
				// The loaded type is applied with true, whereas change applies it with false.
				if (type != null && (type.equals("nj") || type.equals("mm")))
					UtilBean.setFee_yd(type, true);

				String steelflag = obj.getString("steelflag");
				if (steelflag != null
						&& (steelflag.equals("1") || steelflag.equals("0")))
					UtilBean.setFee_steelFlag(steelflag);

				String goldflag = obj.getString("goldflag");
				if (goldflag != null
						&& (goldflag.equals("1") || goldflag.equals("0")))
					UtilBean.setFee_goldFlag(goldflag);
			}
		} catch (IOException e) {
			UtilBean.writeDebugLog("read mm.txt exception:" + e.getMessage());
		} catch (JSONException e) {
			UtilBean.writeDebugLog("read mm id from json exception:"
					+ e.getMessage());
		}
	}

	/**
	 * Every exception, I/O included, is caught and logged here, so callers never actually receive
	 * the declared IOException. MODE_PRIVATE replaces the file's previous contents.
	 */
	public static void writeFile(String fileName, String writestr)
			throws IOException {
		try {
			FileOutputStream fout = UtilBean.getHLuaContext().openFileOutput(
					fileName, Context.MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();

			fout.write(bytes);
			fout.flush();
			fout.close();
		} catch (Exception e) {
			UtilBean.writeDebugLog("writeFile exception: " + e.getMessage());
		}
	}

	/**
	 * -1 for id or skin and null for any string mean keep the stored value, falling back to fixed
	 * defaults when the file has none. For example, save(-1, 3, null, "2", null, null, null) with
	 * a stored id of 4 writes id 4, skin 3, the stored type or "mm", buyflag "2", and the stored
	 * flags or "1".
	 */
	public static void save(int id, int skin, String type, String buyflag,
			String clewflag, String steelflag, String goldflag) {
		int intid = id == -1 ? getIntByFile("id", -1) : id;

		int skinid = skin == -1 ? getIntByFile("skin", 2) : skin;

		String typeid = type == null ? getStringByFile("type", "mm") : type;

		String buyflagid = buyflag == null ? getStringByFile("buyflag", "1")
				: buyflag;

		String clewflagid = clewflag == null ? getStringByFile("clewflag", "1")
				: clewflag;

		String steelflagid = steelflag == null ? getStringByFile("steelflag",
				"1") : steelflag;

		String goldflagid = goldflag == null ? getStringByFile("goldflag", "1")
				: goldflag;

		String data = toJSON(intid, skinid, typeid, buyflagid, clewflagid,
				steelflagid, goldflagid);
		// toJSON returns "" when building the JSON fails, so in that case the file is left
		// untouched.
		if (data.length() > 0) {
			try {
				FileRecord.writeFile(MM_FILE, data);
			} catch (IOException e) {
				UtilBean.writeDebugLog("writeFile exception: " + e.getMessage());
			}
		}
	}

	/**
	 * Returns "" when the file cannot be opened or read, because the exception is only logged. The
	 * whole file is read in one read call sized by available().
	 */
	public static String readFile(String fileName) throws IOException {
		String res = "";
		FileInputStream fin = null;
		try {
			fin = UtilBean.getHLuaContext().openFileInput(fileName);
			if (fin != null) {
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
			}
		} catch (Exception e) {
			UtilBean.writeDebugLog("readFile exception: " + e.getMessage());
		} finally {
			if (fin != null) {
				// close is the only step whose IOException can escape this method.
				fin.close();
			}
		}
		return res;
	}

	public static String toJSON(int id, int skin, String type, String buyflag,
			String clewflag, String steelflag, String goldflag) {
		try {
			JSONObject obj = new JSONObject();

			JSONObject data = new JSONObject();
			data.put("id", id);
			data.put("skin", skin);
			data.put("type", type);
			data.put("buyflag", buyflag);
			data.put("clewflag", clewflag);
			data.put("steelflag", steelflag);
			data.put("goldflag", goldflag);

			obj.put("data", data);

			return obj.toString();
		} catch (JSONException e) {
			UtilImpl.log(TAG, "toJSON exception: " + e.getMessage());
		}
		return "";
	}

	/**
	 * Applies the values only when number is 1 to 6, skin 1 to 3, btnflag "1" to "3" and clewflag
	 * "0" or "1"; otherwise it does nothing. type, steelflag and goldflag are not checked here.
	 * For example, change(2, 1, "mm", "3", "0", "1", "1") applies and saves, but a skin of 4
	 * changes nothing. number is not pushed to UtilBean and is only saved as the id.
	 */
	public static void change(int number, int skin, String type,
			String btnflag, String clewflag, String steelflag, String goldflag) {
		if (number >= 1 && number <= 6 && skin >= 1 && skin <= 3 && btnflag != null
				&& (btnflag.equals("1") || btnflag.equals("2") || btnflag.equals("3")) && clewflag != null
				&& (clewflag.equals("0") || clewflag.equals("1"))) {
			UtilBean.setMMSkin(skin);
			UtilBean.setFee_yd(type, false);
			UtilBean.setFee_btnFlag(btnflag);
			UtilBean.setFee_clewFlag(clewflag);
			UtilBean.setFee_steelFlag(steelflag);
			UtilBean.setFee_goldFlag(goldflag);

			save(number, skin, type, btnflag, clewflag, steelflag, goldflag);
		}
	}

	/**
	 * Returns def when the file is empty, or when the key is missing or not an int, because the
	 * JSON exception leaves res unchanged.
	 */
	public static int getIntByFile(String name, int def) {
		int res = def;
		try {
			String strData = readFile(MM_FILE);
			if (strData != null && strData.length() > 0) {
				JSONObject data = new JSONObject(strData);
				JSONObject obj = data.getJSONObject("data");
				res = obj.getInt(name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

	public static String getStringByFile(String name, String def) {
		String res = def;
		try {
			String strData = readFile(MM_FILE);
			if (strData != null && strData.length() > 0) {
				JSONObject data = new JSONObject(strData);
				JSONObject obj = data.getJSONObject("data");
				// org.json getString throws on a missing key rather than returning null, so def is
				// kept through the catch below.
				res = obj.getString(name);
				if (res == null) {
					res = def;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return res;
	}

}

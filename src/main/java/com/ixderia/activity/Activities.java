/*
 * Runs a limited-time purchase promotion by counting purchases per day against a daily cap. The
 * counts are kept in a static map from the local date string to a purchase count, and are saved as
 * JSON through RecordUtil. The constructor loads that file, which also replaces the static start
 * date, end date and on/off flag with the stored values. isOpenActivities checks the flag, then
 * the date window, then today's count. updateTimes raises today's count and writes the whole state
 * back. All state is static, so every instance and caller shares it.
 */
package com.ixderia.activity;

import com.ixderia.bubble.HelloLua;
import com.ixderia.util.RecordUtil;
import com.ixderia.util.UtilBean;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activities {

    //每日支持的最大次数
    private static int TOTAL_TIMES = 4;
    /**
     * Keyed by the date string from UtilBean.getLocalDate; each entry holds the purchases made on
     * that date. The constructor replaces this map with the one read from the file.
     */
    private static Map<String, Integer> mapData = new ConcurrentHashMap<String, Integer>();

    private static String FILE_NAME = "activities.txt";
    private static int activitiesFlag = 1;    //是否开启活动的开关
    private static String startDate = "20160205";    //活动开始日期
    private static String endDate = "20160215";        //活动结束日期

    public Activities() {
        // getMapByFile also overwrites startDate, endDate and activitiesFlag when the file has
        // them, so a saved file takes precedence over the defaults in the field initialisers.
        mapData = getMapByFile(FILE_NAME);

        for (String dateKey : mapData.keySet()) {
            System.out.println("wjx_test Activities() local date:" + dateKey + " - times:" + String.valueOf(mapData.get(dateKey)));
        }
    }

    /**
     * @return true : 打开活动(flag值开启，并在有效期内， 并且次数未被用完)， false：关闭活动
     */
    public static boolean isOpenActivities() {

        if (getActivitiesFlag() != 1) {
            return false;
        }

        if (!isEfficaciousDate()) {
            return false;
        }


        // Only today's entry decides the result. With TOTAL_TIMES 4, a count of 3 keeps the
        // activity open and a count of 4 closes it.
        String strLocalDate = UtilBean.getLocalDate();
        for (String date : mapData.keySet()) {
            if (!strLocalDate.equals(date)) {
                continue;
            }

            if (mapData.get(date) >= TOTAL_TIMES) {
                return false;
            } else {
                return true;
            }
        }

        // No entry for today means nothing has been bought yet today, so the activity counts as
        // open.
        return true;
    }

    public static int getActivitiesFlag() {
        return activitiesFlag;
    }

    public static void setActivitiesFlag(int in_activitiesFlag) {
        activitiesFlag = in_activitiesFlag;
    }

    //更新购买次数信息
    public static void updateTimes() {
        // Purchases made outside the start/end window leave the map and the file untouched.
        String strLocalDate = UtilBean.getLocalDate();

        if (!isEfficaciousDate())    //不在有限期内，不记录次数
        {
            return;
        }

        if (!mapData.isEmpty()) {
            boolean bIsDealwith = false;
            int nPayTimes = 0;
            for (String date : mapData.keySet()) {
                if (!date.equals(strLocalDate)) {
                    continue;
                }

                nPayTimes = mapData.get(date);
                // A count up to TOTAL_TIMES is incremented and stored back under the same key. A
                // larger count takes the else branch instead.
                if (nPayTimes <= TOTAL_TIMES) {
                    nPayTimes++;
                    mapData.remove(date);
                    mapData.put(strLocalDate, nPayTimes);
                    bIsDealwith = true;
                } else {        //当日次数超过总次数，则屏蔽活动所有的购买
                    // The flag change makes isOpenActivities return false from now on. The return
                    // skips save(), so this call writes neither the flag nor the count to the
                    // file.
                    Activities.setActivitiesFlag(0);    //关闭活动开关
                    HelloLua.buttonClick(502);
                    return;
                }
            }

            // The loop found no key equal to today, so today starts with one purchase.
            if (!bIsDealwith)    //比较之后，迟迟没有进入比较内部，则说明是新日期的，需要重新放入map
            {
                mapData.put(strLocalDate, 1);
            }
        } else {
            mapData.put(strLocalDate, 1);
        }

        // Writes the full map together with the dates and flag, replacing the file's previous
        // contents.
        save();    //保存在本地
    }

    private static void save() {
        JSONObject jsonData = mapToJSONObject(mapData);
        // mapToJSONObject always returns an object, so the write is attempted on every call.
        if (jsonData != null) {
            try {
                RecordUtil.writeFile(FILE_NAME, jsonData.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将map对象的信息转换成可存入文件中的JSONObject对象
     */
    public static JSONObject mapToJSONObject(Map<String, Integer> map) {
        // {"datesInfo":[{"date":..,"times":..}],"startDate":..,"endDate":..,"activitiesFlag":..}.
        // It never returns null.
        JSONObject jsonObj = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            Iterator<String> itData = map.keySet().iterator();
            while (itData.hasNext()) {
                JSONObject obj = new JSONObject();

                String date = itData.next();
                int times = map.get(date);

                obj.put("date", date);
                obj.put("times", times);

                jsonArray.put(obj);
            }

            jsonObj.put("datesInfo", jsonArray);
            jsonObj.put("startDate", startDate);
            jsonObj.put("endDate", endDate);
            jsonObj.put("activitiesFlag", activitiesFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * 读取各日的购买次数，map中保存的是：<日期,次数>
     */
    public static Map<String, Integer> getMapByFile(String strFile) {
        // Stays empty when the file is missing, empty or unreadable. Fields are read one at a
        // time, so a JSONException part-way through leaves the static dates or flag already
        // updated and the map only partly filled.
        Map<String, Integer> map = new ConcurrentHashMap<String, Integer>();
        String strDatas = null;

        try {
            strDatas = RecordUtil.readFile(strFile);
            // With a null or empty file the map stays empty and the static defaults are kept.
            if (strDatas != null && strDatas.length() > 0) {
                JSONObject jsonObj = new JSONObject(strDatas);

                if (jsonObj != null) {
                    startDate = jsonObj.getString("startDate");
                    endDate = jsonObj.getString("endDate");
                    activitiesFlag = jsonObj.getInt("activitiesFlag");

                    JSONArray jsonArray = jsonObj.getJSONArray("datesInfo");

                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String date = obj.getString("date");
                        int times = obj.getInt("times");
                        map.put(date, times);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    public static String getStartDate() {
        return startDate;
    }

    public static void setStartDate(String in_startDate) {
        startDate = in_startDate;
    }

    public static String getEndDate() {
        return endDate;
    }

    public static void setEndDate(String in_endDate) {
        endDate = in_endDate;
    }

    //判断当前系统日期是否在活动开始与活动结束时间之内的段
    public static boolean isEfficaciousDate() {
        // Both ends of the window are inclusive. For example, "20160210" lies inside
        // "20160205".."20160215", and "20160216" does not.
        String strLocalDate = UtilBean.getLocalDate();

        // The dates are compared as whole integers, so they only order correctly when the strings
        // share the same fixed-width digit layout. A non-numeric string throws
        // NumberFormatException.
        if (Integer.valueOf(strLocalDate) < Integer.valueOf(startDate)) {
            return false;
        }

        if (Integer.valueOf(strLocalDate) > Integer.valueOf(endDate)) {
            return false;
        }

        return true;
    }
}

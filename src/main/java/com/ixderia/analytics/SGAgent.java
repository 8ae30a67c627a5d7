/*
 * Static facade that collects analytics events and puts them on one shared EventQueue. init stores
 * the app key in Config, registers the device and prepares the session. It then starts a
 * background thread that builds the queue and queues a login event, and finally calls Starter.
 * Every event method first checks that the queue exists and otherwise prints to stderr and
 * returns. Because the queue is assigned on that background thread, it can still be null for a
 * short time after init returns. Pay events are flushed at once, while plain events are only added
 * to the queue.
 */
package com.ixderia.analytics;

import android.content.Context;
import android.os.Handler;

import com.ixderia.analytics.a.Event;
import com.ixderia.analytics.a.LoginEvent;
import com.ixderia.analytics.a.PayEvent;
import com.ixderia.analytics.b.Config;
import com.ixderia.analytics.b.Device;
import com.ixderia.analytics.b.EventQueue;
import com.ixderia.analytics.b.ExtraParams;
import com.ixderia.analytics.b.LocalStore;
import com.ixderia.analytics.b.Logger;
import com.ixderia.analytics.b.MessageHub;
import com.ixderia.analytics.b.Session;

import java.util.HashMap;

import org.json.JSONObject;

public class SGAgent {

    /**
     * Result codes that onPayEvent turns into the status strings "cancel", "suc" and "fail".
     */
    public class PayResult {

        public static final int CANCEL = -2;
        public static final int FAIL = -1;
        public static final int OK = 0;

    }

    /**
     * String identifiers for payment channels, kept here as constants.
     */
    public class PayMer {

        public static final String YDMM = "ydmm";
        public static final String UPAY = "upay";
        public static final String KUPAI = "kupai";
        public static final String KACHONG = "kachong";
        public static final String AIDM = "aidm";
        public static final String MGDM = "mgdm";
        public static final String EGAME = "egame";
        public static final String NJJD = "njjd";
        public static final String WECHAT = "wechat";
        public static final String OTHER = "other";
        public static final String LENOVO = "lenovo";
        public static final String HUAWEI = "huawei";
        public static final String OPPO = "oppo";
        public static final String VIVO = "vivo";
        public static final String QIHOO = "qihoo";
        public static final String WEIMI = "weimi";
        public static final String ALIPAY = "alipay";
        public static final String WAIDOUJIA = "wdj";
        public static final String NOCARD = "nocard";
        public static final String NOINIT = "noinit";        //未初始化
        public static final String WOSHOP = "woshop";
        public static final String UNKNOW = "unknow";
        public static final String SKY = "sky";
        public static final String YBK = "ybk";

    }

    /**
     * Stays null until the thread started by init assigns it. Every event method and isInitialized
     * treat null as "not initialised".
     */
    private static EventQueue queue = null;

    public static void setLogEnable(boolean isEnable) {
        Logger.enabled = isEnable;
    }

    public static void init(final Context context, String appKey,
                            final boolean isDebug) {
        Config.appKey = appKey;

        Device.register(context);
        Session.prepare();
        // The queue and the initial login event are created only once. Later init calls still
        // update the app key, device and session, and call Starter again.
        if (queue == null) {

            // The EventQueue is built on a new thread from the supplied Context, so init returns
            // without waiting for it.
            new Thread(new Runnable() {
                public final void run() {
                    queue = new EventQueue(context);
                    LoginEvent loginEvent = new LoginEvent();
                    queue.add(loginEvent);
                }
            }).start();
        }

        Starter.start(context, isDebug);

    }

    public static void init(final Context context, String appKey,
                            final boolean isDebug, HashMap<String, String> extraMap) {
        Config.appKey = appKey;

        Device.register(context);
        Session.prepare();

        // Extra parameters are stored before the queue exists, so they are already in place when
        // the first login event is queued.
        ExtraParams.set(extraMap);
        if (queue == null) {
            new Thread(new Runnable() {
                public final void run() {
                    queue = new EventQueue(context);
                    LoginEvent loginEvent = new LoginEvent();
                    queue.add(loginEvent);
                }
            }).start();
        }
        Starter.start(context, isDebug);
    }

    public static boolean isInitialized() {
        return queue != null;
    }

    public static void onEvent(Context context, String eventID) {
        if (queue == null) {
            System.err.println("init must be called before onEvent");
            return;
        }
        // Has no params, unlike the overload below, which attaches the given JSONObject.
        Event event = new Event();
        event.eventId = eventID;
        queue.add(event);

    }

    public static void onEvent(Context context, String eventID,
                               final JSONObject params) {
        if (queue == null) {
            System.err.println("init must be called before onEvent");
            return;
        }
        Event event = new Event();
        event.eventId = eventID;
        event.params = params;
        queue.add(event);
    }

    public static void onPayEvent(String orderId, String skuId, int result,
                                  String price, String currency, String remark, int num) {
        if (queue == null) {
            System.err.println("init must be called before onPayEvent");
            return;
        }
        long timetamp = System.currentTimeMillis();
        String status = "fail";
        // A result outside the three codes keeps the default "fail". For example, result 5 is
        // recorded as "fail".
        switch (result) {
            case PayResult.CANCEL:
                status = "cancel";
                break;
            case PayResult.OK:
                status = "suc";
                break;
            case PayResult.FAIL:
                status = "fail";
                break;
            default:
                break;
        }
        // Only orderId and skuId are replaced by "" when null; price, currency and remark are
        // passed on unchanged.
        if (orderId == null)
            orderId = "";
        if (skuId == null)
            skuId = "";
        PayEvent event = new PayEvent(orderId, skuId, status,
                price, currency, remark, num);
        queue.add(event);
        // Flushing right after adding sends pay events without waiting for the queue's normal
        // schedule.
        queue.flush();
    }

    public static void onPayEvent(String orderId, String skuId, int result,
                                  String price, String currency, String remark) {
        onPayEvent(orderId, skuId, result, price, currency, remark, 1);
    }

    /**
     * Shorthand for a payment with no order or SKU: both become "" and the quantity is 1.
     */
    public static void onPayEvent(int result, String price, String currency,
                                  String remark) {
        onPayEvent("", "", result, price, currency, remark, 1);
    }

    public static void onPayEvent(String orderId, String skuId, int result,
                                  String price, String currency, String remark, int num,
                                  HashMap<String, String> extraMap) {
        // The extra parameters apply only to this pay event. They are cleared afterwards even when
        // the call returns early because the queue is null.
        ExtraParams.add(extraMap);
        onPayEvent(orderId, skuId, result, price, currency, remark, num);
        ExtraParams.clear();
    }

    public static void onPayEvent(String orderId, String skuId, int result,
                                  String price, String currency, String remark,
                                  HashMap<String, String> extraMap) {
        onPayEvent(orderId, skuId, result, price, currency, remark, 1, extraMap);
    }

    public static void onPayEvent(int result, String price, String currency,
                                  String remark, HashMap<String, String> extraMap) {
        onPayEvent("", "", result, price, currency, remark, 1, extraMap);
    }

    public static String getSdkVersion() {

        return Config.sdkVersion;

    }

    public static void setDebugEable(boolean status) {
        Config.DEBUG = status;

    }

    /**
     * Also stores the handler in MessageHub's static field.
     */
    public static void setDebugEable(boolean status, Handler handler) {
        Config.DEBUG = status;
        MessageHub.mHandler = handler;

    }

    public static void onLoginEvent() {
        if (queue == null) {
            System.err.println("init must be called before onEvent");
            return;
        }
        // Outside debug mode this call queues nothing.
        if (Config.DEBUG) {
            LoginEvent loginEvent = new LoginEvent();
            queue.add(loginEvent);
            queue.flush();
        }

    }

    public static void clear(Context context) {
        if (queue != null) {
            // The local store is cleared only after initialisation and only in debug mode.
            if (Config.DEBUG) {
                LocalStore store = new LocalStore(context);
                store.clear();
            }

        }

    }
}

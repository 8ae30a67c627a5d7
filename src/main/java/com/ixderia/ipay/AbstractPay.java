/*
 * Base class for the individual payment channels. It holds the state they share: the host
 * activity, the result callback, the ready and busy flags, and the current message id, price and
 * product. It provides fixed lookup tables from message id to price and product name, empty
 * lifecycle hooks and an exit-confirmation dialog. Subclasses supply init, pay and the per-channel
 * paycode lookup, and are expected to set these fields.
 */
package com.ixderia.ipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class AbstractPay implements IPayable {
    /**
     * exitGame's confirm button finishes this activity rather than the Context it was given, so it
     * must be set before the dialog is confirmed.
     */
    protected Activity activity = null;
    protected IPayCallback pcb = null;

    protected boolean initFinish = false;
    protected boolean payingFlag = false;

    protected int msgId = 0;
    protected float fPrice = 0;
    protected String strProduct = "";

    public boolean initFinish() {
        return initFinish;
    }

    public boolean payingFlag() {
        return payingFlag;
    }

    /**
     * An unlisted id returns 0. For example, 116 gives 0.1 and 109 gives 0.
     */
    public float getPriceById(int msgId) {
        float price = 0;

        if (msgId == 103) {
            price = 6;
        } else if (msgId == 104) {
            price = 4;
        } else if (msgId == 105) {
            price = 2;
        } else if (msgId == 108) {
            price = 4;
        } else if (msgId == 110) {
            price = 15;
        } else if (msgId == 114) {
            price = 4;
        } else if (msgId == 112) {
            price = 15;
        } else if (msgId == 113) {
            price = 20;
        } else if (msgId == 115) {
            price = 20;
        } else if (msgId == 116) {
            price = 0.1f;
        }

        return price;
    }

    /**
     * An unlisted id returns "". The ids covered here are the same ten that getPriceById covers.
     */
    public String getProductById(int msgId) {
        String proName = "";

        if (msgId == 104) {
            proName = "钢球";
        } else if (msgId == 103) {
            proName = "金币X960";
        } else if (msgId == 105) {
            proName = "复活继续游戏";
        } else if (msgId == 108) {
            proName = "波浪球";
        } else if (msgId == 110) {
            proName = "畅玩礼包";
        } else if (msgId == 114) {
            proName = "补满体力";
        } else if (msgId == 112) {
            proName = "金币X2720";
        } else if (msgId == 113) {
            proName = "金币X5680";
        } else if (msgId == 116) {
            proName = "特价礼包";
        } else if (msgId == 115) {
            proName = "宠物大礼包";
        }

        return proName;
    }

    public void onResume(Context context) {

    }

    public void onPause(Context context) {

    }

    public void onDestroy(Context context) {

    }

    public abstract void init(Activity context, IPayCallback cb);

    public abstract void pay(int msgId);

    public float getPrice() {
        return fPrice;
    }

    public String getProduct() {
        return strProduct;
    }

    public abstract String getPaycodeById(int msgId);

    /**
     * The dialog is built on the given Context, but confirming it finishes the activity field and
     * then kills the whole process.
     */
    public void exitGame(final Context context) {
        // alert the system dialog to confirm the exit
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        b.show();
    }
}

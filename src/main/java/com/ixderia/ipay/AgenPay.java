/*
 * Forwards every IPayable call to the wrapped AbstractPay. The getters and lifecycle calls check
 * for a null payer and fall back to -1, "" or doing nothing. init, initFinish, payingFlag and pay
 * have no such check.
 */
package com.ixderia.ipay;

import android.app.Activity;
import android.content.Context;

public class AgenPay implements IPayable {

    AbstractPay payer = null;

    public AgenPay(AbstractPay bPay) {
        payer = bPay;
    }

    public void init(Activity context, IPayCallback cb) {
        payer.init(context, cb);
    }

    public boolean initFinish() {
        // Reads the protected fields directly, so a subclass override of initFinish() or
        // payingFlag() is not consulted.
        return payer.initFinish;
    }

    public boolean payingFlag() {
        return payer.payingFlag;
    }

    public void pay(int msgId) {
        payer.pay(msgId);

    }

    public float getPrice() {
        return payer == null ? -1 : payer.getPrice();
    }

    public float getPriceById(int msgId) {
        return payer == null ? -1 : payer.getPriceById(msgId);
    }

    public String getProduct() {
        return payer == null ? "" : payer.getProduct();
    }

    public String getProductById(int msgId) {
        return payer == null ? "" : payer.getProductById(msgId);
    }

    public void onResume(Context context) {
        if (payer != null) {
            payer.onResume(context);
        }
    }

    public void onPause(Context context) {
        if (payer != null) {
            payer.onPause(context);
        }
    }

    public void onDestroy(Context context) {
        if (payer != null) {
            payer.onDestroy(context);
        }
    }

    public void exitGame(Context activity) {
        if (payer != null) {
            payer.exitGame(activity);
        }
    }
}

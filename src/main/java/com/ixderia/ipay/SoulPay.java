/*
 * Static entry point that picks one payment channel in init and routes every later call to it. The
 * choice depends on SIM state, operator type and fee-control settings from UtilBean, and the
 * chosen channel is wrapped in AgenPay and initialised with the caller's callback. Before init the
 * getters return 0 or "", the lifecycle calls do nothing, and exitGame shows its own dialog. init
 * must run before pay for any purchase to go through.
 */
package com.ixderia.ipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import com.ixderia.payer.AgamePay;
import com.ixderia.payer.AnimPay;
import com.ixderia.payer.BasePay;
import com.ixderia.payer.MMPay;
import com.ixderia.payer.WoshopPay;
import com.ixderia.util.UtilBean;

public class SoulPay {
    static IPayable payer = null;

    public static void init(Activity context, IPayCallback pcb) {
        // Choice of channel: a SIM that is not ready gives BasePay; "lt" gives WoshopPay; "dx"
        // gives AgamePay when the DX fee control is "ayx", otherwise AnimPay; any other operator
        // gives MMPay when the YD fee control is "mm", otherwise BasePay.
        if (UtilBean.getUtilSrc().getSimStatus() == TelephonyManager.SIM_STATE_READY) {
            if ("lt".equals(UtilBean.getOperType())) {
                payer = new AgenPay(new WoshopPay());
            } else if ("dx".equals(UtilBean.getOperType())) {
                // equals is called on the returned value, so a null fee-control string throws
                // NullPointerException. The same holds for getFeeYDCtrl below.
                if (UtilBean.getFeeDXCtrl().equals("ayx"))
                    payer = new AgenPay(new AgamePay());
                else {
                    payer = new AgenPay(new AnimPay());
                }
            } else {
                if (UtilBean.getFeeYDCtrl().equals("mm"))
                    payer = new AgenPay(new MMPay());
                else
                    payer = new AgenPay(new BasePay());
            }
        } else {
            payer = new AgenPay(new BasePay());
        }

        // Each init call replaces the previous payer without calling onDestroy on it.
        payer.init(context, pcb);
    }

    public static void pay(int msgId) {
        // A request is silently ignored before init, before the channel finishes initialising, or
        // while a payment is in progress.
        // The listeners report UtilBean's msgId, so it is kept only for a request that is taken.
        if (payer != null && payer.initFinish() && !payer.payingFlag()) {
            UtilBean.setMsgId(msgId);
            payer.pay(msgId);
        }
    }

    public static float getPrice() {
        return payer != null ? payer.getPrice() : 0;
    }

    public static String getProduct() {
        if (payer != null) return payer.getProduct();
        return "";
    }

    public static void onResume(Activity context) {
        if (payer != null) payer.onResume(context);
    }

    public static void onPause(Activity context) {
        if (payer != null) payer.onPause(context);
    }

    public static void onDestroy(Context context) {
        if (payer != null) payer.onDestroy(context);
    }

    /**
     * Without a payer, the same confirmation is shown here, and confirming it finishes the given
     * activity instead.
     */
    public static void exitGame(final Activity context) {
        if (payer != null) {
            payer.exitGame(context);
        } else {
            // alert the system dialog to confirm to exit
            AlertDialog.Builder b = new AlertDialog.Builder(context)
                    .setMessage("确定退出游戏吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            context.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            b.show();
        }
    }
}

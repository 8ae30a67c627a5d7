/*
 * Callbacks a payment channel uses to report each outcome or notice, with the activity, product
 * name and message id.
 */
package com.ixderia.ipay;

import android.app.Activity;

public interface IPayCallback {
    void sucBack(Activity context, String strProduct, int msgId);

    void failBack(Activity context, String strProduct, int msgId);

    void cancelBack(Activity context, String strProduct, int msgId);

    //提示信息
    void toastNotify(Activity context, String strProduct, int msgId);
}

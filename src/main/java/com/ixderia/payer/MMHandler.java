/*
 * Handler that logs a debug line when it receives INIT_FINISH; it ignores every other what,
 * including the other three declared codes.
 */
package com.ixderia.payer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MMHandler extends Handler {
	
    /**
     * Public message codes for senders of this handler; only INIT_FINISH has a branch.
     */
    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int QUERY_FINISH = 10002;
    public static final int UNSUB_FINISH = 10003;
    
    private static final String TAG = MMHandler.class.getName();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INIT_FINISH:
                Log.d(TAG, "mm iap is init finish!");
                break;
            default:
                break;
        }
    }
}

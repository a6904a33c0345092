/*
 * Receives SMS broadcasts, decodes each PDU into a message, and forwards any body of exactly 42
 * characters to the single listener registered through bindListener.
 */
package com.syretro.taxim.client.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "S_sender";
    /**
     * Static, so one listener serves every receiver instance; bindListener must be called before a
     * matching SMS arrives.
     */
    private static SmsListener mListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // A null bundle, a missing pdus extra or an unbound listener throws inside this block. The
        // exception is logged and the remaining PDUs are skipped.
        try {
            Object[] pdus = (Object[]) data.get("pdus");
            // A multipart SMS arrives as several PDUs, and each part is tested on its own length,
            // not the joined text.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String sender = smsMessage.getDisplayOriginatingAddress();
                //You must check here if the sender is your provider and not another one with same text.
                Log.d(TAG, "Sender: " + sender);
                String messageBody = smsMessage.getMessageBody();
                // Only a body of exactly 42 characters passes, and the null check must come first
                // so length() is never called on null.
                if (messageBody != null && messageBody.length() == 42 && !messageBody.isEmpty()) {
                    mListener.messageReceived(messageBody);
                }
            }
        } catch (Exception e) {
            //if any exception occurred
            Log.e("SmsReceiver", "Exception smsReceiver" + e);
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}

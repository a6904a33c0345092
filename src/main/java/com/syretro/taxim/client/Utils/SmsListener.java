/*
 * Callback through which SmsReceiver passes the body of each matching incoming SMS.
 */
package com.syretro.taxim.client.Utils;

public interface SmsListener {
    public void messageReceived(String messageText);
}

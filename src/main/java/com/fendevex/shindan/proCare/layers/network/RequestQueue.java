/*
 * Queue whose enqueue throws UnsupportedOperationException for every request;
 * NetworkManager.sendRequest catches and logs it.
 */
package com.fendevex.shindan.proCare.layers.network;

public class RequestQueue<CallObject> {
    public void enqueue(CallObject request, final ResponseCallback callback) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}

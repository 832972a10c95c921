/*
 * Receives messages from NetworkManager.dispatchMessage, with the endpoint URI as type and the
 * received message as payload.
 */
package com.fendevex.shindan.proCare.layers.network;

public interface MessageListener {
    void onMessage(String type, Object payload);
}

/*
 * Pairs a NetworkEventType with an untyped payload, both set only in the constructor; only the
 * type has a getter.
 */
package com.fendevex.shindan.proCare.layers.network;

public class NetworkEvent {
    
    private NetworkEventType type;
    private Object payload;

    public NetworkEvent(NetworkEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public NetworkEventType getType() {
        return type;
    }
    
    
}

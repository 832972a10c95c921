/*
 * Abstract transport that NetworkManager delegates to. It maps message ids to endpoint strings and
 * sends payloads with either a callback or an Rx observer. For types where supportsQueue is true,
 * it builds a RetryableRequest instead.
 */
package com.fendevex.shindan.proCare.layers.network;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;

public abstract class NetworkTransport {

    public abstract void send(int event, Object payload, ResponseCallback callback) throws PreConditionActionException;

    public abstract void sendWithListener(int event, Object payload, rx.Observer<?> listener) throws PreConditionActionException;
    
    public abstract String endpointFor(int messageId);

    public abstract void start();
    


    public abstract void stop();

       
    public abstract RetryableRequest createRequest(int type, Object payload);

    public abstract boolean supportsQueue(int type);
}

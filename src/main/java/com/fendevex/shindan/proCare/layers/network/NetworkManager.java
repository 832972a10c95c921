/*
 * Abstract network manager that forwards requests to a NetworkTransport and delivers incoming
 * messages to listeners registered per endpoint. sendRequest chooses between the request queue and
 * a direct transport send, based on transport.supportsQueue. Failures on either path are logged
 * rather than thrown. addListener and removeListener maintain the listener map, and
 * dispatchMessage calls every listener registered for a URI. Subclasses supply start and
 * isAvailable.
 */
package com.fendevex.shindan.proCare.layers.network;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Module;

@Module
public abstract class NetworkManager {

    public enum DataFormat {
        XML, JSON
    }

    protected static List<DataFormat> formats;
    protected static List<DataFormat> fallbackFormats;

    /**
     * Static, so listeners are shared by every manager instance. The map is synchronized and each
     * list is locked on its own.
     */
    static Map<String, List<MessageListener>> listeners =
            Collections.synchronizedMap(new HashMap<String, List<MessageListener>>());

    protected int timeoutSeconds = 30;
    public boolean enabled = false;
    @Inject NetworkTransport transport;
    /**
     * Receives the request types the transport reports as queueable. It is created in the
     * constructor, not injected.
     */
    RequestQueue<RetryableRequest> queue;

    public NetworkManager(NetworkTransport transport) {
        this.transport = transport;
        queue = new RequestQueue<>();
    }

    public String endpointFor(int eventType) {
        return transport.endpointFor(eventType);
    }

    /**
     * For a queueable type the request object comes from transport.createRequest.
     * RequestQueue.enqueue throws UnsupportedOperationException, which is caught and logged here,
     * so the callback is not called on that path. The callback may be null, as NetworkSession.send
     * passes it.
     */
    public void sendRequest(int type, Object payload, final ResponseCallback callback) {
        if (transport.supportsQueue(type)) {
            try {

                queue.enqueue(transport.createRequest(type, payload), callback);
            } catch (UnsupportedOperationException ue) {
                Bonsai.e("NetworkProvider", "Enqueuing not supported");
            }
        } else {

            try {
                transport.send(type, payload, callback);
            } catch (PreConditionActionException e) {
                Bonsai.e("NetworkProvider", "Error making call ", e);
            }
        }
    }

    public void sendRequestWithListener(int type, Object payload, rx.Observer listener) {
        try {
            transport.sendWithListener(type, payload, listener);
        } catch (PreConditionActionException e) {
            Bonsai.e("NetworkProvider", "Error making call ", e);
        }
    }

    public abstract void start();

    public abstract boolean isAvailable();

    /**
     * The map lock guards only the creation of an endpoint's list. The list's own lock then guards
     * the duplicate check and the add, so a listener appears at most once per endpoint: adding the
     * same listener to "a" twice leaves one entry.
     */
    public void addListener(String endpoint, MessageListener listener) {
        synchronized (listeners) {
            if (!listeners.containsKey(endpoint)) {
                listeners.put(endpoint, new ArrayList<MessageListener>());
            }
        }
        synchronized (listeners.get(endpoint)) {
            if (listeners.get(endpoint).contains(listener)) {
                return;
            } else {
                listeners.get(endpoint).add(listener);
            }
        }
    }

    /**
     * An unknown endpoint or an unregistered listener is a no-op. A list left empty stays in the
     * map.
     */
    public void removeListener(String endpoint, MessageListener listener) {
        if (!listeners.containsKey(endpoint)) {
            return;
        }
        synchronized (listeners.get(endpoint)) {
            if (!listeners.get(endpoint).contains(listener)) {
                return;
            } else {
                listeners.get(endpoint).remove(listener);
            }
        }
    }

    /**
     * Listeners run synchronously on the caller's thread while the endpoint's list is locked.
     * Other threads adding or removing listeners for that endpoint wait until every listener has
     * been called.
     */
    public void dispatchMessage(String uri, Object message) {
        if (!listeners.containsKey(uri)) {
            return;
        }
        synchronized (listeners.get(uri)) {
            for (MessageListener listener : listeners.get(uri)) {
                listener.onMessage(uri, message);
            }
        }
    }

}

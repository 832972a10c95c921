/*
 * Process-wide front end for the network layer. getInstance lazily creates one shared
 * NetworkSession, and a NetworkComponent injects its NetworkManager. send, subscribe, unsubscribe,
 * sendWithCallback and connect all use the singleton's manager, not this object's. They do nothing
 * until inject has run on the singleton, and subscribe returns false until then. The session and
 * refresh tokens are cached in fields and read from, or passed to, AppHolder.PrefsHelper under
 * SESSION_ID and PEER_ID.
 */
package com.fendevex.shindan.proCare.layers.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKey;
import com.fendevex.shindan.dal.storage.prefs.value.PrefValue;
import com.fendevex.shindan.proCare.di3.AppHolder;

import javax.inject.Inject;
import javax.inject.Named;

public class NetworkSession  {


    private static NetworkSession instance;

    /**
     * Double-checked creation that locks on AppHolder.class rather than on this class.
     */
    public static NetworkSession getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null)
                    instance = new NetworkSession();
            }
        }
        return instance;
    }

    @Inject @Named("network_manager")
    NetworkManager manager;

    /**
     * Must be called on the object returned by getInstance, because the other methods read the
     * singleton's manager.
     */
    public void inject(NetworkComponent component) {
        component.inject(this);
    }

    /**
     * Readiness is decided by the singleton manager's isAvailable, so the manager must be injected
     * first.
     */
    public boolean isReady() {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null) {
            return session.manager.isAvailable();
        }
        loadToken();
        return false;
    }

    String token;

    /**
     * Leaves token unchanged when nothing is stored under SESSION_ID.
     */
    public void loadToken() {
        PrefValue value = AppHolder.PrefsHelper.getValue(PreferenceKey.SESSION_ID);
        if (value != null) {
            token = value.getString();
        }
    }

    /**
     * Null or empty tokens are ignored, so removing a token must go through clearToken.
     */
    public void setToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        this.token = token;
        saveToken();
    }

    private void saveToken() {
        if (!TextUtils.isEmpty(token)) {
            AppHolder.PrefsHelper.hasValue(PreferenceKey.SESSION_ID, token);
        }
    }

    /**
     * Clears both the cached field and the stored SESSION_ID entry.
     */
    public void clearToken() {
        token = null;
        AppHolder.PrefsHelper.removeAll(PreferenceKey.SESSION_ID);

    }


    String refreshToken;

    public void loadRefreshToken() {
        PrefValue value = AppHolder.PrefsHelper.getValue(PreferenceKey.PEER_ID);
        if (value != null) {
            refreshToken = value.getString();
        }
    }

    public void setRefreshToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        this.refreshToken = token;
        saveRefreshToken();
    }

    private void saveRefreshToken() {
        if (!TextUtils.isEmpty(refreshToken)) {
            AppHolder.PrefsHelper.hasValue(PreferenceKey.PEER_ID, refreshToken);
        }
    }


    /**
     * Loads the refresh token from preferences only when the field is empty, then sends request
     * type 5 with a PeerRequest wrapping it. If no refresh token is found, nothing is sent and the
     * callback is never called.
     */
    public void requestWithToken(@Nullable ResponseCallback callback) {
        if (TextUtils.isEmpty(refreshToken)) {
            loadRefreshToken();
        }
        NetworkSession session = NetworkSession.getInstance();
        if (!TextUtils.isEmpty(refreshToken)) {
            session.manager.sendRequest(5, new PeerRequest(refreshToken), callback);
        }
    }

       public void send(int type, Object payload) {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null && session.manager != null) {
            session.manager.sendRequest(type, payload, null);
        }


    }

    /**
     * The event type is turned into an endpoint string by the transport, so unsubscribe must be
     * called with the same type to remove the listener.
     */
    public boolean subscribe(int eventType, MessageListener listener) {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null && session.manager != null) {
            String endpoint = session.manager.endpointFor(eventType);
            session.manager.addListener(endpoint, listener);
            return true;
        }
        return false;
    }

    public void unsubscribe(int eventType, MessageListener listener) {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null && session.manager != null) {
            String endpoint = session.manager.endpointFor(eventType);
            session.manager.removeListener(endpoint, listener);
        }
    }


    public void sendWithCallback(int type, Object payload, rx.Observer listener) {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null && session.manager != null) {
            session.manager.sendRequestWithListener(type, payload, listener);
        }
    }

    public void connect() {
        NetworkSession session = NetworkSession.getInstance();
        if (session != null && session.manager != null) {
            session.manager.start();
        }
    }

    /**
     * Reports device connectivity through NetworkInfoHelper, independent of the manager or
     * transport.
     */
    public boolean isConnected() {
        return NetworkInfoHelper.isConnected();
    }
}

/*
 * Sends session messages as Socket.io events with Moshi-built JSON, and sends authentication and
 * configuration requests through Retrofit with RxJava. Signal ids 4 and 8 take the HTTP path via
 * createHttpRequest; every other id is emitted by sendMessage under the name from endpointFor.
 * start and stop, driven by the provider's socket events, toggle a connected flag and a latch that
 * sendMessage waits on. setSessionListener must run before payloads are serialized or responses
 * parsed, because it builds the adapters. setSocket must run before sendMessage emits.
 */
package com.fendevex.shindan.proCare.layers.network;

import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.shindan.businessEntities.version.Version;
import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;
import com.fendevex.shindan.proCare.layers.network.dto.ClientInfo;
import com.fendevex.shindan.proCare.layers.network.dto.EmptyResponse;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResponse;
import com.fendevex.shindan.proCare.layers.network.dto.ResponseEnvelope;
import com.fendevex.shindan.proCare.layers.network.dto.ResultsWrapper;
import com.fendevex.shindan.proCare.layers.network.request.AuthenticationRequest;
import com.fendevex.shindan.proCare.layers.network.request.ConfigurationRequest;
import com.fendevex.shindan.proCare.layers.network.response.AuthenticationResponse;
import com.dordefen.bonsai.Bonsai;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import rx.Scheduler;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitProtocol extends NetworkTransport
{
    /**
     * A default Moshi instance with no custom adapters; every adapter below comes from it.
     */
    Moshi moshi = new Moshi.Builder().build();
    private SessionListener sessionListener;
    private JsonAdapter<ClientInfo> clientInfoAdapter;
    private JsonAdapter<ResponseEnvelope> workloadAdapter;
    private JsonAdapter<OperationResponse> operationResponseAdapter;
    private JsonAdapter<ResultsWrapper> resultsWrapperAdapter;
    private JsonAdapter<EmptyResponse> emptyResponseAdapter;
    private AuthApi authApi;
    private ConfigApi configApi;
    private JsonAdapter<PeerRequest> peerRequestAdapter;
    private io.socket.client.Socket socket;
    /**
     * Count of one: start releases it, and stop replaces it with a fresh unreleased latch.
     */
    protected volatile CountDownLatch connectedLatch = new CountDownLatch(1);
    private volatile boolean connected = false;
    
    /**
     * Besides storing the listener, this builds every JSON adapter, so toJson and parseResponse
     * depend on it having been called.
     */
    public void setSessionListener(final SessionListener sessionListener) {
        this.sessionListener = sessionListener;
        this.clientInfoAdapter = this.moshi.adapter(ClientInfo.class);
        this.workloadAdapter = this.moshi.adapter(ResponseEnvelope.class);
        this.operationResponseAdapter = this.moshi.adapter(OperationResponse.class);
        this.resultsWrapperAdapter = this.moshi.adapter(ResultsWrapper.class);
        this.emptyResponseAdapter = this.moshi.adapter(EmptyResponse.class);
        this.peerRequestAdapter = this.moshi.adapter(PeerRequest.class);
    }
    
    public void setAuthApi(final AuthApi authApi) {
        this.authApi = authApi;
    }
    
    public void setConfigApi(final ConfigApi configApi) {
        this.configApi = configApi;
    }
    
    @Override
    public RetryableRequest<?> createRequest(final int sigId, final Object payload) {
        switch (sigId) {
            case 1: {
                if (payload instanceof ClientInfo) {
                    try {
                        this.sendMessage("startSession", payload);
                    }
                    catch (PreConditionActionException e) {
                        Bonsai.e("RetrofitProtocol", "error starting session ", e);
                    }
                }
                break;
            }
            case 5: {
                if (payload instanceof EmptyResponse) {
                    try {
                        this.sendMessage("resumeSession", payload);
                    }
                    catch (PreConditionActionException e) {
                        Bonsai.e("RetrofitProtocol", "error resuming session ", e);
                    }
                }
                break;
            }
        }
        return null;
    }
    
    /**
     * Returns null for any id other than 4 or 8, or for a payload of the wrong type.
     */
    public rx.Observable<?> createHttpRequest(final int sigId, final Object payload) {
        switch (sigId) {
            case 4: {
                if (payload instanceof AuthenticationRequest) {
                    return this.authApi.authenticate((AuthenticationRequest)payload);
                }
                break;
            }
            case 8: {
                if (payload instanceof ConfigurationRequest) {
                    return this.configApi.getConfigurations((ConfigurationRequest)payload);
                }
                break;
            }
        }
        return null;
    }
    
    /**
     * Synchronized, so a thread blocked on the latch holds the monitor and other senders queue
     * behind it. start and stop are not synchronized, so they can still run and release or replace
     * the latch.
     */
    public synchronized void sendMessage(final String eventType, final Object payload) throws PreConditionActionException {
        this.checkReady();
        if (!this.connected) {
            try {
                // Waits with no timeout. If interrupted it keeps the interrupt status and sends
                // nothing.
                this.connectedLatch.await();
            }
            catch (InterruptedException e) {
                Bonsai.d("RetrofitProtocol", "Error waiting for connection ", e);
                Thread.currentThread().interrupt();
                return;
            }
        }
        // toJson yields null for an unknown payload type or bad JSON, and that null is still
        // emitted.
        final JSONObject json = this.toJson(payload);
        // The ack only logs the sent JSON; no caller is notified.
        this.socket.emit(eventType, json, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                Bonsai.d("RetrofitProtocol", "ACK: " + json);
            }
        });
    }
    
    /**
     * The Moshi output string is re-parsed into an org.json JSONObject, the type passed to
     * socket.emit.
     */
    private JSONObject toJson(final Object payload) {
        JSONObject json = null;
        try {
            if (payload instanceof ClientInfo) {
                json = new JSONObject(this.clientInfoAdapter.toJson((ClientInfo)payload));
            }
            else if (payload instanceof OperationResponse) {
                json = new JSONObject(this.operationResponseAdapter.toJson((OperationResponse)payload));
            }
            else if (payload instanceof ResponseEnvelope) {
                json = new JSONObject(this.workloadAdapter.toJson((ResponseEnvelope)payload));
            }
            else if (payload instanceof ResultsWrapper) {
                json = new JSONObject(this.resultsWrapperAdapter.toJson((ResultsWrapper)payload));
            }
            else if (payload instanceof EmptyResponse) {
                json = new JSONObject(this.emptyResponseAdapter.toJson((EmptyResponse)payload));
            }
            else if (payload instanceof PeerRequest) {
                json = new JSONObject(this.peerRequestAdapter.toJson((PeerRequest)payload));
            }
        }
        catch (JSONException e) {
            Bonsai.e("RetrofitProtocol", "failed to parse JSON", e);
            return null;
        }
        Bonsai.d("RetrofitProtocol", ">>>>>>> " + json);
        return json;
    }
    
    /**
     * Only workloadUpdated is decoded; any other event name, or any parse failure, returns null.
     */
    public Object parseResponse(final String eventType, final String jsonString) {
        Bonsai.d("RetrofitProtocol", "<<<<<<< " + jsonString);
        try {
            if (eventType.contentEquals("workloadUpdated")) {
                return this.workloadAdapter.fromJson(jsonString);
            }
        }
        catch (IOException ioException) {
            Bonsai.e("RetrofitProtocol", "could not parse JSON " + jsonString, ioException);
        }
        catch (Exception e) {
            Bonsai.e("RetrofitProtocol", "could not parse JSON " + jsonString, e);
        }
        return null;
    }
    
    @Override
    public void send(final int sigId, final Object payload, final ResponseCallback callback) throws PreConditionActionException {
        this.checkReady();
        // When a callback is given it is subscribed before the message goes out.
        if (this.usesSocket(sigId)) {
            if (callback != null) {
                NetworkSession.getInstance().subscribe(sigId, new ResponseHandler(sigId, callback));
            }
            this.sendMessage(this.endpointFor(sigId), payload);
        }
        else {
            this.trackAck(this.createRequest(sigId, payload), callback);
        }
    }
    
    @Override
    public void sendWithListener(final int sigId, final Object payload, final rx.Observer<?> responseListener) throws PreConditionActionException {
        // Work is subscribed on the RxJava io scheduler and results are observed on the Android
        // main thread.
        final Scheduler subscribeScheduler = rx.schedulers.Schedulers.io();
        final Scheduler observeScheduler = rx.android.schedulers.AndroidSchedulers.mainThread();
        this.sendWithSchedulers(sigId, payload, responseListener, subscribeScheduler, observeScheduler);
    }
    
    /**
     * On the socket path responseListener is not used; only the HTTP ids deliver results to it.
     */
    public void sendWithSchedulers(final int sigId, final Object payload, final rx.Observer<?> responseListener, final Scheduler subscribeScheduler, final Scheduler observeScheduler) throws PreConditionActionException {
        this.checkReady();
        if (this.usesSocket(sigId)) {
            this.sendMessage(this.endpointFor(sigId), payload);
        }
        else {
            final rx.Observable<?> task = this.createHttpRequest(sigId, payload);
            this.enqueue(task, responseListener, subscribeScheduler, observeScheduler);
        }
    }
    
    private void enqueue(final rx.Observable task, final rx.Observer subscriber, final Scheduler subscribeScheduler, final Scheduler observeScheduler) {
        // Nothing runs until subscribe; the observer then receives onNext, onError and onCompleted
        // on observeScheduler.
        task.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe(subscriber);
    }
    
    private void trackAck(final RetryableRequest<?> request, final ResponseCallback callback) {
        // createRequest builds no request for the HTTP ids; those go through sendWithListener.
        if (request == null) {
            return;
        }
        // Each attempt, including retries from fail, marks the request Enqueued again.
        request.transition(RetryableRequest.RequestState.Enqueued);
        // Only requests whose payload is a Retrofit Call are sent; for others, trackAck just marks
        // them Enqueued.
        if (request.getPayload() instanceof retrofit2.Call) {
            ((retrofit2.Call) request.createPayload()).enqueue(new retrofit2.Callback<Object>() {
                @Override
                public void onResponse(final retrofit2.Call<Object> call, final retrofit2.Response<Object> response) {
                    // A response where isSuccessful() is false counts as a failure and goes through fail,
                    // like a thrown error.
                    if (response.isSuccessful()) {
                        request.transition(RetryableRequest.RequestState.Acked);
                        callback.onRawResponse(response);
                    }
                    else {
                        fail((RetryableRequest<retrofit2.Call>) request, callback, response, null);
                    }
                }
                
                @Override
                public void onFailure(final retrofit2.Call<Object> call, final Throwable t) {
                    fail((RetryableRequest<retrofit2.Call>) request, callback, null, t);
                }
            });
        }
    }
    
    /**
     * Severity is 1 when the request can still retry and 100 otherwise; for example, a retryable
     * failure yields Version(1, 2, 5).
     */
    private DefaultCelleError buildError(final RetryableRequest<retrofit2.Call> request, final Throwable t, final String requestName, final Object responseRawData) {
        int severity = 100;
        if (request != null) {
            if (request.canRetry()) {
                severity = 1;
            }
        }
        else if (requestName.contentEquals("error")) {
            severity = 100;
        }
        return new DefaultCelleError(new Version(severity, 2, 5), t, requestName, responseRawData);
    }
    
    /**
     * Each failed attempt reports one error to the callback and then resends while canRetry holds,
     * so retries stop once canRetry turns false.
     */
    private void fail(final RetryableRequest<retrofit2.Call> request, final ResponseCallback callback, final retrofit2.Response<Object> response, final Throwable t) {
        request.transition(RetryableRequest.RequestState.Failed);
        final Object responseRawData = (response != null) ? response.body() : null;
        callback.onResponse(this.buildError(request, t, null, responseRawData));
        if (request.canRetry()) {
            this.trackAck(request, callback);
        }
    }
    
    /**
     * Stores the socket and immediately calls connect() on it.
     */
    public void setSocket(final io.socket.client.Socket socket) {
        this.socket = socket;
        this.socket.connect();
    }
    
    @Override
    public void stop() {
        // The latch is replaced only on a connected-to-disconnected change, so repeated stop calls
        // keep the same pending latch.
        if (this.connected) {
            this.connected = false;
            this.connectedLatch = new CountDownLatch(1);
        }
    }
    
    @Override
    public void start() {
        // Counting down only on the disconnected-to-connected change releases every thread waiting
        // on the current latch exactly once.
        if (!this.connected) {
            this.connected = true;
            this.connectedLatch.countDown();
        }
    }
    
    private void checkReady() throws PreConditionActionException {
    }
    
    private boolean usesSocket(final int sigId) {
        // Every id except 4 and 8 is sent over the socket.
        return sigId != 4 && sigId != 8;
    }
    
    @Override
    public String endpointFor(final int sigId) {
        switch (sigId) {
            case 1: {
                return "startSession";
            }
            case 2: {
                return "processWorkload";
            }
            case 3: {
                return "workloadUpdated";
            }
            case 5: {
                return "resumeSession";
            }
            case 7: {
                return "networkEvent";
            }
            default: {
                return "";
            }
        }
    }
    
    @Override
    public boolean supportsQueue(final int sigId) {
        return false;
    }
    
    public interface AuthApi
    {
        /**
         * A path starting with a slash resolves against the host root of the base URL, not against
         * any path in it.
         */
        @retrofit2.http.POST("/v2/tah/client/authentication")
        rx.Observable<AuthenticationResponse> authenticate(@retrofit2.http.Body final AuthenticationRequest request);
    }
    
    public interface ConfigApi
    {
        /**
         * Declared as Observable<String>, so the Scalars converter on the customization client
         * returns the body as text.
         */
        @retrofit2.http.POST("/configurationData/getMultiConfigurationsData")
        rx.Observable<String> getConfigurations(@retrofit2.http.Body final ConfigurationRequest request);
    }
    
    /**
     * Declares no methods; it only serves as the type for the diagnostic Retrofit proxy.
     */
    public interface SessionListener
    {
    }
    
    /**
     * One-shot listener: it passes the first message for its id to the callback, then removes
     * itself.
     */
    private class ResponseHandler implements MessageListener
    {
        private ResponseCallback listener;
        private final int eventId;
        
        public ResponseHandler(final int eventId, final ResponseCallback listener) {
            this.listener = listener;
            this.eventId = eventId;
            // Subscribes itself on construction, so creating a handler is enough to register it.
            NetworkSession.getInstance().subscribe(eventId, this);
        }
        
        @Override
        public void onMessage(final String event, final Object payload) {
            // Only the payload is forwarded; the event name is ignored.
            this.listener.onRawResponse(payload);
            NetworkSession.getInstance().unsubscribe(this.eventId, this);
        }
    }
}

/*
 * Wires a RetrofitProtocol transport to its HTTP services and a Socket.io connection, then watches
 * device connectivity. isAvailable builds three Retrofit clients and hands their service proxies
 * to the transport. It then creates the socket, whose events start or stop the transport and are
 * passed on through dispatchMessage. In CABLE mode it first accepts two local TCP clients on a
 * background thread and hands them to PipeManager, blocking the caller on connectionLock until
 * that thread signals. A broadcast receiver then tracks connectivity: it flips the inherited
 * enabled flag, connects or disconnects the socket, and arms a timer that reports a timeout if the
 * network stays down. start() only removes that receiver.
 */
package com.fendevex.shindan.proCare.layers.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.layers.network.dto.ResponseEnvelope;
import com.dordefen.bonsai.Bonsai;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * transport, formats, fallbackFormats, enabled, timeoutSeconds and dispatchMessage are used here
 * without being declared, so they come from NetworkManager.
 */
public class RetrofitNetworkProvider extends NetworkManager {
    /**
     * Null until isAvailable creates it, which is why the connectivity receiver checks it before
     * calling connect or disconnect.
     */
    private io.socket.client.Socket socket;
    private BroadcastReceiver connectivityReceiver;
    private IntentFilter connectivityFilter;
    /**
     * Non-null only between a connectivity loss and the next regained connection. Whether it is
     * set decides if regaining the network is reported as Reestablished or Established.
     */
    private Timer reconnectTimer;
    /**
     * Used as the Socket.io path in non-CABLE mode only, since CABLE mode replaces the options
     * object.
     */
    public static final String flowEngineUrl = AppConfig.ServerConfig.apiPath;
    private Socket firstSocket;
    private Socket secondSocket;
    /**
     * The calling thread waits on this monitor in CABLE mode. It is shared with PipeManager and
     * the socket thread, so both can wake it.
     */
    private Object connectionLock;
    /**
     * Stays open after both accepts and is passed to PipeManager with each client socket.
     */
    private ServerSocket serverSocket;
    public String webSocketUrl = AppConfig.ServerConfig.baseUrl;
    public static String diagnosticUrl = "https://diagnostic.service.example";
    public static String licenseUrl = "https://license.service.example";
    public static String customizationUrl = "https://customization.service.example";
    /**
     * Separates the first connect event from later reconnects; only reconnects ask NetworkSession
     * to resume with the stored token.
     */
    private boolean firstConnect = true;

    public RetrofitNetworkProvider(final NetworkTransport transport) {
        super(transport);
        // Created in the constructor because the CABLE branch synchronizes on it, and
        // synchronizing on null would throw.
        this.connectionLock = new Object();
    }
    @Override
    public boolean isAvailable() {
        boolean isRetrofitProtocol = this.transport instanceof RetrofitProtocol;
        // The same builder is built three times, so each Retrofit instance gets its own
        // OkHttpClient with identical settings.
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        formats = Arrays.asList(DataFormat.JSON, DataFormat.XML);
        fallbackFormats = Arrays.asList(DataFormat.JSON, DataFormat.XML);
        // Any exception in setup, including a ClassCastException when the transport is not a
        // RetrofitProtocol, lands in the catch below as SocketInitException. The receiver is still
        // registered and true is still returned.
        try {
            // The diagnostic client has no RxJava call adapter; SessionListener declares no
            // methods, so its proxy exposes nothing.
            final retrofit2.Retrofit diagnosticRetrofit = new retrofit2.Retrofit.Builder().baseUrl(diagnosticUrl).addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create()).client(httpClientBuilder.build()).build();
            final retrofit2.Retrofit licenseRetrofit = new retrofit2.Retrofit.Builder().baseUrl(licenseUrl).addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create()).addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create()).client(httpClientBuilder.build()).build();
            // Retrofit tries converter factories in the order added, so Scalars comes first and
            // reads the String body of getConfigurations raw; Moshi handles other types.
            final retrofit2.Retrofit customizationRetrofit = new retrofit2.Retrofit.Builder().baseUrl(customizationUrl).addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create()).addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create()).client(httpClientBuilder.build()).build();
            ((RetrofitProtocol)this.transport).setSessionListener(diagnosticRetrofit.create(RetrofitProtocol.SessionListener.class));
            ((RetrofitProtocol)this.transport).setAuthApi(licenseRetrofit.create(RetrofitProtocol.AuthApi.class));
            ((RetrofitProtocol)this.transport).setConfigApi(customizationRetrofit.create(RetrofitProtocol.ConfigApi.class));
            // Only in CABLE mode does this call block until the local clients are handled or the
            // socket thread fails.
            if (AppConfig.client.equals(DiagnosticsMode.CABLE)) {
                final Thread socketThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serverSocket = new ServerSocket(Integer.parseInt(AppConfig.ServerConfig.socketPort));
                            // A timeout of 0 makes accept wait indefinitely for each client.
                            serverSocket.setSoTimeout(0);
                            Bonsai.d("RetrofitNetworkProvider", "WAITING FOR CONNECTION");
                            // The first accept blocks until a client connects; the second client
                            // is accepted only after that.
                            firstSocket = serverSocket.accept();
                            firstSocket.setSoTimeout(0);
                            Bonsai.d("RetrofitNetworkProvider", "SERVER SOCKET CONNECTED " + firstSocket.getSoTimeout());
                            Bonsai.d("RetrofitNetworkProvider", "WAITING FOR CONNECTION 2");
                            secondSocket = serverSocket.accept();
                            secondSocket.setSoTimeout(0);
                            Bonsai.d("RetrofitNetworkProvider", "SERVER SOCKET CONNECTED 2");
                            Bonsai.d("RetrofitNetworkProvider", "Waiting for Socket.io 1");
                            // The lock is handed on here; besides the bridge, only a failure of
                            // this thread (below) notifies it.
                            PipeManager.getInstance().acceptClient(firstSocket, serverSocket, connectionLock);
                            Bonsai.d("RetrofitNetworkProvider", "Waiting for Socket.io 1 - Done");
                            Bonsai.d("RetrofitNetworkProvider", "Waiting for Socket.io 2");
                            // Runs only after the first acceptClient call has returned, so the two
                            // clients are handed over in order.
                            PipeManager.getInstance().acceptClient(secondSocket, serverSocket, connectionLock);
                            Bonsai.d("RetrofitNetworkProvider", "Waiting for Socket.io 2 - Done");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On an I/O failure the waiting caller is woken here so isAvailable
                            // can go on to create the socket.
                            synchronized (connectionLock) {
                                connectionLock.notifyAll();
                            }
                        }
                    }
                });
                socketThread.setName("socket");
                socketThread.start();
                try {
                    // Block until the socket thread signals connectionLock.
                    synchronized (this.connectionLock) {
                        this.connectionLock.wait();
                    }
                }
                catch (InterruptedException e) {
                    // If interrupted, setup goes on to create the socket anyway.
                    e.printStackTrace();
                }
            }
            io.socket.client.IO.Options options = new io.socket.client.IO.Options();
            options.path = RetrofitNetworkProvider.flowEngineUrl;
            // Lists websocket ahead of polling, so websocket is tried first.
            options.transports = new String[] { "websocket", "polling" };
            Bonsai.d("RetrofitNetworkProvider", "Config.FlowEngineServer.WEBSOCKET_URL" + this.webSocketUrl);
            // In CABLE mode the options are replaced, so the path and transport list set above do
            // not apply; only upgrade is set.
            if (AppConfig.client.equals(DiagnosticsMode.CABLE)) {
                options = new io.socket.client.IO.Options();
                // With upgrade off, Engine.IO stays on the transport it first opened instead of
                // switching to a better one.
                options.upgrade = false;
            }
            // setSocket also calls connect() on the socket, before any of the handlers below are
            // attached.
            this.socket = io.socket.client.IO.socket(this.webSocketUrl, options);
            ((RetrofitProtocol)this.transport).setSocket(this.socket);
            // The raw first argument is forwarded unparsed. transport.start() marks the transport
            // connected, which releases any sendMessage waiting on its latch.
            this.socket.on("processWorkload", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    dispatchMessage("processWorkload", args[0]);
                    transport.start();
                }
            }).on("workloadUpdated", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // parseResponse returns null for bad JSON, which falls through both branches
                    // below; nothing is dispatched but the ack is still sent.
                    String json = args[0].toString();
                    transport.start();
                    ResponseEnvelope envelope = (ResponseEnvelope) ((RetrofitProtocol) transport).parseResponse("workloadUpdated", json);
                    // A status with error code 0 and no data marks session end. For example, an
                    // envelope with status {errorCode: 0} and no data clears the token and
                    // dispatches endSession.
                    if (envelope != null && envelope.getStatus() != null && envelope.getStatus().getErrorCode().intValue() == 0 && envelope.getData() == null) {
                        NetworkSession.getInstance().clearToken();
                        dispatchMessage("endSession", null);
                    } else if (envelope != null && envelope.getContext() != null && !TextUtils.isEmpty(envelope.getContext().getSessionId())) {
                        NetworkSession.getInstance().setToken(envelope.getContext().getSessionId());
                        if (!TextUtils.isEmpty(envelope.getContext().getPeerId())) {
                            NetworkSession.getInstance().setRefreshToken(envelope.getContext().getPeerId());
                        }
                        dispatchMessage("workloadUpdated", envelope);
                    }
                    // When the server asks for an acknowledgement, the Ack object is the last
                    // argument; calling it confirms receipt.
                    Object ack = args[args.length - 1];
                    if (ack instanceof io.socket.client.Ack) {
                        ((io.socket.client.Ack) ack).call();
                        Bonsai.d("RetrofitNetworkProvider", "Ack from client: " + ack);
                    }
                }
            }).on("disconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Bonsai.d("RetrofitNetworkProvider", "------disconnected");
                    // Stopping the transport replaces its latch, so later sendMessage calls block
                    // until the next connect event.
                    transport.stop();
                    dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketDisconnected, null));
                }
            }).on("connect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Bonsai.d("RetrofitNetworkProvider", "-----connected");
                    transport.start();
                    // The first connect only clears the flag. Every later connect is a reconnect
                    // and resumes the session with requestWithToken(null).
                    if (firstConnect) {
                        firstConnect = false;
                    } else {
                        NetworkSession.getInstance().requestWithToken(null);
                        Bonsai.d("RetrofitNetworkProvider", "------reconnect to session");
                    }
                    dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketConnected, null));
                }
            }).on("error", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Tolerates a null or empty argument list; the error is logged as an exception
                    // only when it is one.
                    Object error = args != null && args.length >= 1 ? args[0] : null;
                    Bonsai.e("RetrofitNetworkProvider", "-----error", error instanceof Exception ? (Exception) error : null);
                    transport.stop();
                    dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketError, error));
                }
            }).on("connect_timeout", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Bonsai.d("RetrofitNetworkProvider", "-----connect timeout");
                    transport.stop();
                    dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketConnectTimeout, null));
                }
            }).on("transport", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Each time the socket opens a new Engine.IO transport, an error listener is
                    // attached to it. Unlike the socket error handler, that listener does not stop
                    // the transport.
                    io.socket.engineio.client.Transport engineTransport = (io.socket.engineio.client.Transport) args[0];
                    Bonsai.e("RetrofitNetworkProvider", "-----transport ", args[0]);
                    engineTransport.on("error", new io.socket.emitter.Emitter.Listener() {
                        @Override
                        public void call(Object... transportArgs) {
                            Exception e = (Exception) transportArgs[0];
                            Bonsai.e("RetrofitNetworkProvider", "-----transport error ", e);
                            dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketTransportError, e));
                        }
                    });
                }
            }).on("agentdata", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Only logged; no message is dispatched for this event.
                    Bonsai.d("RetrofitNetworkProvider", "AGENT DATA RECEIVED!!!");
                }
            }).on("message", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Bonsai.d("RetrofitNetworkProvider", "---message: " + args[0]);
                }
            });
        }
        catch (Exception e) {
            Bonsai.e("RetrofitNetworkProvider", "-----init threw: ", e);
            // Init failures are reported as a network event rather than thrown, so the caller
            // still gets true.
            this.dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.SocketInitException, e));
        }
        this.registerConnectivityReceiver();
        return true;
    }
    private void registerConnectivityReceiver() {
        // Unregistering first means repeated isAvailable calls leave exactly one receiver
        // registered.
        this.unregisterConnectivityReceiver();
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only connectivity-change broadcasts are handled; any other intent is ignored.
                if (intent != null && intent.getAction() != null
                        && intent.getAction().contentEquals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (NetworkInfoHelper.isConnected()) {
                        // The enabled guard turns repeated connected broadcasts into no-ops, so
                        // connect() runs once per regained connection.
                        if (!enabled) {
                            enabled = true;
                            if (reconnectTimer != null) {
                                dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.NetworkConnectionReestablished, null));
                                // Cancelling here stops the pending timeout event from firing
                                // after the network has come back.
                                reconnectTimer.cancel();
                                reconnectTimer = null;
                            } else {
                                dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.NetworkConnectionEstablished, null));
                            }
                            Bonsai.d("RetrofitNetworkProvider", "socketio try to connect");
                            if (socket != null) {
                                socket.connect();
                            }
                            Bonsai.d("RetrofitNetworkProvider", "socketio connected");
                        }
                    } else if (enabled) {
                        // Likewise, enabled guards the lost branch, so only the first disconnected
                        // broadcast stops the transport and arms the timer.
                        enabled = false;
                        transport.stop();
                        dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.NetworkConnectionInterrupted, null));
                        reconnectTimer = new Timer();
                        reconnectTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                dispatchMessage("networkEvent", new NetworkEvent(NetworkEventType.NetworkConnectionTimeout, null));
                            }
                        }, timeoutSeconds * 1000);
                        // Counterpart of connect() on reconnect; issued after the interruption event and
                        // timer are set up.
                        if (socket != null) {
                            socket.disconnect();
                        }
                    }
                }
            }
        };
        this.connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so the receiver is not tied to any activity
        // lifecycle.
        App.getAppContext().registerReceiver(this.connectivityReceiver, this.connectivityFilter);
    }
    @Override
    public void start() {
        // start only removes the connectivity receiver; it neither connects nor closes the socket.
        this.unregisterConnectivityReceiver();
    }
    private void unregisterConnectivityReceiver() {
        // The null check and reset make unregistering repeatable without a second
        // unregisterReceiver call.
        if (this.connectivityReceiver != null) {
            App.getAppContext().unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }
    }
}

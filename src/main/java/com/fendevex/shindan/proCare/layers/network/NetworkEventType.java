/*
 * Kinds of socket and network connection events: connect, disconnect, errors, timeouts,
 * interruption and re-establishment.
 */
package com.fendevex.shindan.proCare.layers.network;

public enum NetworkEventType {
        SocketConnected,
        SocketDisconnected,
        SocketError,
        SocketConnectTimeout,
        SocketTransportError,
        SocketInitException,
        NetworkConnectionTimeout,
        NetworkConnectionInterrupted,
        NetworkConnectionReestablished,
        NetworkConnectionEstablished
}

/*
 * Relays bytes in both directions between two sockets. acceptClient notifies a waiting thread,
 * blocks until the server socket accepts a second connection, then starts one copyStream thread
 * per direction. Each copy stops at end of stream, on an error or on interruption. The singleton
 * holds no state.
 */
package com.fendevex.shindan.proCare.layers.network;

import com.dordefen.bonsai.Bonsai;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class PipeManager {

    private static PipeManager instance;

    public static PipeManager getInstance() {
        if (instance == null) {
            synchronized (PipeManager.class) {
                if (instance == null) {
                    instance = new PipeManager();
                }
            }
        }
        return instance;
    }

    // Copies everything read from one socket into the other until the source ends.
    private void copyStream(final Socket existingSocket, final Socket newSocket, final String method) {

        try {
            okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(existingSocket));
            okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(newSocket));
            okio.Buffer buffer = sink.buffer();
            long count = 0;
            long readCount;
            // Reads up to 1000 bytes straight into the sink's own buffer, so emit pushes them to
            // the other socket without an extra copy. read returns -1 at end of stream.
            while ((readCount = source.read(buffer, 1000)) != -1) {
                // The interrupt flag is checked, and cleared by Thread.interrupted, only after a
                // read returns. A thread blocked in read notices interruption only once data
                // arrives or the socket closes.
                if (Thread.interrupted()) {
                    Bonsai.d("PipeManager", "-----THREAD INTERRUPTED");
                    return;
                }
                Bonsai.d("PipeManager",method);

                sink.emit();
                count += readCount;
            }
            if (Thread.interrupted()) {
                Bonsai.d("PipeManager", "-----THREAD INTERRUPTED");
                return;
            }
            sink.flush();
        } catch (Exception e) {
            // Any failure lands here and is only logged, including a read that fails because the
            // other direction closed the sockets.
            Bonsai.d("PipeManager", "-----error");
            Bonsai.d("PipeManager", e.toString());
        } finally {
            // Close failures are ignored. Closing an already closed socket has no effect, so both
            // threads can safely close the same pair.
            try { existingSocket.close(); } catch (IOException ignored) { }
            try { newSocket.close(); } catch (IOException ignored) { }
        }

    }

    /**
     * signal must be an object another thread is waiting on; notify wakes one waiter just before
     * accept blocks. If accept throws, the IOException reaches the caller and no copy thread is
     * started.
     */
    public void acceptClient(final Socket firstSocket, final ServerSocket serverSocket, Object signal) throws IOException {
        Bonsai.d("PipeManager", "WAITING FOR CLIENT SOCKET");
        synchronized (signal){
            Bonsai.d("PipeManager", "Notifying");
            signal.notify();
        }
        final Socket secondSocket = serverSocket.accept();
        Thread copy1 = new Thread(new Runnable() {
            @Override
            public void run() {
                copyStream(firstSocket, secondSocket,"Emmiting thread 1");
            }
        });
        Thread copy2 = new Thread(new Runnable() {
            @Override
            public void run() {
                copyStream(secondSocket, firstSocket,"Emmiting thread 2");
            }
        });

        // Copy threads are neither joined nor kept, so this returns as soon as both start. When
        // either direction ends it closes both sockets, which ends the other.
        copy2.start();
        copy1.start();
    }
}

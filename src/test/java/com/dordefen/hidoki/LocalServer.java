package com.dordefen.hidoki;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Test HTTP server on 127.0.0.1: records each request, answers with the next queued reply. */
public class LocalServer implements AutoCloseable {
  /** Status 0 drops the connection without an answer. */
  public static final int DROP = 0;

  public final List<String> bodies = new CopyOnWriteArrayList<>();
  public final List<String> contentTypes = new CopyOnWriteArrayList<>();
  private final HttpServer server;
  private final int[] statuses;
  private final String[] replies;
  private final AtomicInteger count = new AtomicInteger();

  /** statuses[i]/replies[i] answer request i; the last pair repeats. */
  public LocalServer(int[] statuses, String[] replies) throws IOException {
    this.statuses = statuses;
    this.replies = replies;
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      InputStream in = exchange.getRequestBody();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      in.transferTo(body);
      bodies.add(body.toString(StandardCharsets.UTF_8));
      contentTypes.add(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
      int i = Math.min(count.getAndIncrement(), statuses.length - 1);
      if (statuses[i] == DROP) {
        exchange.close();
        return;
      }
      byte[] reply = replies[i].getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(statuses[i], reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
  }

  @Override
  public void close() {
    server.stop(0);
  }
}

package com.dordefen.hidoki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.dordefen.hidoki.HidokiBaseRequest.RequestMethod;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HidokiTest {

  /** Records which callback ran, with what, on which thread. */
  static class Recorder {
    final CountDownLatch done = new CountDownLatch(1);
    volatile String callback;
    volatile HidokiBaseResponse response;
    volatile Thread thread;

    void record(String name, HidokiBaseResponse r) {
      callback = name;
      response = r;
      thread = Thread.currentThread();
      done.countDown();
    }

    void await() throws InterruptedException {
      assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
    }
  }

  static HidokiPostJsonRequest jsonRequest(String url, JSONObject data, Recorder rec) {
    return jsonRequest(url, data, rec, RequestMethod.POST);
  }

  static HidokiPostJsonRequest jsonRequest(String url, JSONObject data, Recorder rec, RequestMethod method) {
    return new HidokiPostJsonRequest(url) {
      @Override
      public RequestMethod getMethod() {
        return method;
      }

      @Override
      public JSONObject getData() {
        return data;
      }

      @Override
      public void onResponseOK(HidokiBaseResponse r) {
        rec.record("ok", r);
      }

      @Override
      public void onResponseError(HidokiBaseResponse r) {
        rec.record("error", r);
      }

      @Override
      public void onError(Exception e) {
        rec.record("exception:" + e, null);
      }

      @Override
      public void onNoConnectivityError() {
        rec.record("noConnectivity", null);
      }
    };
  }

  @Test
  public void postsJsonAndAnswersOnTheWorkerThread() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"{\"supported\":true}"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject().put("model", "X1"), rec).execute();
      rec.await();
      assertEquals("ok", rec.callback);
      assertEquals(200, rec.response.statusCode);
      assertEquals("{\"supported\":true}", rec.response.data);
      assertFalse(rec.thread == Looper.getMainLooper().getThread());
      assertEquals("{\"model\":\"X1\"}", server.bodies.get(0));
      assertEquals("application/json", server.contentTypes.get(0));
    }
  }

  @Test
  public void postsNewlineDelimitedArrayOnTheCallingThread() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"done"})) {
      Recorder rec = new Recorder();
      HidokiPostJsonArrayRequest request = new HidokiPostJsonArrayRequest(server.url()) {
        @Override
        public JSONArray getData() {
          try {
            return new JSONArray().put(new JSONObject().put("a", 1)).put("x");
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }

        @Override
        public void onResponseOK(HidokiBaseResponse r) {
          rec.record("ok", r);
        }

        @Override
        public void onResponseError(HidokiBaseResponse r) {
          rec.record("error", r);
        }

        @Override
        public void onError(Exception e) {
          rec.record("exception:" + e, null);
        }
      };
      request.setDeliveryThread(HidokiBaseRequest.DeliveryThread.CALLING_THREAD);
      long[] pendingAfterExecute = {-1};
      Thread caller = new Thread(() -> {
        request.execute();
        pendingAfterExecute[0] = rec.done.getCount();
      });
      caller.start();
      caller.join(10000);
      // SyncExecutor: the callback has run before execute() returns.
      assertEquals(0, pendingAfterExecute[0]);
      assertEquals("ok", rec.callback);
      assertSame(caller, rec.thread);
      assertEquals("{\"a\":1}\nx\n", server.bodies.get(0));
      assertEquals("text/plain", server.contentTypes.get(0));
    }
  }

  @Test
  public void deliversOnTheMainThreadWhenAsked() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"ok"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject(), rec)
          .setDeliveryThread(HidokiBaseRequest.DeliveryThread.MAIN_THREAD)
          .execute();
      for (int i = 0; i < 1000 && rec.done.getCount() > 0; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      rec.await();
      assertEquals("ok", rec.callback);
      assertSame(Looper.getMainLooper().getThread(), rec.thread);
    }
  }

  @Test
  public void getsWithoutABody() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"fetched"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject(), rec, RequestMethod.GET).execute();
      rec.await();
      assertEquals("ok", rec.callback);
      assertEquals("fetched", rec.response.data);
    }
  }

  @Test
  public void noConnectivityStopsBeforeTheRequest() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"ok"})) {
      Context context = RuntimeEnvironment.getApplication();
      shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
          .setActiveNetworkInfo(null);
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject(), rec).checkForConnectivity(context).execute();
      rec.await();
      assertEquals("noConnectivity", rec.callback);
      assertTrue(server.bodies.isEmpty());
    }
  }

  @Test
  public void retriesWithHttpClientWhenTheConnectionDrops() throws Exception {
    try (LocalServer server =
        new LocalServer(new int[] {LocalServer.DROP, 200}, new String[] {"", "second"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject().put("n", 2), rec).execute();
      rec.await();
      assertEquals("ok", rec.callback);
      assertEquals("second", rec.response.data);
      assertEquals(2, server.bodies.size());
      assertEquals("{\"n\":2}", server.bodies.get(1));
    }
  }

  @Test
  public void errorStatusesReachOnResponseErrorWithTheirCode() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {404}, new String[] {"missing"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject(), rec).execute();
      rec.await();
      assertEquals("error", rec.callback);
      assertEquals(404, rec.response.statusCode);
      assertNull(rec.response.data);
      assertEquals("missing\n", rec.response.responseErr);
    }
    // The HttpClient retry hands its response on too, not null.
    try (LocalServer server =
        new LocalServer(new int[] {LocalServer.DROP, 500}, new String[] {"", "busy"})) {
      Recorder rec = new Recorder();
      jsonRequest(server.url(), new JSONObject(), rec).execute();
      rec.await();
      assertEquals("error", rec.callback);
      assertNotNull(rec.response);
      assertEquals(500, rec.response.statusCode);
    }
  }
}

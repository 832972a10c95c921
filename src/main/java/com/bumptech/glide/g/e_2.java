/*
 * Blocking future that also acts as a load target: a caller waits in get while the loader delivers
 * a result or failure through the target callbacks. The flags and the result are guarded by this
 * object's monitor, and the waiter's wait and notifyAll run on that same monitor, so setting a
 * state and checking it cannot interleave. Cancelling with interruption posts this object to the
 * handler, and run then clears the attached request and marks the future cancelled.
 */
package com.bumptech.glide.g;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class e_2<T, R>
  implements com.bumptech.glide.g.a_2<R>, Runnable
{
  /**
   * Default waiter shared by every instance built with the public constructor.
   */
  private static final a_2 a = new a_2();
  private final boolean e;
  // set once cancelled
  private boolean i;
  private Exception j;
  private final int d;
  private final Handler b;
  // set once a result has arrived
  private boolean k;
  private R g;
  private c_2 h_3;
  // set once loading has failed
  private boolean l;
  private final a_2 f;
  private final int c;
  
  /**
   * Wraps Object.wait and notifyAll, so the caller must hold the lock's monitor; the synchronized
   * methods here pass this object and hold its monitor.
   */
  static class a_2
  {
    a_2() {}
    
    public void a(Object lock, long timeoutMillis)
      throws InterruptedException
    {
      lock.wait(timeoutMillis);
    }
    
    public void a(Object lock)
    {
      lock.notifyAll();
    }
  }
  
  public e_2(Handler handler, int width, int height)
  {
    this(handler, width, height, true, a);
  }
  
  e_2(Handler handler, int width, int height, boolean checkThread, a_2 waiter)
  {
    b = handler;
    c = width;
    d = height;
    e = checkThread;
    f = waiter;
  }
  
  @Override
  public synchronized boolean cancel(boolean mayInterrupt)
  {
    if (i) {
      return true;
    }
    // True only when there is neither a cancel nor a result; a failed load is not counted by
    // isDone, so it can still be cancelled.
    boolean result = isDone() ^ true;
    if (result)
    {
      i = true;
      if (mayInterrupt) {
        b();
      }
      f.a(this);
    }
    return result;
  }
  
  @Override
  public synchronized boolean isCancelled()
  {
    return i;
  }
  
  @Override
  public synchronized boolean isDone()
  {
    boolean done;
    if ((!i) && (!k)) {
      done = false;
    } else {
      done = true;
    }
    return done;
  }
  
  @Override
  public R get()
    throws InterruptedException, ExecutionException
  {
    try
    {
      return a((Long) null);
    }
    catch (TimeoutException timeoutException)
    {
      // An untimed wait is not meant to time out, so a TimeoutException is reported as an
      // assertion failure.
      throw new AssertionError(timeoutException);
    }
  }
  
  @Override
  public R get(long timeout, TimeUnit unit)
    throws InterruptedException, ExecutionException, TimeoutException
  {
    return a(Long.valueOf(unit.toMillis(timeout)));
  }
  
  @Override
  public void a(com.bumptech.glide.g.b.d_2 callback)
  {
    // Answers at once with the fixed width and height given at construction, so the target is
    // never measured.
    callback.a(c, d);
  }
  
  @Override
  public void a(c_2 request)
  {
    h_3 = request;
  }
  
  @Override
  public c_2 a() {
    return h_3;
  }
  
  @Override
  public void a(Drawable drawable) {}
  
  @Override
  public synchronized void a(Exception exception, Drawable drawable)
  {
    l = true;
    j = exception;
    f.a(this);
  }
  
  @Override
  public synchronized void a(R resource, com.bumptech.glide.g.a.c_2<? super R> animation)
  {
    k = true;
    g = resource;
    f.a(this);
  }
  
  @Override
  public void b(Drawable drawable) {}
  
  @Override
  public void d() {}
  
  @Override
  public void e() {}
  
  @Override
  public void f() {}
  
  private synchronized R a(Long timeoutMillis)
    throws ExecutionException, InterruptedException, TimeoutException
  {
    if (e) {
      com.bumptech.glide.i.h.b();
    }
    // Before waiting, cancellation is checked ahead of failure; after waking, failure is checked
    // first, so a failure that raced a cancel surfaces as ExecutionException.
    if (i) {
      throw new CancellationException();
    }
    if (l) {
      throw new ExecutionException(j);
    }
    if (k) {
      return g;
    }
    // A null timeout waits with 0, which Object.wait treats as no limit; a zero or negative
    // timeout skips waiting, so get(0, unit) with no result throws TimeoutException at once.
    if (timeoutMillis == null) {
      f.a(this, 0L);
    } else if (timeoutMillis.longValue() > 0L) {
      f.a(this, timeoutMillis.longValue());
    }
    // Thread.interrupted also clears the thread's interrupt flag before the exception is thrown.
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    if (l) {
      throw new ExecutionException(j);
    }
    if (i) {
      throw new CancellationException();
    }
    if (!k) {
      throw new TimeoutException();
    }
    return g;
  }
  
  @Override
  public void run()
  {
    // Runs on the handler's thread after b posts it; cancel(false) does not post again, and
    // returns early if a cancel already happened.
    c_2 current = h_3;
    if (current != null)
    {
      current.d();
      cancel(false);
    }
  }
  
  public void b()
  {
    b.post(this);
  }
}

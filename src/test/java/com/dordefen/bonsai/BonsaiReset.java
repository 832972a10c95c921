package com.dordefen.bonsai;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Bonsai keeps its context and loggers in static fields; each test starts from a fresh init. */
public final class BonsaiReset {
  private BonsaiReset() {
  }

  public static void init() throws Exception {
    for (String name : new String[] {"context", "loggerDelegator"}) {
      Field field = Bonsai.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    }
    Bonsai.init(RuntimeEnvironment.getApplication());
  }
}

package com.dordefen.bonsai;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Bonsai keeps its context and loggers in static fields; each test starts from a fresh init. */
public final class BonsaiReset {
  private BonsaiReset() {
  }

  public static void init() throws Exception {
    clear();
    Bonsai.init(RuntimeEnvironment.getApplication());
  }

  /** Forgets the context and loggers of an earlier app in this JVM, leaving the next init to the app. */
  public static void clear() {
    for (String name : new String[] {"context", "loggerDelegator"}) {
      ReflectionHelpers.setStaticField(Bonsai.class, name, null);
    }
  }
}

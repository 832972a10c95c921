package com.dordefen.yosoku.reflection;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * This is what gives that feeling of duck typing by implementing the logic of:<br/>
 * <p/>
 * "When I see a bird that walks like a duck and swims like a duck and quacks like a duck, I call that bird a duck."
 */
public class DuckTypeFactory {

  private final String TAG = "DuckTypeFactory";
  private final Object target;

  /**
   * Wraps one target object so it can be used through an interface that it matches by method name
   * and parameter types, without implementing that interface.
   */
  private DuckTypeFactory(Object target) {
    this.target = target;
  }

  public static DuckTypeFactory of(Object target) {
    return new DuckTypeFactory(target);
  }

  /**
   * Looks up a public method on the target, inherited ones included, with the same name and
   * parameter types. The return type is not compared. Logs and returns null when there is no
   * match.
   */
  private Method findMethod(Method m) {
    try {
      return target.getClass().getMethod(m.getName(), m.getParameterTypes());
    } catch (NoSuchMethodException e) {
      Log.e(TAG, "findMethodViaSignature: error!", e);
    }
    return null;
  }

  /**
   * Every call on the proxy goes through DuckInvocationHandler to the matching method on the
   * target.
   */
  @SuppressWarnings("unchecked")
  private <T> T createProxy(Class<T> cls) {
    return (T) Proxy.newProxyInstance(cls.getClassLoader(),
        new Class[] { cls },
        new DuckInvocationHandler());
  }

  private boolean isTargetInstance(Class<?> cls) {
    return cls.isInstance(target);
  }

  /**
   * True only if every public method of cls, inherited ones included, has a match on the target.
   * An interface with no methods always passes.
   */
  private boolean hasAllMethods(Class<?> cls) {
    final Method[] methods = cls.getMethods();

    for (final Method method : methods) {
      if (findMethod(method) == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the target itself when it already fits, otherwise a proxy. Throws ClassCastException
   * before any proxy is built if a method is missing. Proxy only accepts interfaces, which is why
   * cls must be one.
   */
  public <T> T as(Class<T> cls) {
    assert cls.isInterface();

    if (isTargetInstance(cls)) {
      return cls.cast(target);
    }

    if (!hasAllMethods(cls)) {
      throw new ClassCastException(
          "unable to cast: " + cls.getName() + " to: " + target.getClass().getName());
    }

    return createProxy(cls);
  }

  /**
   * since we have the interface we know in advance the return types of each method;
   * when the target returns an object that is not of the declared return type, the extra call to
   * of(result).as(returnType for method) returns the object as the interface
   */
  private class DuckInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
        throws IllegalAccessException, InvocationTargetException {

      // hasAllMethods checked every method before the proxy was created, so this lookup is
      // expected to succeed. Exceptions thrown by the target reach the caller wrapped in
      // InvocationTargetException.
      Method targetMethod = findMethod(method);
      assert targetMethod != null;

      Object result = targetMethod.invoke(target, args);
      if (result != null) {
        final Class<?> resultType = method.getReturnType();
        final Class<?> resultClass = result.getClass();
        // If a non-null result of a non-primitive return type is neither the declared return type
        // nor a subtype of it, it is wrapped again as that type. This repeats for nested results.
        if (!resultType.isPrimitive() && resultType != resultClass
            && !resultType.isAssignableFrom(resultClass)) {
          result = DuckTypeFactory.of(result).as(resultType);
        }
      }

      return result;
    }
  }

}

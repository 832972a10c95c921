/*
 * Lets an object stand in for an interface it does not declare, when it has public methods with
 * matching names and parameter types. cast returns the target itself if it already implements the
 * interface. Otherwise it returns a dynamic proxy whose handler finds and calls the matching
 * target method on every call. If any interface method has no match, cast throws
 * ClassCastException.
 */
package com.fendevex.diagnostics.sdk.utils;

import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DuckTypeFactory {

    public static DuckTypeFactory of(Object target) {
        return new DuckTypeFactory(target);
    }

    @SuppressWarnings("unchecked")
    public <T> T cast(Class classToCastTo) {
        assert classToCastTo.isInterface();

        if (isTargetInstance(classToCastTo)) {
            return (T) classToCastTo.cast(target);
        }

        if (implementsAllMethods(classToCastTo)) {
            return createProxy(classToCastTo);
        }

        throw new ClassCastException(
                "unable to cast: " + classToCastTo.getName() + " to: " + target.getClass().getName());
    }

    private final Object target;

    private DuckTypeFactory(Object target) {
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    private <T> T createProxy(Class interfaceClass) {
        ClassLoader classLoader = interfaceClass.getClassLoader();
        Class[] interfaces = new Class[]{interfaceClass};
        InvocationHandler handler = new DuckInvocationHandler();
        return (T) Proxy.newProxyInstance(classLoader, interfaces, handler);
    }

    private boolean isTargetInstance(Class interfaceClass) {
        return interfaceClass.isInstance(target);
    }

    private boolean implementsAllMethods(Class interfaceClass) {
        for (Method method : interfaceClass.getMethods()) {
            if (findTargetMethod(method) == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * getMethod finds only public methods, inherited ones included; a miss is logged and returns
     * null, which implementsAllMethods treats as failure.
     */
    private Method findTargetMethod(Method expectedMethod) {
        try {
            return target.getClass().getMethod(expectedMethod.getName(), expectedMethod.getParameterTypes());
        } catch (NoSuchMethodException e) {
            Bonsai.e("DuckTypeFactory", "error", e);
        }

        return null;
    }

    private class DuckInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method targetMethod = findTargetMethod(method);
            assert targetMethod != null;
            targetMethod.setAccessible(true);

            Object result = targetMethod.invoke(target, args);
            // A result that does not fit a non-primitive return type is duck-cast again, so a
            // failed nested cast surfaces as ClassCastException from the call.
            if (result != null) {
                Class expectedReturnClass = method.getReturnType();
                Class actualReturnClass = result.getClass();
                // primitive results arrive boxed and are returned as they are
                if (!expectedReturnClass.isPrimitive() && expectedReturnClass != actualReturnClass
                        && !expectedReturnClass.isAssignableFrom(actualReturnClass)) {
                    result = of(result).cast(expectedReturnClass);
                }
            }

            return result;
        }
    }
}

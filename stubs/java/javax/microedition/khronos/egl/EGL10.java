package javax.microedition.khronos.egl;

/**
 * Plain stand-in for the device's EGL 1.0 interface (see EGLContext beside it): the framework's
 * holds constants that bind the GPU driver's native library as the interface loads, which no JVM
 * holds. Only the members that the SDK's snap-photo screen calls.
 */
public interface EGL10 extends EGL {

    Object EGL_DEFAULT_DISPLAY = null;

    int EGL_MAX_PBUFFER_WIDTH = 0x302C;

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);
}

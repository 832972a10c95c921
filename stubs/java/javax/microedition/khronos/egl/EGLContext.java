package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Plain stand-in for the device's EGL driver, which the host here (Robolectric) lacks: the
 * framework's EGLContext binds the driver's native library, and Robolectric never loads javax.*
 * into its sandbox, so no shadow can take its place. This one (with EGL10 beside it) stands before
 * the framework jar on the class path. Its EGL has one display with one config, and answers what
 * the SDK's snap-photo screen asks of it: the config count and list, initialisation, and the
 * config's largest pbuffer width (a common GPU's texture limit).
 */
public abstract class EGLContext {

    /** The texture size limit of the stand-in's one config. */
    private static final int MAX_PBUFFER_WIDTH = 4096;

    private static final EGLDisplay DISPLAY = new EGLDisplay() {};

    private static final EGLConfig CONFIG = new EGLConfig() {};

    private static final EGL10 EGL = new EGL10() {

        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return DISPLAY;
        }

        @Override
        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            majorMinor[0] = 1;
            majorMinor[1] = 0;
            return display == DISPLAY;
        }

        @Override
        public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) {
                configs[0] = CONFIG;
            }
            numConfig[0] = 1;
            return display == DISPLAY;
        }

        @Override
        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            boolean known = config == CONFIG && attribute == EGL_MAX_PBUFFER_WIDTH;
            value[0] = known ? MAX_PBUFFER_WIDTH : 0;
            return known;
        }
    };

    public static EGL getEGL() {
        return EGL;
    }

    public abstract GL getGL();
}

/*
 * Kinds of message screen; MessageFragment styles only EPILOGUE from the question section.
 */
package com.fendevex.diagnostics.sdk.activities.base;

public enum MessageType {
    PROLOGUE,
    EPILOGUE,
    PIXELATION_PROLOGUE,
    PIXELATION_EPILOGUE,
    CAMERA_PROLOGUE,
    VIDEO_EPILOGUE
}

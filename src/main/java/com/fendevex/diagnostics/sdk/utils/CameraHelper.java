/*
 * Camera helpers for the android.hardware.Camera API: feature and id lookups, opening a camera,
 * and choosing focus mode, preview size, frame-rate range and exposure. Also computes display
 * orientation, checks whether an image fits in free heap, and grows a layout toward a picture
 * size. Id lookups and opening use version checks and reflection, and return -1 or null on failure
 * instead of throwing. hasFlash opens and releases the back camera itself; methods that take a
 * Camera expect the caller to own it. getLargestSafeSize and canFitInMemory share
 * doesImageExceedHeap, which compares a four-byte-per-pixel estimate with free heap.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    private static final String TAG = "CameraHelper";
    /**
     * Byte cost per pixel that doesImageExceedHeap uses for formats other than JPEG.
     */
    private static int bytesPerPixel = 4;
    /**
     * Sensor orientation in degrees that isPortraitSensor tests against.
     */
    private static int portraitOrientation = 270;

    public static boolean hasCamera() {
        return DiagnosticsSDK.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean hasFrontCamera() {
        // The && chain stops before getFrontCameraId when the version or feature check fails; all
        // three conditions must hold.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && DiagnosticsSDK.getContext().getPackageManager().hasSystemFeature((PackageManager.FEATURE_CAMERA_FRONT)) && getFrontCameraId() != -1);
    }

    public static boolean hasFlash(){
        // If opening fails, openCamera returns null and hasCameraFlash stays false. Only torch
        // support in the flash modes counts as a flash here.
        Camera camera = openCamera(getBackCameraId());
        boolean hasCameraFlash = false;
        if(camera !=null){
            List<String> flashModes = camera.getParameters().getSupportedFlashModes();
            hasCameraFlash = (flashModes != null && flashModes.contains(android.hardware.Camera.Parameters.FLASH_MODE_TORCH));

            // release camera because we don't need it. we need to know S/W capability only.
            camera.release();
        }

        // Both package-manager features and the torch mode must be present for a true result.
        return (DiagnosticsSDK.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                DiagnosticsSDK.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) &&
                hasCameraFlash);
    }

    /**
     * Returns null instead of throwing when opening fails; a non-null camera must be released by
     * the caller. Below Gingerbread, cameraID is ignored and the default camera opens.
     */
    public static Camera openCamera(int cameraID) {
        Camera camera = null;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.open();
            } else {
                Method openMethod = android.hardware.Camera.class.getMethod("open", int.class);
                if (openMethod != null) {
                    camera = (android.hardware.Camera) openMethod.invoke(android.hardware.Camera.class, cameraID);
                }
            }
        } catch (Exception ex) {
            Bonsai.e(TAG, "openCamera() error!", ex);
        }

        return camera;
    }

    /**
     * Returns the index of the first camera whose facing equals CAMERA_FACING_BACK, or 0 below
     * Gingerbread. Returns -1 when no camera matches or reflection fails.
     */
    public static int getBackCameraId(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                Method getNumberOfCamerasMethod = android.hardware.Camera.class.getMethod("getNumberOfCameras");

                Integer numberOfCameras = (Integer) getNumberOfCamerasMethod.invoke(null, (Object[]) null);
                Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
                // One CameraInfo instance is refilled by getCameraInfo on each iteration and its
                // facing field read back.
                Object cameraInfo = cameraInfoClass.newInstance();
                int CAMERA_FACING_BACK = cameraInfo.getClass().getField("CAMERA_FACING_BACK").getInt(cameraInfo);
                Method getCameraInfoMethod = android.hardware.Camera.class.getMethod("getCameraInfo", int.class, cameraInfoClass);
                Field facingField = cameraInfo.getClass().getField("facing");
                for (int i = 0; i < numberOfCameras; i++) {
                    getCameraInfoMethod.invoke(null, i, cameraInfo);
                    int facing = facingField.getInt(cameraInfo);
                    if (facing == CAMERA_FACING_BACK){
                        return i;
                    }
                }
            } else{
                return 0;
            }
        } catch (Exception ex) {
            Bonsai.e(TAG, "getBackCameraID() error!",ex);
        }

        return -1;
    }

    /**
     * Same scan as getBackCameraId, for the front facing, but with no version check. Where
     * getNumberOfCameras does not exist, getMethod throws NoSuchMethodException, which is caught
     * here, and -1 is returned.
     */
    public static int getFrontCameraId(){
        try{
            Method getNumberOfCamerasMethod = android.hardware.Camera.class.getMethod("getNumberOfCameras");

            Integer numberOfCameras = (Integer)getNumberOfCamerasMethod.invoke(null, (Object[])null);
            Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
            Object cameraInfo = cameraInfoClass.newInstance();
            int CAMERA_FACING_FRONT = cameraInfo.getClass().getField("CAMERA_FACING_FRONT").getInt(cameraInfo);
            Method getCameraInfoMethod = android.hardware.Camera.class.getMethod("getCameraInfo", int.class, cameraInfoClass);
            Field facingField = cameraInfo.getClass().getField("facing");
            for (int i=0 ; i<numberOfCameras ; i++){
                getCameraInfoMethod.invoke(null , i, cameraInfo);
                int facing = facingField.getInt(cameraInfo);
                if (facing == CAMERA_FACING_FRONT)
                    return i;
            }
        } catch (Exception ex){
            Bonsai.e(TAG, "getFrontCameraID() error!", ex);
        }

        return -1;
    }

    /**
     * Returns the first available of continuous picture, continuous video and auto focus, else the
     * first supported mode; null when the list is empty.
     */
    public static String getFocusMode(Camera camera) {
        String focusMode = null;

        //Pick the focus mode by priority
        ArrayList<String> supportedFocusModes = (ArrayList<String>) camera.getParameters().getSupportedFocusModes();

        if (supportedFocusModes.size() > 0) {
            if (supportedFocusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
            else if (supportedFocusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            else if (supportedFocusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = android.hardware.Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                focusMode = supportedFocusModes.get(0);
            }
        }

        return focusMode;
    }

    /**
     * Among sizes within 0.1 of the target aspect ratio, picks the one whose edge is closest to
     * previewHeight. If none is close enough, the closest edge wins regardless of ratio. Returns
     * null only for a null or empty list.
     */
    public static Camera.Size getOptimalSize(List<Camera.Size> sizes, int previewWidth, int previewHeight,
                                             boolean portrait) {
        Camera.Size optimalSize = null;
        if(sizes == null){
            Bonsai.e(TAG, "camera size list is null");
            return optimalSize;
        }
        double minDiff = Double.MAX_VALUE;

        // Ratio is width over height. Portrait compares it with a size's height over width and
        // compares the size's width with previewHeight; landscape uses width over height and
        // height. Example: portrait 720 by 1280 gives 0.5625, and a 1280 by 720 size gives
        // 720/1280 = 0.5625 with a width difference of 0, so it wins.
        double ratio = (double)previewWidth/previewHeight;

        for (int i = 0; i< sizes.size();i++)
        {
            Camera.Size size= sizes.get(i);
            if (portrait) {
                if (Math.abs((double) size.height / size.width - ratio) > 0.1)
                    continue;
                if (Math.abs(size.width - previewHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.width - previewHeight);
                }
            }
            else
            {
                if (Math.abs((double) size.width / size.height - ratio) > 0.1)
                    continue;
                if (Math.abs(size.height - previewHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - previewHeight);
                }
            }
        }

        // In both passes the strict < keeps the earliest size when two are equally close, and the
        // fallback keeps the portrait edge swap.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;

            for (int i = 0; i< sizes.size();i++)
            {
                Camera.Size size= sizes.get(i);
                if (portrait)
                {
                    if (Math.abs(size.width - previewHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.width - previewHeight);
                    }
                }
                else
                    if (Math.abs(size.height - previewHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - previewHeight);
                    }
            }
        }
        return optimalSize;
    }

    /**
     * Returns the largest value; the list must not be empty, since get(0) on an empty list throws.
     */
    public static int getMaxValue(List<Integer> values) {
        int max = values.get(0);
        for (int i = 1; i < values.size(); i++) {
            if (values.get(i) > max) {
                max = values.get(i);
            }
        }

        return max;
    }

    /**
     * A range replaces the current one only if its first value is not lower and its second is
     * strictly higher. Starting from [15,30], [10,30] is skipped and [30,60] is taken. Entries
     * with fewer than two values throw inside the try and are logged and skipped; the list must
     * not be empty.
     */
    public static int[] getMaxRange(List<int[]> range) {
        int[] maxRange = range.get(0);
        for (int i = 1; i < range.size(); i++) {
            try {
                if (range.get(i)[0] >= maxRange[0] && range.get(i)[1] > maxRange[1]) {
                    maxRange = range.get(i);
                }
            } catch (IndexOutOfBoundsException ex) {
                Bonsai.e(TAG, "error", ex);
            }
        }
        return maxRange;
    }

    /**
     * Keeps the largest-area size that doesImageExceedHeap accepts, checking every entry. When
     * none fits it falls back to the first size, so an empty list throws.
     */
    public static Camera.Size getLargestSafeSize(List<Camera.Size> sizes, int format) {
        Camera.Size largestSafeSize = null;
        int index = 0;

        while (index < sizes.size()) {

            Camera.Size currentSize = sizes.get(index);
            if (largestSafeSize != null) {
                if (currentSize.width * currentSize.height > largestSafeSize.width * largestSafeSize.height) {
                    if (!doesImageExceedHeap(format, currentSize.width, currentSize.height)) {
                        largestSafeSize = currentSize;
                    }
                }
            } else {
                if (!doesImageExceedHeap(format, currentSize.width, currentSize.height)) {
                    largestSafeSize = currentSize;
                }
            }

            index++;
        }

        if (largestSafeSize == null) {
            largestSafeSize = sizes.get(0);
        }
        return largestSafeSize;
    }

    /**
     * Raises the exposure compensation index until compensation times step reaches at least 0.35.
     */
    public static int getAdjustedExposureCompensation(Camera.Parameters params){
        int exposureCompensation = params.getExposureCompensation() ;

        float minExposureCompensationValue = 0.35f;

        float compensationStepValue = params.getExposureCompensationStep();
        // a non-positive step would never reach the minimum value
        if(compensationStepValue > 0){
            // Example: a step of 1/6 from index 0 gives 0, about 0.167, about 0.333, then 0.5, so
            // 3 is returned. An index already at or above 0.35 comes back unchanged.
            while(compensationStepValue*exposureCompensation < minExposureCompensationValue){
                exposureCompensation++;
            }
        }

        return exposureCompensation;
    }

    /**
     * Return true if it is a portrait sensor and false if it's a landscape sensor.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isPortraitSensor(int cameraId) {
        boolean res = false;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);

        // Front and back cameras use opposite tests: front is true unless its orientation is
        // portraitOrientation, back only when it is.
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // If the camera sensor orientation should be adjusted from its default
            if(camInfo.orientation != portraitOrientation )
            {
                res = true;
            }
        } else {
            // if the camera sensor orientation is already
            // portraitOrientation no adjustments are needed
            if(camInfo.orientation == portraitOrientation) {
                res = true;
            }
        }
        return res;
    }

    @SuppressLint("NewApi")
    public static int getDisplayOrientation(Activity activity, int currentCameraId) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // Display rotation constants map to degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Example: a back camera with orientation 90 on a display turned 90 gives (90 - 90 + 360)
        // % 360 = 0. A front camera with orientation 270 on an unrotated display gives 270, then
        // (360 - 270) % 360 = 90. Adding 360 keeps the back-camera result non-negative.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        Bonsai.d(TAG, "getCameraDisplayOrientationDegrees() =" + result);
        return result;
    }

    /**
     * Only the exact type "image/jpeg" takes the JPEG branch, yet both branches estimate four
     * bytes per pixel because bytesPerPixel is 4. fileType must not be null.
     */
    public static boolean canFitInMemory(int width, int height, String fileType) {
        boolean canFit = true;
        if (fileType.equals("image/jpeg")) {
            if (doesImageExceedHeap(ImageFormat.JPEG, height, width)) {
                canFit = false;
            }
        } else {
            if (doesImageExceedHeap(-1, height, width)) {
                canFit = false;
            }
        }
        return canFit;
    }

    /**
     * Heap still obtainable: the runtime maximum minus the heap in use, where in use is total
     * allocated minus free.
     */
    private static long getAvailableHeap(){
        long availableHeap = Runtime.getRuntime().maxMemory();
        long usedHeap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        availableHeap = (availableHeap-usedHeap);

        return (availableHeap);
    }

    private static boolean doesImageExceedHeap(int format, int width, int height) {
        boolean exceedsHeap = false;

        // Example: 1920 by 1080 at four bytes needs 8,294,400 bytes, and the image exceeds the
        // heap only if that is more than the free amount.
        long availableHeap = getAvailableHeap();
        int pixelBytes;

        if (format != ImageFormat.JPEG) {
            pixelBytes = bytesPerPixel;
        } else {
            Bonsai.d(TAG, "doesImgExceedHeapSpace: case JPEG");
            pixelBytes = 4;
        }

        // Check if the available heap could fit a bitmap of the given size.
        if (width * height * pixelBytes > availableHeap) {
            exceedsHeap = true;
        }

        return exceedsHeap;
    }

    /**
     * Grows width and height together one step at a time and stops as soon as either equals its
     * target, so their difference is kept and nothing shrinks. Example: a 100 by 200 layout and a
     * 150 by 220 picture give diffs 50 and 20. After 20 steps the height reaches 220, giving 120
     * by 220. The passed object is changed and returned.
     */
    public static ViewGroup.LayoutParams fitLayoutToSize(ViewGroup.LayoutParams layoutParams, Point bestPictureSize) {
        int widthDiff = Math.max(0, bestPictureSize.x - layoutParams.width);
        int heightDiff = Math.max(0, bestPictureSize.y - layoutParams.height);

        int bestWidth = layoutParams.width;
        int bestHeight = layoutParams.height;

        if (widthDiff > 0 || heightDiff > 0) {
            int maxDiff = Math.max(widthDiff, heightDiff);

            for (int i = 0; i < maxDiff; i++) {
                bestWidth++;
                bestHeight++;

                if (bestWidth == bestPictureSize.x || bestHeight == bestPictureSize.y) {
                    break;
                }
            }
        }

        layoutParams.width = bestWidth;
        layoutParams.height = bestHeight;

        return layoutParams;
    }
}

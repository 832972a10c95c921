/*
 * Prepares a video-recording action and turns the recording screen's outcome into action results.
 * preActionChecks rejects devices whose back camera is missing or cannot be opened.
 * parseInputValues builds actionInputs, which initializeAction then reads, so parsing must have
 * run first. initializeAction resolves which storage volume to use and registers with the default
 * EventBus. A VideoRecordResult posted on the bus reaches onEvent and is submitted, and
 * onFinishAction unregisters.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.activities.action.camera.VideoRecordActionActivityHolder;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.CameraHelper;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

import de.greenrobot.event.EventBus;

public class VideoRecordAction extends ActionUI<VideoRecordInputs, VideoRecordResult> {

    private final String logTag = "VideoRecordAction";

    @Override
    protected String [] getPermissions() {
        return new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };
    }

    @Override
    public Class <? extends FragmentActivity> getScreen() {
        return VideoRecordActionActivityHolder.class;
    }

    @Override
    public void preActionChecks() throws PreConditionActionException, NotSupportedActionException {
        // Base-class checks run first, so their failures are reported before any camera probing.
        super.preActionChecks();

        if (!CameraHelper.hasCamera()) {
            Bonsai.i(logTag, "preActionChecks failed - device does not support back camera");
            throw new NotSupportedActionException(AtomicActivityError.BACK_CAMERA_NOT_AVAILABLE);
        }

        // hasCamera alone is not relied on: the back camera is actually opened, since it can be
        // reported yet fail to open, and a null handle is treated the same as no camera.
        Camera camera = CameraHelper.openCamera(CameraHelper.getBackCameraId());
        if (camera == null) {
            Bonsai.i(logTag, "preActionChecks failed - device does not support back camera");
            throw new NotSupportedActionException(AtomicActivityError.BACK_CAMERA_NOT_AVAILABLE);
        } else {
            // The probe handle is released at once so the camera is free for the recording screen.
            camera.release();
        }
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // A parse failure in the VideoRecordInputs constructor propagates as
        // ParsingActionInputException; on success, actionInputs is what initializeAction and
        // getIntentPayload read.
        actionInputs = new VideoRecordInputs(inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();

        // With storageUnspecified, the volume StorageHelper returns decides useRemovableStorage: a
        // removable volume sets it true and any other volume sets it false. No volume at all fails
        // with INSUFFICIENT_STORAGE.
        if (actionInputs.storageUnspecified) {
            CelleStorageVolume celleStorageVolume = StorageHelper.getStorageVolume(true);
            if (celleStorageVolume == null) {
                throw new PreConditionActionException(AtomicActivityError.INSUFFICIENT_STORAGE);
            }
            actionInputs.useRemovableStorage = celleStorageVolume.isRemovable();
        }

        // useRemovableStorage picks the storage that must have a non-empty mount point: the SD card
        // when true, the primary non-removable volume otherwise.
        if (actionInputs.useRemovableStorage) {
            if (!isRemovableStorageAvailable()) {
                throw new PreConditionActionException(AtomicActivityError.INSUFFICIENT_STORAGE);
            }
        } else {
            if (!isPrimaryStorageAvailable()) {
                throw new PreConditionActionException(AtomicActivityError.INSUFFICIENT_STORAGE);
            }
        }

        // Registration comes last, so a failed storage check throws before this action is
        // subscribed and onEvent cannot fire for it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFinishAction() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(VideoRecordResult eventResult) {
        // Only the started flag is logged; the full result, including stopped and success, is
        // passed on unchanged.
        Bonsai.d(logTag, "result=" + eventResult.started);
        submitResults(eventResult);
    }

    @Override
    public Intent getIntentPayload() {
        Intent intentPayload = new Intent();
        // Passing the object as an extra requires VideoRecordInputs to be Parcelable or
        // Serializable.
        intentPayload.putExtra("VideoRecordInputs", actionInputs);
        return intentPayload;
    }

    /**
     * True only when an SD-card volume exists and its mount point is neither null nor empty;
     * TextUtils.isEmpty covers both cases.
     */
    private boolean isRemovableStorageAvailable() {
        CelleStorageVolume sdCardExternalVolume = StorageHelper.getSdCardVolume(true);
        if (sdCardExternalVolume == null || TextUtils.isEmpty(sdCardExternalVolume.getMountPoint())) {
            Bonsai.i(logTag, "isRemovableExternalAvailable() - no sd card external storage on device");
            return false;
        }

        return true;
    }
    /**
     * Same test as isRemovableStorageAvailable, applied to the primary non-removable volume.
     */
    private boolean isPrimaryStorageAvailable(){
        CelleStorageVolume primaryExternalVolume =  StorageHelper.getPrimaryNonRemovableVolume(true);
        if (primaryExternalVolume == null || TextUtils.isEmpty(primaryExternalVolume.getMountPoint())) {
            Bonsai.i(logTag, "isPrimaryExternalAvailable() - no external storage on device");
            return false;
        }

        return true;
    }

    @Override
    protected Long getTimeEstimation() {
        return 30000L;
    }

    @Override
    protected void cancelAction() {

    }
}

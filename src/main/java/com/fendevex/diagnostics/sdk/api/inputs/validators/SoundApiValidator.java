package com.fendevex.diagnostics.sdk.api.inputs.validators;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.api.inputs.SetVolumeLevelInput;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;

public class SoundApiValidator extends ApiValidatorBase {

    public static void validateGetSoundInfo(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckRinger(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckEarpiece(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckMicrophoneSpeaker(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckMedia(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckVibration(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateSetRingerVibration(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateSetVolumeNormal(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateSetValidRingtone(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateCheckHeadset(DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
    }

    public static void validateSetMediaVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetVoiceVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetNotificationVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetSystemVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetRingerVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetAlarmVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }

    public static void validateSetKeyTonesVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) throws SDKNotInitializedException {
        validateApiCommon(callback);
        validateInput(input);
    }
}

/*
 * Exposes the sound diagnostics as public entry points, and each one follows the same path: a
 * SoundApiValidator check on the arguments, then ApiHandler.execute with a fixed action id, the
 * caller's callback and, for the setters, anonymous InputSource objects that supply key and value
 * pairs. Every method returns void, so results and failures reach the caller only through
 * DiagnosticsCallback, and no catch branch rethrows. An uninitialized SDK maps to
 * SdkError.SDK_NOT_INITIALIZED's key, a rejected input maps to
 * AtomicActivityError.INVALID_API_INPUT's tag, and any other failure maps to GENERAL_ERROR's tag,
 * while a rejected callback is only logged. The six volume setters share action 1500 and differ
 * only in the AudioManager stream they resolve and the StreamType label they send.
 */
package com.fendevex.diagnostics.sdk.api;

import android.media.AudioManager;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.api.inputs.SetVolumeLevelInput;
import com.fendevex.diagnostics.sdk.api.inputs.validators.SoundApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SetSoundLevelAction;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalApiInputException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * API for sound component.
 */
public class SoundApi {

    /**
     * Log tag passed to every Bonsai.e call. It is the only field and is assigned once in the
     * constructor, so the methods share no other state between calls.
     */
    private final String tag;

    /**
     * Fixes the log tag and does nothing else, so any number of instances behave identically.
     */
    public SoundApi() {
        tag = "SoundApi";
    }

    /** Gets sound info. */
    public void getSoundInfo(DiagnosticsCallback callback) {
        try {
            // Execute is reached only if validation returns normally. A rejected callback or an
            // uninitialized SDK therefore stops the call before any action starts, and the type of
            // exception raised picks the catch branch below.
            SoundApiValidator.validateGetSoundInfo(callback);
            // Action id 230 with no InputSource, so the action gets nothing but the callback. An
            // exception from execute lands in the same catch chain as a validation failure.
            ApiHandler.execute(230, callback);
        } catch (IllegalCallbackArgumentException e) {
            // This branch only logs and never calls onTestError, so a caller whose callback fails
            // validation receives no result at all. Every public method in the class handles this
            // case the same way.
            Bonsai.e(tag, "getSoundInfo(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "getSoundInfo(): SDKNotInitializedException", e);
            // Uses SdkError's getKey, whereas the other branches send AtomicActivityError's
            // getTag. Callers comparing error strings must therefore expect values from both
            // enums.
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            // Logged under its own message, but the caller receives the same GENERAL_ERROR tag as
            // for an unknown error. If onTestError itself throws here, that exception leaves the
            // method, because a throw inside a catch block is not handled by the sibling catch
            // clauses.
            Bonsai.e(tag, "getSoundInfo(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            // Throwable also covers Errors, so anything raised by validation or execute ends here.
            // It must stay last, because Java rejects a catch clause whose type is already covered
            // by an earlier one.
            Bonsai.e(tag, "getSoundInfo(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Only the catch-all branch prints the stack trace in addition to the Bonsai log.
            e.printStackTrace();
        }
    }

    /** Checks the ringer. */
    public void checkRinger(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckRinger(callback);
            // Differs from getSoundInfo only in the validator method and action id 310. The error
            // mapping is identical, so a change to one branch should be repeated in every method
            // to keep the callback results consistent.
            ApiHandler.execute(310, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkRinger(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkRinger(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkRinger(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkRinger(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Checks the earpiece. */
    public void checkEarpiece(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckEarpiece(callback);
            // Action id 5600, with no inputs. The catch chain below matches the other
            // parameterless checks branch for branch.
            ApiHandler.execute(5600, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkEarpiece(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkEarpiece(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkEarpiece(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkEarpiece(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Checks the microphone and the speaker. */
    public void checkMicrophoneSpeaker(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckMicrophoneSpeaker(callback);
            // Action id 330, with no inputs. A failure at any step is reported through the same
            // four branches.
            ApiHandler.execute(330, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkMicrophoneSpeaker(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkMicrophoneSpeaker(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkMicrophoneSpeaker(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkMicrophoneSpeaker(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Checks the media player. */
    public void checkMedia(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckMedia(callback);
            // Action id 710, with no inputs. Validation has to pass first, or the action never
            // starts.
            ApiHandler.execute(710, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkMedia(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkMedia(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkMedia(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkMedia(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Checks the vibration. */
    public void checkVibration(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckVibration(callback);
            // Action id 300, with no inputs. Like the other checks, it reports its outcome only
            // through the callback.
            ApiHandler.execute(300, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkVibration(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkVibration(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkVibration(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkVibration(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets media volume. */
    public void setMediaVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // The validator sees both input and callback before any InputSource is built. A
            // rejected input therefore never reaches resolveVolumeLevel through this call.
            SoundApiValidator.validateSetMediaVolumeLevel(input, callback);
            // Every volume setter uses action 1500 with the same two keys, passing the level
            // source first and the stream label source second. Only the AudioManager constant and
            // the StreamType label distinguish the setters, so both must name the same stream, or
            // the level would be resolved for one stream while the label names another.
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Computed only when getInputValue is called, not when the object is
                        // built, and recomputed on each call. The parameter input is captured
                        // because it is effectively final. For example, a resolved level of 7 is
                        // sent as the string "7".
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_MUSIC, input));
                    }

                    @Override
                    public String getInputKey() {
                        // Key that carries the resolved level. The stream label travels under
                        // 15000 in the second source.
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Label matching the STREAM_MUSIC constant used above. It does not depend
                        // on input, so it is the same on every call.
                        return SetSoundLevelAction.StreamType.MUSIC.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setMediaVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setMediaVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            // Only the methods that take a SetVolumeLevelInput catch this exception. It maps to
            // INVALID_API_INPUT, so the caller can tell a rejected input apart from a general
            // failure.
            Bonsai.e(tag, "setMediaVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setMediaVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setMediaVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the voice calls volume. */
    public void setVoiceVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // The validator sees input and callback before any InputSource is built, exactly as in
            // setMediaVolumeLevel.
            SoundApiValidator.validateSetVoiceVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Resolves the level against STREAM_VOICE_CALL when called, which pairs
                        // with the VOICE_CALL label sent under key 15000.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_VOICE_CALL, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Must stay the VOICE_CALL label for as long as the level above is
                        // resolved against STREAM_VOICE_CALL.
                        return SetSoundLevelAction.StreamType.VOICE_CALL.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setVoiceVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setVoiceVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setVoiceVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setVoiceVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setVoiceVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the notifications volume. */
    public void setNotificationVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // Same flow as the other volume setters. Only the stream differs.
            SoundApiValidator.validateSetNotificationVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Resolves against STREAM_NOTIFICATION each time getInputValue is called.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_NOTIFICATION, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // NOTIFICATION label, which keeps the label and the resolved stream in
                        // agreement.
                        return SetSoundLevelAction.StreamType.NOTIFICATION.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setNotificationVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setNotificationVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setNotificationVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setNotificationVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setNotificationVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the system volume. */
    public void setSystemVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // A rejected input raises before execute, and the caller then receives
            // INVALID_API_INPUT's tag.
            SoundApiValidator.validateSetSystemVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Resolves against STREAM_SYSTEM. The string sent is whatever
                        // String.valueOf makes of the resolved value.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_SYSTEM, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // SYSTEM label, which pairs with the STREAM_SYSTEM constant above.
                        return SetSoundLevelAction.StreamType.SYSTEM.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setSystemVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setSystemVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setSystemVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setSystemVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setSystemVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the ringer volume. */
    public void setRingerVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // Validation covers both arguments, as in every volume setter.
            SoundApiValidator.validateSetRingerVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Resolves against STREAM_RING each time the value is requested.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_RING, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // RINGER label, which pairs with STREAM_RING above. The StreamType names
                        // and the AudioManager names differ here, so the pairing has to be kept
                        // deliberately.
                        return SetSoundLevelAction.StreamType.RINGER.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setRingerVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setRingerVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setRingerVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setRingerVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setRingerVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the alarm volume. */
    public void setAlarmVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // Action 1500 again, this time for the alarm stream.
            SoundApiValidator.validateSetAlarmVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Resolves against STREAM_ALARM when called.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_ALARM, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // ALARM label, which matches STREAM_ALARM.
                        return SetSoundLevelAction.StreamType.ALARM.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setAlarmVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setAlarmVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setAlarmVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setAlarmVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setAlarmVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the key tones volume. */
    public void setKeyTonesVolumeLevel(SetVolumeLevelInput input, DiagnosticsCallback callback) {
        try {
            // Key tones go through the same validator-then-execute path as the other setters.
            SoundApiValidator.validateSetKeyTonesVolumeLevel(input, callback);
            ApiHandler.execute(1500, callback,
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // Key tones are resolved against STREAM_DTMF, so the level reflects that
                        // stream.
                        return String.valueOf(
                            SoundHelper.resolveVolumeLevel(AudioManager.STREAM_DTMF, input));
                    }

                    @Override
                    public String getInputKey() {
                        return "15001";
                    }
                },
                new InputSource() {
                    @Override
                    public String getInputValue() {
                        // DTMF label, which matches the STREAM_DTMF constant above.
                        return SetSoundLevelAction.StreamType.DTMF.getLabel();
                    }

                    @Override
                    public String getInputKey() {
                        return "15000";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setKeyTonesVolumeLevel(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setKeyTonesVolumeLevel(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (IllegalApiInputException e) {
            Bonsai.e(tag, "setKeyTonesVolumeLevel(): IllegalApiInputException", e);
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setKeyTonesVolumeLevel(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setKeyTonesVolumeLevel(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the ringer vibration to always. */
    public void setRingerVibration(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateSetRingerVibration(callback);
            // Action 1200 with a single input. Unlike the volume setters, nothing in it comes from
            // the caller.
            ApiHandler.execute(1200, callback,
                new InputSource() {
                    @Override
                    public String getInputKey() {
                        // Single key for this action. Its position among the overrides does not
                        // matter, because both methods are looked up by name.
                        return "12000";
                    }

                    @Override
                    public String getInputValue() {
                        // Fixed value, so every call requests the same mode. The method takes no
                        // input, which is why it has no IllegalApiInputException branch.
                        return "ALWAYS";
                    }
                });
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setRingerVibration(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setRingerVibration(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setRingerVibration(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setRingerVibration(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets the volumes to normal. */
    public void setVolumeNormal(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateSetVolumeNormal(callback);
            // Action 1300 with no inputs. Its outcome is reported only through the callback.
            ApiHandler.execute(1300, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setVolumeNormal(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setVolumeNormal(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setVolumeNormal(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setVolumeNormal(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Sets a valid ringtone. */
    public void setValidRingtone(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateSetValidRingtone(callback);
            // Action 1400 with no inputs. The error mapping matches the other parameterless
            // methods.
            ApiHandler.execute(1400, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "setValidRingtone(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "setValidRingtone(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "setValidRingtone(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "setValidRingtone(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /** Checks the headset. */
    public void checkHeadset(DiagnosticsCallback callback) {
        try {
            SoundApiValidator.validateCheckHeadset(callback);
            // Action id 320 with no inputs. A rejected callback here is logged only, as in every
            // method of the class.
            ApiHandler.execute(320, callback);
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.e(tag, "checkHeadset(): IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.e(tag, "checkHeadset(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (NullPointerException e) {
            Bonsai.e(tag, "checkHeadset(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (Throwable e) {
            Bonsai.e(tag, "checkHeadset(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }
}

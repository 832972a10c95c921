/*
 * Plays audio through one shared static MediaPlayer and reads or changes ringer, stream volume,
 * ringtone and vibration settings through the SDK context's AudioManager and the system settings.
 * Each play method first releases any player still held, then builds and prepares a new one and
 * hands it to startPlayback, which attaches the caller's PlaybackListener and starts it. The
 * listener releases the player again when playback completes or fails, and setup exceptions are
 * routed into the same failure path. Several getters and setters branch on the API level, because
 * the ringer and vibration settings differ between older and newer releases.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.api.inputs.SetVolumeLevelInput;
import com.dordefen.bonsai.Bonsai;

import java.io.FileInputStream;

/** Plays sounds on the speakers or earpiece and reads and changes audio and vibration settings
 */
public class SoundHelper {
    /**
     * Subclasses implement only onPlaybackCompleted and onPlaybackFailed. The two MediaPlayer
     * callbacks are final, so the shared player is released before the subclass is told anything.
     */
    public static abstract class PlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            releasePlayer();
            onPlaybackFailed(what);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion for the same failure.
            return true;
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            releasePlayer();
            onPlaybackCompleted();
        }

        public abstract void onPlaybackCompleted();

        /**
         * Receives MediaPlayer's error code, or 0 when the failure came from setup code in this
         * class calling onError(null, 0, 0).
         */
        public abstract void onPlaybackFailed(int what);
    }


    /**
     * Fetched when the class loads, so the SDK context must be available before any method here is
     * first called.
     */
    private static AudioManager audioManager = (AudioManager) DiagnosticsSDK.getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * The single player shared by all play methods. It is null when no player is held.
     */
    private static MediaPlayer mediaPlayer = null;

    private SoundHelper() {
    }

    /**
     * The stream is used only through its descriptor and is not closed here, so the caller keeps
     * ownership of it.
     */
    public static void playStreamInSpeakers(final  PlaybackListener listener, FileInputStream fileInputStream) {

        try {
            releasePlayer();

            mediaPlayer = new MediaPlayer();

            // Set the data source
            mediaPlayer.setDataSource(fileInputStream.getFD());

            // Prepare mediaPlayer for playing
            mediaPlayer.prepare();

            startPlayback(listener);

        } catch (Exception e) {
            Bonsai.e("SoundHelper", "playSoundInSpeakers", e);
            if (listener != null) {
                // Setup failures reuse the listener's error path, which releases the half-built
                // player and reports what = 0 through onPlaybackFailed. With a null listener the
                // failure is only logged.
                listener.onError(null, 0, 0);
            }
        }
    }

    /**
     * Play raw resource in the earpiece
     * @param listener notified when playback completes or fails
     * @param context context used to open the resource
     * @param resourceId id of the raw resource to play
     */
    public static void playRawResourceInEarpiece(final  PlaybackListener listener, Context context, int resourceId) {

        try {
            releasePlayer();

            // The descriptor points at the resource's bytes inside the APK, which is why its start
            // offset and length are passed on together with it.
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resourceId);

            mediaPlayer = new MediaPlayer();

            // Set the data source
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(),
                    file.getLength());

            // Close the descriptor, because it is no longer needed
            file.close();

            // Set before prepare so the sound goes to the voice-call stream, which plays on the
            // earpiece rather than the speaker.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

            mediaPlayer.prepare();

            startPlayback(listener);

        } catch (Exception e) {
            Bonsai.e("SoundHelper", "playSoundInEarpiece", e);
            if (listener != null) {
                listener.onError(null, 0, 0);
            }
        }
    }


    public static void playResourceInSpeakers(final  PlaybackListener listener, Context context, int resourceId) {
        try {
            releasePlayer();

            // Set the data source
            mediaPlayer = MediaPlayer.create(context, resourceId);

            // MediaPlayer.create returns an already prepared player, so no prepare call is needed.
            // If it returns null, startPlayback throws and the catch reports the failure to the
            // listener.
            startPlayback(listener);
        }
        catch (Exception e) {
            Bonsai.e("SoundHelper", "playSoundInSpeakers", e);
            if (listener != null) {
                listener.onError(null, 0, 0);
            }
        }
    }


    private static void startPlayback(final  PlaybackListener listener) {

        mediaPlayer.setVolume(100f, 100f);
        // The listeners are attached before start, so a playback that finishes or fails quickly
        // still reaches the PlaybackListener. A null listener leaves the player without callbacks,
        // so it is freed only by the next play call or stopSound.
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);

       // Start playing
        mediaPlayer.start();

        Bonsai.i("SoundHelper", "playSoundInSpeakers() - start playing..");

    }

    private static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field after release lets every play method and stopSound call this
            // repeatedly without touching a released player.
            mediaPlayer = null;
        }
    }

    public static void stopSound() {
        releasePlayer();
    }


    public static boolean isSilentRingtone(Context context) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);

        // A null default ringtone URI is taken to mean the ringtone is silent.
        boolean result = (uri == null);

        Bonsai.d("SoundHelper", "isSilentRingtone: " + result);

        return result;
    }

    public static int getRingerMode() {

        return audioManager.getRingerMode();
    }

    public static int getRingVolume() {

        return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    public static int getMusicVolume() {

        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static boolean isWiredHeadsetConnected() {

        return audioManager.isWiredHeadsetOn();
    }

    public static Uri getValidRingtone(Context context) {

        return RingtoneManager.getValidRingtoneUri(context);
    }

    public static int getRingerModeCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return audioManager.getRingerMode();
        } else {
            // Below Jelly Bean this returns the ringer's vibrate setting, whose values are
            // vibrate-setting constants rather than ringer modes, so the caller must read the
            // result according to the API level.
            return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        }
    }

    public static void setDefaultRingtone(Context context, Uri uri) {
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }

    public static void setMusicVolumeToMax() {
        setMusicVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public static void setRingVolumeToMax() {
        setRingVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
    }

    public static void setRingVolume(int newRingVolume) {
        // FLAG_PLAY_SOUND makes the system play its feedback tone for the change.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, newRingVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public static void setMusicVolume(int newMediaVolume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMediaVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public static void setRingerMode(int newMode) {
        audioManager.setRingerMode(newMode);
    }

    /** api 15 and lower version - the setting is for the vibration and the ringer.*/
    public static void setRingerModeCompat(int newMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            audioManager.setRingerMode(newMode);
        } else {
            // On older releases newMode is passed as a vibrate setting for the ringer, so the
            // value a caller passes must belong to the constant set of the running API level.
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, newMode);
        }
    }

    public static int setStreamVolumeAndGet(int audioStream, int streamVolume) {
        audioManager.setStreamVolume(audioStream, streamVolume, AudioManager.FLAG_PLAY_SOUND);
        // Returns the level read back from the AudioManager after the set, not the requested
        // value.
        return getStreamVolume(audioStream);
    }

    public static int getRingVolumeMax() {

        return audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public static int getStreamVolume(int audioStream) {
        return audioManager.getStreamVolume(audioStream);
    }

    public static int getStreamMaxVolume(int audioStream) {
        return audioManager.getStreamMaxVolume(audioStream);
    }

    public static int resolveVolumeLevel(int audioStream, SetVolumeLevelInput setVolumeLevelInput) {
        switch (setVolumeLevelInput) {
            case MIN:
                // MIN is level 1 rather than 0.
                return 1;
            case MID:
                // MID is half the maximum plus one, using integer division: a maximum of 15 gives
                // 8, and a maximum of 7 gives 4.
                return (SoundHelper.getStreamMaxVolume(audioStream) / 2) + 1;
            case MAX:
                return SoundHelper.getStreamMaxVolume(audioStream);
            default:
                // Any other input falls back to the stream maximum, the same as MAX.
                return SoundHelper.getStreamMaxVolume(audioStream);
        }
    }

    public static int getVibrationFeedbackMagnitude() {
        int magnitude = -1;
        try {
            // getInt without a default throws when the key is absent, and the catch turns that
            // into -1. The other two magnitude getters follow the same pattern.
            magnitude = android.provider.Settings.System.getInt(SettingsHelper.resolver, "VIB_FEEDBACK_MAGNITUDE");
        } catch (android.provider.Settings.SettingNotFoundException e) {
            Bonsai.e("SoundHelper", "setting not found");
        }
        return magnitude;
    }

    public static int getVibrationCallMagnitude() {
        int magnitude = -1;
        try {
            magnitude = android.provider.Settings.System.getInt(SettingsHelper.resolver, "VIB_RECVCALL_MAGNITUDE");
        } catch (android.provider.Settings.SettingNotFoundException e) {
            Bonsai.e("SoundHelper", "setting not found");
        }
        return magnitude;
    }

    public static int getVibrationNotificationMagnitude() {
        int magnitude = -1;
        try {
            magnitude = android.provider.Settings.System.getInt(SettingsHelper.resolver, "VIB_NOTIFICATION_MAGNITUDE");
        } catch (android.provider.Settings.SettingNotFoundException e) {
            Bonsai.e("SoundHelper", "setting not found");
        }
        return magnitude;
    }


    public static void setVibrationIntensities(int feedbackMagnitude, int callMagnitude, int nfMagnitude) {
        // From Marshmallow on nothing is written and only a log line records it. Below that, the
        // three magnitudes are stored in the system settings table in this order.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            android.provider.Settings.System.putInt(SettingsHelper.resolver, "VIB_FEEDBACK_MAGNITUDE", feedbackMagnitude);
            android.provider.Settings.System.putInt(SettingsHelper.resolver, "VIB_RECVCALL_MAGNITUDE", callMagnitude);
            android.provider.Settings.System.putInt(SettingsHelper.resolver, "VIB_NOTIFICATION_MAGNITUDE", nfMagnitude);
            Bonsai.d("SoundHelper", "set vibration intensity on all channels to ");
        } else {
            Bonsai.d("SoundHelper", "set vibration intensity is in private settings and can not be changed by settings provider");
        }

    }

    /**
     * Verify the device has a vibrator
     * @param context context used to get the vibrator service
     * @return true if the device has a vibrator.
     */
    public static boolean hasVibrator(Context context) {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Below Honeycomb, the presence of the vibrator service alone is taken as having a
                // vibrator.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ){
                    // Vibrator.hasVibrator() is not available below API 11
                    return true;
                }
                return vibrator.hasVibrator();
            }
        }

        // A null context or a missing vibrator service both give false.
        return false;
    }
}

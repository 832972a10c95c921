package com.fendevex.diagnostics.sdk.activities.action.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Looper;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {

    @Before
    public void clipsLastHalfASecond() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** 5600: the test sound plays through the earpiece to its end; the user says it was heard. */
    @Test
    public void earpieceSoundPlayedAndHeard() throws Exception {
        assertEquals("true", playThenConfirm(5600, AudioEarpieceActionActivityHolder.class).output(56000));
    }

    /** 710: the same through the loudspeaker. */
    @Test
    public void loudspeakerSoundPlayedAndHeard() throws Exception {
        assertEquals("true", playThenConfirm(710, AudioInExternalSpeakerActionActivityHolder.class).output(7100));
    }

    /** 320: the same through the headset. */
    @Test
    public void headsetSoundPlayedAndHeard() throws Exception {
        assertEquals("true", playThenConfirm(320, AudioInHeadsetActionActivityHolder.class).output(3200));
    }

    /** 320: the time is up before the sound ends; the user is asked all the same. */
    @Test
    public void headsetTimedOut() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ScreenRun run = ScreenRun.start(320, ScreenRun.EPILOGUE, "0", "300");
        SoundHelper.setMusicVolume(3);
        run.screen(AudioInHeadsetActionActivityHolder.class);
        Thread.sleep(1000);
        // The time-up work waits for the main thread: until it runs, the sound plays on.
        assertEquals(15, SoundHelper.getMusicVolume());
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("false", run.output(3200));
        assertEquals(3, SoundHelper.getMusicVolume());
    }

    /** 310: the ringtone rings until the time is up; the user says it rang. */
    @Test
    public void ringerRangAndHeard() throws Exception {
        ScreenRun run = ScreenRun.start(310, ScreenRun.EPILOGUE, "0", "300");
        SoundHelper.setRingVolume(2);
        SoundHelper.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        run.screen(RingerActionActivityHolder.class);
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(3100));
        assertEquals("true", run.output(0));
        // The user's ring volume and ringer mode are back.
        assertEquals(2, SoundHelper.getRingVolume());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, SoundHelper.getRingerMode());
    }

    /** 330: one second is recorded from the microphone and played back to its end. */
    @Test
    public void recordingMadeAndPlayedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenRun run = ScreenRun.start(330, 0, "0", "60000", "3303", "1");
        SoundHelper.setMusicVolume(3);
        run.screen(AudioRecordActionActivityHolder.class);
        long end = System.currentTimeMillis() + 20000;
        while (!run.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(3300));
        assertEquals("true", run.output(3301));
        assertEquals(3, SoundHelper.getMusicVolume());
    }

    private static ScreenRun playThenConfirm(int id, Class<? extends Activity> holder) throws Exception {
        ScreenRun run = ScreenRun.start(id, ScreenRun.EPILOGUE, "0", "60000");
        SoundHelper.setMusicVolume(3);
        run.screen(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        run.click(R.id.result_recommend_action_button_yes);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(0));
        // The user's music volume is back once the test is over.
        assertEquals(3, SoundHelper.getMusicVolume());
        return run;
    }
}

/*
 * Tests the device-test hub DTMain and the Wi-Fi, black screen, RGB, touch, vibration, speaker and
 * microphone screens it opens. setUp gives every fake media source a 500 ms duration with no
 * preparation delay, and captures the last MediaPlayer created so the speaker tests can inspect
 * it. tap moves the Robolectric clock a second before each click because DTMain accepts one tap
 * per second. Most tests build an activity, click one control, then read back a started intent, a
 * toast, a drawable, or the shadowed audio or vibrator state.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.DT.touch.TouchMainActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DTMainTest {

    /**
     * Single-slot holder that lets the create-listener lambda record a player. A later creation
     * overwrites an earlier one.
     */
    private final MediaPlayer[] created = new MediaPlayer[1];

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        // Every data source reports a 500 ms duration and prepares at once, so playback timing in
        // the tests depends only on looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
    }

    private static void tap(Activity activity, int id) {
        // Under Robolectric, SystemClock.sleep advances the fake clock instead of blocking, which
        // places this tap a full second after the previous one.
        SystemClock.sleep(1000);
        activity.findViewById(id).performClick();
    }

    @Test
    public void buttonsOpenTheirTestsOncePerSecond() {
        DTMain main = Robolectric.setupActivity(DTMain.class);
        // ids and screens are parallel arrays: the button at each index must open the class at the
        // same index.
        int[] ids = {R.id.btn_test_wifi_dtt, R.id.btn_black_test_dt, R.id.btn_rgb_test_dt,
                R.id.btn_touch_dt, R.id.btn_vibration_dt, R.id.btn_speakers_test_dt};
        Class<?>[] screens = {TESTWifiActivity.class, BlackScreenTestActivity.class, RGBTestActivity.class,
                TouchMainActivity.class, VibraTestActivity.class, SpeakersTestActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // A second tap within the same second opens nothing.
        main.findViewById(R.id.btn_test_wifi_dtt).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void microphoneAsksForPermissionThenOpensTest() {
        DTMain main = Robolectric.setupActivity(DTMain.class);
        // Without the permission, the tap requests RECORD_AUDIO instead of opening the test.
        // Robolectric records that request as a REQUEST_PERMISSIONS intent.
        tap(main, R.id.btn_test_mic_dt);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        // Robolectric shows no permission dialog, so the permission is granted in the shadow app
        // and the result is delivered by hand.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MicrophoneTestActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void microphoneTestRecordsThenPlaysBack() {
        MicrophoneTestActivity mic = Robolectric.setupActivity(MicrophoneTestActivity.class);
        TextView status = mic.findViewById(R.id.tv_mic_status_dt);
        mic.findViewById(R.id.btn_record_mic_dt).performClick();
        assertEquals(mic.getString(R.string.mic_test_recording), status.getText().toString());

        // Idling exactly RECORD_MILLIS ends the recording and moves the status to playing. One
        // further second, longer than the 500 ms every fake source reports, reaches done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MicrophoneTestActivity.RECORD_MILLIS));
        assertEquals(mic.getString(R.string.mic_test_playing), status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(mic.getString(R.string.mic_test_done), status.getText().toString());
    }

    @Test
    public void wifiTestVibratesAndNamesTheNetwork() {
        TESTWifiActivity wifi = Robolectric.setupActivity(TESTWifiActivity.class);
        ConnectivityManager cm = (ConnectivityManager) wifi.getSystemService(Context.CONNECTIVITY_SERVICE);
        ImageView image = wifi.findViewById(R.id.imbv_wifi_mob_dt);
        // -1 marks the no-network case and becomes a null active network below. Each index pairs
        // with the toast text and icon at the same index.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1};
        int[] texts = {R.string.wifi_is_working, R.string.mobile_data_connection, R.string.both_no};
        int[] icons = {R.mipmap.wifi_ds_png, R.mipmap.mobile_network_png, R.mipmap.internet_circle_red_png};
        for (int i = 0; i < types.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(types[i] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            // Each click reads the active network again, so one activity covers all three cases.
            wifi.findViewById(R.id.btn_test_wifi_dt).performClick();
            assertEquals(wifi.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        Vibrator vibrator = (Vibrator) wifi.getSystemService(Context.VIBRATOR_SERVICE);
        // getMilliseconds reports the most recent vibration length, so each button click requested
        // 150 ms.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void rgbFillsScreenAndVibrationScreenVibrates() {
        RGBTestActivity rgb = Robolectric.setupActivity(RGBTestActivity.class);
        View frame = rgb.findViewById(R.id.frame_lyout_rgb_dt);
        // The colour frame stays hidden until a colour button is tapped, then shows filled with
        // that colour.
        assertEquals(View.GONE, frame.getVisibility());
        tap(rgb, R.id.BLUE);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(rgb.getResources().getColor(R.color.blue_color), ((ColorDrawable) frame.getBackground()).getColor());

        VibraTestActivity vibra = Robolectric.setupActivity(VibraTestActivity.class);
        Vibrator vibrator = (Vibrator) vibra.getSystemService(Context.VIBRATOR_SERVICE);
        // VibraTestActivity vibrates for 5000 ms as soon as it is set up, with no tap needed.
        assertEquals(5000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void speakersPlayBeepOnLoudspeaker() {
        SpeakersTestActivity speakers = Robolectric.setupActivity(SpeakersTestActivity.class);
        tap(speakers, R.id.btn_loud_speaker_dt);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Loudspeaker playback puts audio in MODE_IN_COMMUNICATION with the speakerphone on, and
        // the player captured in setUp is playing.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(created[0].isPlaying());
    }

    @Test
    public void leavingSpeakersTestRestoresAudioAndReleasesPlayer() {
        ActivityController<SpeakersTestActivity> speakers = Robolectric.buildActivity(SpeakersTestActivity.class).setup();
        tap(speakers.get(), R.id.btn_loud_speaker_dt);
        // Stopping the activity, without destroying it, is enough to put audio back to MODE_NORMAL
        // with the speakerphone off. The player reaches END, the released state, once the activity
        // is destroyed.
        speakers.pause().stop();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        speakers.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }
}

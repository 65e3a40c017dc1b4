/*
 * Plays a bundled beep through the loudspeaker to test it. onCreate creates the player once. A
 * button press switches audio to communication mode, turns the speakerphone on and starts
 * playback, with presses less than one second apart ignored. onStop stops playback, disables the
 * button and, if the audio manager was fetched, turns the speakerphone off and sets the mode back
 * to normal. onDestroy releases the player.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvolix.best.cleaner.accelerator.R;

public class SpeakersTestActivity extends AppCompatActivity implements View.OnClickListener {
    Button loudSpeakerButton;
    private Button mButton;
    /**
     * Stays null until the first button press. onStop checks it so that it resets audio routing
     * only if this screen changed it.
     */
    private AudioManager mAudioManager;
    /**
     * Created once in onCreate; it is stopped in onBackPressed and onStop and released in
     * onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private boolean isPlayingOnSpeaker = false;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speakers_test);
        mMediaPlayer = MediaPlayer.create(this, R.raw.beep_timer_sound);
        loudSpeakerButton = (Button) findViewById(R.id.btn_loud_speaker_dt);
        loudSpeakerButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped after the default back handling; onStop stops it again as the screen
        // goes away.
        mMediaPlayer.stop();
    }



    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        switch (view.getId()) {
            case R.id.btn_loud_speaker_dt:
                // Communication mode is set before the speakerphone is turned on, so the beep is
                // routed to the loudspeaker.
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Communication mode is set before the speakerphone is turned on; both are reset
                // when the screen stops.
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(true);
                // Errors from start, such as an IllegalStateException when the player is not in a
                // playable state, are printed and do not crash the screen.
                try {
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        mMediaPlayer.stop();
        // The button is disabled here, and nothing in this class enables it again.
        loudSpeakerButton.setEnabled(false);
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources; the player cannot be used afterwards.
        mMediaPlayer.release();
    }
}

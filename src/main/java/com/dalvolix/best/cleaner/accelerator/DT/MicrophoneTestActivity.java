/*
 * Runs a one-shot microphone check. A tap starts recording into mic_test.3gp in the cache folder,
 * handler runs stopRecording after RECORD_MILLIS, and stopRecordingAndPlay plays the file back,
 * with statusText showing each stage or a failure. The player is released before a recorder is
 * made and the recorder before a player is made, so at most one of mRecorder and mPlayer is alive
 * at a time. Each release helper nulls its field.
 */
package com.dalvolix.best.cleaner.accelerator.DT;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.io.File;

/**
 * Records a few seconds from the microphone into the cache and then plays the recording back.
 * DTMain opens it only once RECORD_AUDIO is granted.
 */
public class MicrophoneTestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the recording length in milliseconds, so 3000 gives a three-second clip before
     * playback starts.
     */
    static final long RECORD_MILLIS = 3000;

    Button recordButton;
    TextView statusText;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private File recordFile;
    /**
     * The Handler is created on the main thread, so stopRecording runs there too and may touch the
     * views.
     */
    private final Handler handler = new Handler();
    private final Runnable stopRecording = new Runnable() {
        @Override
        public void run() {
            stopRecordingAndPlay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone_test);
        recordButton = (Button) findViewById(R.id.btn_record_mic_dt);
        statusText = (TextView) findViewById(R.id.tv_mic_status_dt);
        recordFile = new File(getCacheDir(), "mic_test.3gp");
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Frees any player left from the last test before the new recording overwrites the file it
        // reads.
        releasePlayer();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and the button stays enabled, so the user can
            // try again.
            releaseRecorder();
            statusText.setText(R.string.mic_test_failed);
            return;
        }
        // Disabling the button keeps a second tap from creating another recorder while this one is
        // running.
        recordButton.setEnabled(false);
        statusText.setText(R.string.mic_test_recording);
        handler.postDelayed(stopRecording, RECORD_MILLIS);
    }

    private void stopRecordingAndPlay() {
        // The button is re-enabled first, so it works again whichever way this method ends.
        recordButton.setEnabled(true);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded.
            releaseRecorder();
            statusText.setText(R.string.mic_test_failed);
            return;
        }
        releaseRecorder();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(recordFile.getAbsolutePath());
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            statusText.setText(R.string.mic_test_failed);
            return;
        }
        // The player is kept after completion until the next tap or onStop releases it.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                statusText.setText(R.string.mic_test_done);
            }
        });
        mPlayer.start();
        statusText.setText(R.string.mic_test_playing);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the test; the button starts it again.
        handler.removeCallbacks(stopRecording);
        releaseRecorder();
        releasePlayer();
        recordButton.setEnabled(true);
        statusText.setText("");
    }
}

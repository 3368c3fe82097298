/*
 * Plays one sound with a MediaPlayer that loads in the background. Call setAudio, then prepare,
 * which starts loading, then play, which either starts at once or leaves a request that the
 * prepared listener carries out. release frees the player and clears both flags, so a later
 * prepare builds a new player.
 */
package it.nbf.jalvoro.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import app.util.CrashLog;

/**
 * Plays the sound of a result (its address or file path): prepare loads it in the background, play
 * starts it, at once if loaded or as soon as it is. An empty address plays nothing.
 */
public class ResultHelper {
    private static final String TAG = "ResultHelper";

    private String audio = "";
    private MediaPlayer player;
    private boolean prepared;
    private boolean playRequested;

    public ResultHelper setAudio(String audio) {
        // Null becomes empty and spaces are trimmed, so an address made only of spaces also plays
        // nothing.
        this.audio = audio == null ? "" : audio.trim();
        return this;
    }

    public ResultHelper prepare() {
        // A helper holds at most one player. Calling setAudio again while one exists has no effect
        // until release.
        if (audio.equals("") || player != null) return this;
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                // Here the request from a play call made before loading finished is carried out.
                if (playRequested) mp.start();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                CrashLog.error(TAG, "audio error " + what + "/" + extra);
                // After an error the player is gone, so later play calls do nothing. Returning
                // true marks the error as handled, so MediaPlayer does not go on to report
                // completion.
                release();
                return true;
            });
            player.setDataSource(audio);
            player.prepareAsync();
        } catch (Exception e) {
            CrashLog.error(TAG, "audio not loaded: " + audio, e);
            // setDataSource throws on an address it cannot open; the partly set up player is then
            // freed.
            release();
        }
        return this;
    }

    public void play() {
        // Without a player (empty address, no prepare yet, or after an error or release) the call
        // is ignored.
        if (player == null) return;
        if (prepared) player.start();
        else playRequested = true;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playRequested = false;
    }
}

// Stand-in for the in-house library base.library.droidTool: the one background track shared by the first screens.
package base.library.droidTool.dtlib;

import android.media.MediaPlayer;

import base.library.droidTool.DroidTool;

public class MusicController {
    private static MusicController instance;
    private MediaPlayer player;

    public static synchronized MusicController getInstance() {
        if (instance == null) instance = new MusicController();
        return instance;
    }

    /** Replaces the current track by the raw resource rawRes (played in a loop). */
    public void createMusic(DroidTool dt, int rawRes) {
        stopMusic();
        try {
            player = MediaPlayer.create(dt.c.getApplicationContext(), rawRes);
            if (player != null) player.setLooping(true);
        } catch (RuntimeException e) {
            player = null;
        }
    }

    public void playMusic() {
        if (player != null && !player.isPlaying()) player.start();
    }

    public void pauseMusic() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void resumeMusic() {
        playMusic();
    }

    public void stopMusic() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

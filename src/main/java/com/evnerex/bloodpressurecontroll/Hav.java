/*
 * Wraps one MediaPlayer that loops a raw sound. stopPlaying pauses it and rewinds to the start, so
 * the next playNote begins from the beginning.
 */
package com.evnerex.bloodpressurecontroll;

import android.content.Context;
import android.media.MediaPlayer;

// Plays a raw sound: looping from playNote until stopPlaying.
public class Hav {

    private final MediaPlayer player;

    public Hav(int resId, Context context) {
        player = MediaPlayer.create(context, resId);
        player.setLooping(true);
    }

    public void playNote() {
        player.start();
    }

    public void stopPlaying() {
        player.pause();
        player.seekTo(0);
    }
}

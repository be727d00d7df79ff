/*
 * Runs once the shared MediaPlayer finishes async preparation: it starts playback, sizes the seek
 * bar to the track and posts the fragment's runnable. The fields are copied from the fragment at
 * construction, so fragment.seekBar must already point at the new sheet's slider.
 */
package player;

import android.media.MediaPlayer;
import android.os.Handler;

import com.app.applist.fragment.MusicOneFragment;
import com.app.applist.fragment.MusicTwoFragment;
import com.google.android.material.slider.Slider;

// Starts the song once loaded and lets the fragment's runnable move the seek bar every second.
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final Slider seekBar;
    private final Handler handler;
    private final Runnable runnable;

    public PlayerPreparedListener(MusicOneFragment fragment) {
        this(fragment.seekBar, fragment.handler, fragment.runnable);
    }

    public PlayerPreparedListener(MusicTwoFragment fragment) {
        this(fragment.seekBar, fragment.handler, fragment.runnable);
    }

    private PlayerPreparedListener(Slider seekBar, Handler handler, Runnable runnable) {
        this.seekBar = seekBar;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // getDuration is in milliseconds, so the slider counts milliseconds; a 3-minute track
        // gives valueTo 180000, which the sheet later passes straight to seekTo.
        seekBar.setValueTo(mediaPlayer.getDuration());
        handler.post(runnable);
    }
}

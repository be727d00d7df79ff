package player;

import android.media.MediaPlayer;

import com.app.applist.fragment.MusicOneFragment;

// Starts the song once loaded and lets the fragment's runnable move the seek bar every second.
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final MusicOneFragment fragment;

    public PlayerPreparedListener(MusicOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        fragment.seekBar.setValueTo(mediaPlayer.getDuration());
        fragment.handler.post(fragment.runnable);
    }
}

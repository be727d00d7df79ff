package player;

import android.content.DialogInterface;

import com.app.applist.fragment.MusicOneFragment;

// Stops the song and the seek bar updates when the player is closed.
public class PlayerDismissListener implements DialogInterface.OnDismissListener {
    private final MusicOneFragment fragment;

    public PlayerDismissListener(MusicOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.handler.removeCallbacks(fragment.runnable);
        fragment.mediaPlayer.reset();
    }
}

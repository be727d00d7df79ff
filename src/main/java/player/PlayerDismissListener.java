/*
 * Cleans up a closing player sheet by cancelling pending posts of the fragment's seek-bar runnable
 * and resetting its MediaPlayer. Both public constructors copy the same three fields from either
 * music fragment, so the listener keeps the objects that were present when it was built.
 */
package player;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;

import com.app.applist.fragment.MusicOneFragment;
import com.app.applist.fragment.MusicTwoFragment;

// Stops the song and the seek bar updates when the player is closed.
public class PlayerDismissListener implements DialogInterface.OnDismissListener {
    private final Handler handler;
    private final Runnable runnable;
    private final MediaPlayer mediaPlayer;

    public PlayerDismissListener(MusicOneFragment fragment) {
        this(fragment.handler, fragment.runnable, fragment.mediaPlayer);
    }

    public PlayerDismissListener(MusicTwoFragment fragment) {
        this(fragment.handler, fragment.runnable, fragment.mediaPlayer);
    }

    private PlayerDismissListener(Handler handler, Runnable runnable, MediaPlayer mediaPlayer) {
        this.handler = handler;
        this.runnable = runnable;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(runnable);
        // reset leaves the player idle and ready for the next setDataSource.
        mediaPlayer.reset();
    }
}

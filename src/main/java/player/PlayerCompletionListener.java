/*
 * Dismisses the player sheet once playback reaches its end. The dismissal fires the sheet's own
 * dismiss listener, so the player cleanup happens there.
 */
package player;

import android.media.MediaPlayer;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Closes the player when the song ends.
public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final BottomSheetDialog dialog;

    public PlayerCompletionListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        dialog.dismiss();
    }
}

/*
 * Builds a bottom-sheet player for a tapped MusicTwoFragment row and drives the fragment's shared
 * MediaPlayer from it. The show, dismiss, prepared and completion listeners are all built from the
 * fragment, so its context, seekBar, handler, runnable and mediaPlayer are the state they share.
 * Closing the sheet, by its button or at the end of the song, passes through the dismiss listener,
 * which stops the updates and resets the player.
 */
package listener;

import android.view.LayoutInflater;
import android.view.View;

import com.app.applist.fragment.MusicTwoFragment;
import com.app.media.R;
import com.app.media.databinding.DialogMusicPlayBinding;
import com.app.media.base.BaseAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.HashMap;

import player.PlayerCompletionListener;
import player.PlayerDismissListener;
import player.PlayerPreparedListener;
import ui.PlayerSheetShowListener;
import util.AppUtils;

// A click on one of MusicTwoFragment's tracks: plays it in the player sheet that
// MusicOneFragment.playMusic opens, with the row's address and names.
public class MusicItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final MusicTwoFragment fragment;

    public MusicItemClickListener(MusicTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        DialogMusicPlayBinding binding = DialogMusicPlayBinding.inflate(LayoutInflater.from(fragment.context));
        BottomSheetDialog dialog = new BottomSheetDialog(fragment.context, R.style.CustomBottomSheetDialogTheme);
        dialog.setContentView(binding.getRoot());
        // Built with MusicTwoFragment, so dragging the sheet's slider writes that fragment's
        // seekUpdating flag.
        dialog.setOnShowListener(new PlayerSheetShowListener(fragment, dialog, binding));
        dialog.setOnDismissListener(new PlayerDismissListener(fragment));
        dialog.show();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Only the top two corners are rounded, 24 dp each; the bottom two stay square.
        AppUtils.setCornerRadius(fragment.context, binding.getRoot(), 24, 24, 0, 0);
        binding.title.setText(String.valueOf(item.get(MusicTwoFragment.stringDecrypt("", 77))));
        binding.subTitle.setText(String.valueOf(item.get(MusicTwoFragment.stringDecrypt("", 77))));
        // This must happen before the prepared listener is built, because that listener copies
        // fragment.seekBar when it is constructed and would otherwise size the previous sheet's
        // slider.
        fragment.seekBar = binding.seekbar;
        try {
            // reset returns the shared player to the idle state that setDataSource requires,
            // whatever an earlier sheet left loaded.
            fragment.mediaPlayer.reset();
            fragment.mediaPlayer.setDataSource(String.valueOf(item.get(MusicTwoFragment.stringDecrypt("", 77))));
            // Preparation runs in the background; playback only starts in the prepared listener.
            fragment.mediaPlayer.prepareAsync();
            fragment.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(fragment));
            // At the end of the song the sheet is dismissed, which runs the dismiss listener set
            // above.
            fragment.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(dialog));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Type 4 only dismisses the dialog, so a close by button goes through the same dismiss
        // cleanup.
        binding.button1.setOnClickListener(new SwitchButtonClickListener(4, dialog));
    }
}

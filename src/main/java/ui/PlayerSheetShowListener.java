/*
 * Finishes setting up the player sheet once it is on screen: it forces the bottom sheet fully
 * open, makes the slider label show formatted times and ties dragging to the MediaPlayer. The two
 * public constructors reduce either music fragment to the same three pieces: its time formatter,
 * its player, and a setter for the flag its seek-bar runnable checks (seekEnabled in one fragment,
 * seekUpdating in the other). The private constructor and onShow are therefore shared by both
 * fragments.
 */
package ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.app.applist.fragment.MusicOneFragment;
import com.app.applist.fragment.MusicTwoFragment;
import com.app.media.databinding.DialogMusicPlayBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.IntFunction;

// The music player sheet: opens expanded; the seek bar shows times and seeks where
// released, and the fragment's runnable leaves it alone while it is held.
public class PlayerSheetShowListener implements DialogInterface.OnShowListener {
    private final IntFunction<String> formatTime;
    private final MediaPlayer mediaPlayer;
    /**
     * Receives false when a touch starts and true on release. The lambda captures the fragment
     * rather than the flag's value, so each call writes the live field.
     */
    private final Consumer<Boolean> seekFollows;
    private final BottomSheetDialog dialog;
    private final DialogMusicPlayBinding binding;

    public PlayerSheetShowListener(MusicOneFragment fragment, BottomSheetDialog dialog, DialogMusicPlayBinding binding) {
        this(fragment::formatTime, fragment.mediaPlayer, follows -> fragment.seekEnabled = follows, dialog, binding);
    }

    public PlayerSheetShowListener(MusicTwoFragment fragment, BottomSheetDialog dialog, DialogMusicPlayBinding binding) {
        this(fragment::formatTime, fragment.mediaPlayer, follows -> fragment.seekUpdating = follows, dialog, binding);
    }

    private PlayerSheetShowListener(IntFunction<String> formatTime, MediaPlayer mediaPlayer, Consumer<Boolean> seekFollows,
            BottomSheetDialog dialog, DialogMusicPlayBinding binding) {
        this.formatTime = formatTime;
        this.mediaPlayer = mediaPlayer;
        this.seekFollows = seekFollows;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface d) {
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // requireNonNull fails at once with a NullPointerException if the dialog has no
        // design_bottom_sheet frame.
        BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Slider values are milliseconds and are cast to int before formatting; the cast drops any
        // fraction.
        binding.seekbar.setLabelFormatter(value -> formatTime.apply((int) value));
        binding.seekbar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                seekFollows.accept(false);
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // It seeks once, on release, to the thumb's value in milliseconds, and only then
                // turns following back on.
                mediaPlayer.seekTo((int) slider.getValue());
                seekFollows.accept(true);
            }
        });
    }
}

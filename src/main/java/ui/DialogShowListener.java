package ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.app.applist.fragment.MusicOneFragment;
import com.app.lsjrjknb.databinding.DialogMusicPlayBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;

import java.util.Objects;

// The music player sheet (case 1): opens expanded; the seek bar shows times and seeks where released.
public class DialogShowListener implements DialogInterface.OnShowListener {
    private final MusicOneFragment fragment;
    private final BottomSheetDialog dialog;
    private final DialogMusicPlayBinding binding;

    public DialogShowListener(MusicOneFragment fragment, BottomSheetDialog dialog, DialogMusicPlayBinding binding, int type) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface d) {
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.seekbar.setLabelFormatter(value -> fragment.formatTime((int) value));
        binding.seekbar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                fragment.mediaPlayer.seekTo((int) slider.getValue());
            }
        });
    }
}

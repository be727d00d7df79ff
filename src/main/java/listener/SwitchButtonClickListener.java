package listener;

import android.content.Intent;
import android.view.View;

import com.app.media.FirstActivity;
import com.app.media.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

// Case 1: FirstActivity's skip button (also clicked when the countdown ends) opens the main
// screen; case 4: the music player's close button.
public class SwitchButtonClickListener implements View.OnClickListener {
    private final int type;
    private final Object owner;

    public SwitchButtonClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (type == 1) {
            FirstActivity activity = (FirstActivity) owner;
            activity.timer.cancel();
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else if (type == 4) {
            ((BottomSheetDialog) owner).dismiss();
        }
    }
}

package listener;

import android.view.View;

import com.app.media.LanzouActivity;

// LanzouActivity's back button (case 2).
public class ThreeClickListener implements View.OnClickListener {
    private final LanzouActivity activity;

    public ThreeClickListener(int type, LanzouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LanzouActivity.dispatchBackButtonClicked(activity, view);
    }
}

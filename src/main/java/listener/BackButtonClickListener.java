/*
 * Forwards a click on the back button to LanzouActivity's static dispatchBackButtonClicked,
 * together with the activity it was built for and the clicked view.
 */
package listener;

import android.view.View;

import com.app.media.LanzouActivity;

// LanzouActivity's back button.
public class BackButtonClickListener implements View.OnClickListener {
    private final LanzouActivity activity;

    public BackButtonClickListener(LanzouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LanzouActivity.dispatchBackButtonClicked(activity, view);
    }
}

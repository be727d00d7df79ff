package handler;

import android.view.View;

import com.app.media.AtlasActivity;
import com.app.media.AtlasActivity$1;

// AtlasActivity's floating button: back to the top of the list.
public class ThreeClickListener implements View.OnClickListener {
    private final AtlasActivity activity;

    protected ThreeClickListener(AtlasActivity activity) {
        this.activity = activity;
    }

    public ThreeClickListener(int type, AtlasActivity$1 owner) {
        this(owner.this$0);
    }

    @Override
    public void onClick(View view) {
        activity.binding.rv.smoothScrollToPosition(0);
    }
}

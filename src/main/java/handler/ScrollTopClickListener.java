package handler;

import android.view.View;

import com.app.media.AtlasActivity;
import com.app.media.AtlasActivity$1;
import com.app.media.AtlasActivity$3;

// AtlasActivity's floating button: back to the top of the list.
public class ScrollTopClickListener implements View.OnClickListener {
    private final AtlasActivity activity;

    private ScrollTopClickListener(AtlasActivity activity) {
        this.activity = activity;
    }

    public ScrollTopClickListener(AtlasActivity$1 owner) {
        this(owner.activity);
    }

    public ScrollTopClickListener(AtlasActivity$3 owner) {
        this(owner.activity);
    }

    @Override
    public void onClick(View view) {
        activity.binding.rv.smoothScrollToPosition(0);
    }
}

/*
 * Scrolls AtlasActivity's list smoothly back to its first row. Either search callback can build
 * it, and both GET and POST searches use the same activity.
 */
package handler;

import android.view.View;

import com.app.media.AtlasActivity;
import com.app.media.AtlasGetSearch;
import com.app.media.AtlasPostSearch;

// AtlasActivity's floating button: back to the top of the list.
public class ScrollTopClickListener implements View.OnClickListener {
    private final AtlasActivity activity;

    /**
     * Private, so the listener can only be built from a search owner.
     */
    private ScrollTopClickListener(AtlasActivity activity) {
        this.activity = activity;
    }

    public ScrollTopClickListener(AtlasGetSearch owner) {
        this(owner.activity);
    }

    public ScrollTopClickListener(AtlasPostSearch owner) {
        this(owner.activity);
    }

    @Override
    public void onClick(View view) {
        activity.binding.rv.smoothScrollToPosition(0);
    }
}

package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;

// OneFragment's search card (case 3): opens the app search.
public class ItemThreeClickListener implements View.OnClickListener {
    private final OneFragment fragment;

    public ItemThreeClickListener(int type, OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OneFragment.performSearchClick(fragment, view);
    }
}

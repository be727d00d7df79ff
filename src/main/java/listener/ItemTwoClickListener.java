package listener;

import android.view.View;

import com.app.applist.fragment.OneFragment;

// OneFragment's icon card (case 2): shares the app.
public class ItemTwoClickListener implements View.OnClickListener {
    private final OneFragment fragment;

    public ItemTwoClickListener(int type, OneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OneFragment.performShareClick(fragment, view);
    }
}

package listener;

import android.view.View;

import com.app.applist.fragment.AppList1Fragment;

// AppList1Fragment's "switch source" button: opens the source picker.
public class PickSourceClickListener implements View.OnClickListener {
    private final AppList1Fragment fragment;

    public PickSourceClickListener(AppList1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppList1Fragment.dispatchPick(fragment, view);
    }
}

package listener;

import android.view.View;

import com.app.applist.fragment.AppList1Fragment;

// AppList1Fragment's "switch source" button (case 5): opens the source picker.
public class ActivityClickListener implements View.OnClickListener {
    private final AppList1Fragment fragment;

    public ActivityClickListener(int type, AppList1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppList1Fragment.dispatchPick(fragment, view);
    }
}

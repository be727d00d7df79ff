package androidx.activity;

import android.view.View;

import com.app.applist.fragment.AppList1Fragment;

// AppList1Fragment's failed refresh (case 1), run on the main thread: stops the refresh and
// shows the retry layout.
public class ufeddu628u640u642_2 implements Runnable {
    private final AppList1Fragment fragment;

    public ufeddu628u640u642_2(int type, AppList1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.srl.finishRefresh(false);
        fragment.binding.layout.setVisibility(View.VISIBLE);
    }
}

package androidx.constraintlayout.helper.widget;

import util.AppUtils;
import util.ContextTask;

// FourFragment's update check (case 2), run on its own thread once the config is loaded: closes
// the loading dialog on the main thread.
public class ufeddu628u640u642_2 implements Runnable {
    private final ContextTask task;

    public ufeddu628u640u642_2(int type, ContextTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.context.runOnUiThread(() -> AppUtils.loadingDialog.dismiss());
    }
}

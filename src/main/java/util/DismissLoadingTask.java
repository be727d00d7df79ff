package util;

// FourFragment's update check, run on its own thread once the config is loaded: closes
// the loading dialog on the main thread.
public class DismissLoadingTask implements Runnable {
    private final ContextTask task;

    public DismissLoadingTask(ContextTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.context.runOnUiThread(() -> AppUtils.loadingDialog.dismiss());
    }
}

/*
 * Appends one short-video item to ShortVideoActivity's list, taking the adapter from the task
 * callback's owner.
 */
package handler;

import com.app.media.ShortVideoTaskCallback;

public class TaskResultRunnable extends ResultRunnable {

    public TaskResultRunnable(ShortVideoTaskCallback callback, String url, String[] result) {
        super(callback.owner.shortVideoActivity.shortVideoAdapter, url, result);
    }
}

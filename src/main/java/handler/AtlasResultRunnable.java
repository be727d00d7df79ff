/*
 * Adds one fetched Atlas item to AtlasActivity's list through that activity's adapter.
 */
package handler;

import com.app.media.AtlasTaskCallback;

public class AtlasResultRunnable extends ResultRunnable {

    public AtlasResultRunnable(AtlasTaskCallback callback, String url, String[] result) {
        super(callback.owner.activity.shortVideoAdapter, url, result);
    }
}

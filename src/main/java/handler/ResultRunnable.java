/*
 * Builds one row map from the item's address and its {size, type} pair, appends it to the
 * adapter's list and notifies the insert at the end. The public constructor picks the adapter from
 * the callback's owner according to type, while subclasses pass the adapter directly.
 */
package handler;

import com.app.lsjrjknb.adapter.ShortVideoAdapter;
import com.app.media.AtlasCallback;
import com.app.media.ShortVideoCallback;

import java.util.HashMap;

// Adds one fetched item (its address, size and type) to a screen's list, on the main thread.
// Case 0: AtlasActivity; case 1: ShortVideoActivity.
public class ResultRunnable implements Runnable {
    private final ShortVideoAdapter adapter;
    private final String url;
    private final String[] result;

    public ResultRunnable(Object callback, String url, String[] result, int type) {
        // Any type other than 0 treats the callback as a ShortVideoCallback; any other class fails
        // with a ClassCastException.
        this(type == 0 ? ((AtlasCallback) callback).owner.activity.shortVideoAdapter
                : ((ShortVideoCallback) callback).owner.shortVideoActivity.shortVideoAdapter, url, result);
    }

    protected ResultRunnable(ShortVideoAdapter adapter, String url, String[] result) {
        this.adapter = adapter;
        this.url = url;
        this.result = result;
    }

    @Override
    public void run() {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ShortVideoAdapter.stringDecrypt("", 69), url);
        // result[0] is the size and result[1] the type, in the order VideoParseTask builds them.
        map.put(ShortVideoAdapter.stringDecrypt("", 69), result[0]);
        map.put(ShortVideoAdapter.stringDecrypt("", 69), result[1]);
        // Changes the list the RecyclerView reads, so this must run on the main thread.
        adapter.data.add(map);
        adapter.notifyItemInserted(adapter.data.size() - 1);
    }
}

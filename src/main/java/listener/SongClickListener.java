/*
 * Shows the loading dialog, then requests an address built from a fixed prefix and a value from
 * the clicked row. The reply goes to a MusicPlayCallback built with the same SongList owner.
 */
package listener;

import android.view.View;

import com.app.applist.fragment.MusicOneFragment;
import com.app.applist.fragment.SongList;
import com.app.applist.fragment.MusicPlayCallback;
import com.app.media.base.BaseAdapter;

import java.util.HashMap;

import http.HttpRequest;
import util.AppUtils;

// A click on one of MusicOneFragment's songs: fetches the song and plays it.
public class SongClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final SongList owner;

    public SongClickListener(SongList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        AppUtils.showLoading(owner.fragment.context);
        HttpRequest request = new HttpRequest();
        // String concatenation turns a missing row value into the text "null" at the end of the
        // url.
        request.url = MusicOneFragment.stringDecrypt("", 76) + item.get(MusicOneFragment.stringDecrypt("", 76));
        // enqueue returns at once; the response is handled by the callback, not here.
        request.enqueue(new MusicPlayCallback(owner));
    }
}

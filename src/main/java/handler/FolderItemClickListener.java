package handler;

import android.content.Intent;
import android.view.View;

import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.media.AppDetailsActivity;
import com.app.media.LanzouFolderActivity;
import com.app.media.base.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

// A click on a row of the app lists: a folder opens in LanzouFolderActivity, a file in
// AppDetailsActivity; the row's fields go along as extras.
public class FolderItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    public FolderItemClickListener(Object owner) {
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        // The folder test AppListAdapter uses for the row's icon.
        boolean folder = String.valueOf(item.get(AppListAdapter.stringDecrypt("", 83))).equals(AppListAdapter.stringDecrypt("", 83));
        Intent intent = new Intent(view.getContext(), folder ? LanzouFolderActivity.class : AppDetailsActivity.class);
        for (Map.Entry<String, Object> field : item.entrySet()) {
            intent.putExtra(field.getKey(), String.valueOf(field.getValue()));
        }
        view.getContext().startActivity(intent);
    }
}

package handler;

import android.content.Intent;
import android.view.View;

import com.app.applist.fragment.AppListLoadCallback;
import com.app.applist.fragment.AppListRefreshCallback;
import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.media.AppDetailsActivity;
import com.app.media.LanzouFolderActivity;
import com.app.media.LanzouRefreshCallback;
import com.app.media.SearchAppSuccessCallback;
import com.app.media.base.BaseAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// A click on a row of the app lists: a folder opens in LanzouFolderActivity, a file in
// AppDetailsActivity; the row's fields go along as extras, and for a file, last, the page's list
// (the related apps), as AppDetailsActivity.onRelatedClick does.
public class FolderItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final ArrayList<HashMap<String, Object>> list;

    // The owner is the callback that built the adapter; it holds the list the page shows.
    public FolderItemClickListener(Object owner) {
        list = owner instanceof LanzouRefreshCallback ? ((LanzouRefreshCallback) owner).owner.activity.listmap
                : owner instanceof AppListRefreshCallback ? ((AppListRefreshCallback) owner).fragment.listmap
                : owner instanceof AppListLoadCallback ? ((AppListLoadCallback) owner).owner.fragment.listmap
                : ((SearchAppSuccessCallback) owner).owner.activity.listmap;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        // The folder test AppListAdapter uses for the row's icon.
        boolean folder = String.valueOf(item.get(AppListAdapter.stringDecrypt("", 83))).equals(AppListAdapter.stringDecrypt("", 83));
        Intent intent = new Intent(view.getContext(), folder ? LanzouFolderActivity.class : AppDetailsActivity.class);
        for (Map.Entry<String, Object> field : item.entrySet()) {
            intent.putExtra(field.getKey(), String.valueOf(field.getValue()));
        }
        if (!folder) intent.putExtra(AppDetailsActivity.stringDecrypt("", 115), new Gson().toJson(list));
        view.getContext().startActivity(intent);
    }
}

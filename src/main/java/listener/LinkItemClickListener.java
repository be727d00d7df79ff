/*
 * Turns a tapped app row into an ACTION_VIEW intent for the address stored in the row's map, so
 * the system picks whichever app handles that link.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.applist.fragment.VxatAppFragment;
import com.app.media.base.BaseAdapter;

import java.util.HashMap;

// A click on one of VxatAppFragment's apps: opens its link.
public class LinkItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        // A missing value becomes the text "null" through String.valueOf; if no activity can open
        // the result, startActivity throws and the catch only logs it.
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.valueOf(item.get(VxatAppFragment.stringDecrypt("", 99))))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

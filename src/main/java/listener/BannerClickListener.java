/*
 * Keeps one banner item and on click passes it, with the clicked view, to
 * BannerAdapter.onBannerClick, which does the actual work.
 */
package listener;

import android.view.View;

import com.app.lsjrjknb.adapter.BannerAdapter;

import model.BannerItem;

// A banner page's click: opens the banner's link.
public class BannerClickListener implements View.OnClickListener {
    private final BannerItem item;

    public BannerClickListener(BannerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        BannerAdapter.onBannerClick(item, view);
    }
}

package listener;

import android.view.View;

import com.app.lsjrjknb.adapter.BannerAdapter;

import model.BannerItem;

// A banner page's click (case 3): opens the banner's link.
public class BackClickListener implements View.OnClickListener {
    private final BannerItem item;

    public BackClickListener(int type, BannerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        BannerAdapter.onBannerClick(item, view);
    }
}

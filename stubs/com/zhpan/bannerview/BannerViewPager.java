// A stand-in for the library BannerViewPager (com.zhpan.bannerview), not available from Maven
// Central: a ViewPager2 showing one page per item, turning to the next page every 3 seconds
// while its lifecycle is resumed.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {

    private static final int INTERVAL = 3000;

    private final ViewPager2 pager;
    private final Runnable loop = this::showNextPage;
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public void create(List<T> data) {
        adapter.data.clear();
        adapter.data.addAll(data);
        pager.setAdapter(adapter);
        startLoop();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            startLoop();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            removeCallbacks(loop);
        }
    }

    private void startLoop() {
        removeCallbacks(loop);
        postDelayed(loop, INTERVAL);
    }

    /**
     * The loop ends once there are fewer than two pages; the library pauses the loop while the
     * pager is touched, but this stub ignores touches.
     */
    private void showNextPage() {
        if (adapter.getItemCount() > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount());
            postDelayed(loop, INTERVAL);
        }
    }
}

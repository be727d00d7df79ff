/*
 * Sets up a simple screen by styling the system bars with ImmersionBar, wiring the back button to
 * onBackPressed and rounding the corners of two cards; all of it happens in the initActivity
 * override of BaseActivity.
 */
package com.app.media;

import android.content.res.Configuration;
import android.os.Bundle;

import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityAaaBinding;
import com.gyf.immersionbar.ImmersionBar;

import util.AppUtils;

public class AaaActivity extends BaseActivity<ActivityAaaBinding> {

    private void initData() {

    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        // Navigation bar icons are dark unless uiMode equals exactly the night-yes and normal-type
        // flags combined; any other uiMode value selects dark icons.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.init();

        binding.back.setOnClickListener(v -> onBackPressed());

        // The first card is rounded by 18 on the first two corner arguments only, the second by 24
        // on all four.
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);

        initData();
    }
}

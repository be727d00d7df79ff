package com.app.media;

import android.os.Bundle;

import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityAaaBinding;
import com.gyf.immersionbar.ImmersionBar;

import helper.AppUtils;

public class AaaActivity extends BaseActivity<ActivityAaaBinding> {

    private void initData() {

    }

    @Override
    public void initActivity(Bundle _savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.ﺵﺱﻭع();
        immersionBar.فﻍﺥﻙ(R.color.white);
        immersionBar.فمضﺝ();
        immersionBar.ﺯكعض(false);
        immersionBar.ﻭﻍﺫﻉ(getResources().getConfiguration().uiMode != 33);
        immersionBar.ﺙلﺩج();

        binding.back.setOnClickListener(v -> onBackPressed());

        AppUtils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);

        initData();
    }
}

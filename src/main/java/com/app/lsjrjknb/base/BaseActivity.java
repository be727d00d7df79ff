package com.app.lsjrjknb.base;

import androidx.viewbinding.ViewBinding;

public abstract class BaseActivity<B extends ViewBinding> extends com.app.media.base.BaseActivity<B> {
}

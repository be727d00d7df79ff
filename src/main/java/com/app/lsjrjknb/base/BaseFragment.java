package com.app.lsjrjknb.base;

import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<B extends ViewBinding> extends com.app.applist.base.BaseFragment<B> {
}

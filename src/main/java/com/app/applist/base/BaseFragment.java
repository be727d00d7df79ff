/*
 * Builds the fragment's view in onCreateView. It stores the host activity, inflates the binding
 * and lets the subclass wire the views through onInitView before the root is returned. The loaded
 * flag ties lazyLoad to the lifetime of each view rather than of the fragment.
 */
package com.app.applist.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.app.media.base.BaseActivity;

// A fragment whose view is the view binding B; lazyLoad() runs once per view, when the page is first shown.
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {
    public B binding;
    public FragmentActivity context;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before onInitView so subclasses can already use the activity there.
        context = requireActivity();
        binding = BaseActivity.inflateBinding(getClass(), inflater, container);
        onInitView(savedInstanceState, binding, context);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag keeps later resumes of the same view from loading again.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next view, such as one rebuilt after the back stack, load
        // again on its first resume.
        loaded = false;
    }

    public abstract void onInitView(Bundle savedInstanceState, B binding, FragmentActivity activity);

    public abstract void lazyLoad();
}

/*
 * Base for activities: onCreate inflates the binding B, sets its root as the content view and only
 * then calls initActivity, so subclasses can use binding and context there. The binding class is
 * found by reflection on the generic superclass chain and is built through its static inflate
 * method, the same one BaseAdapter uses for rows.
 */
package com.app.media.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// An activity whose content is the view binding B, inflated from B's class.
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {
    /**
     * Stays null until onCreate has run.
     */
    public B binding;
    public AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = inflateBinding(getClass(), getLayoutInflater(), null);
        setContentView(binding.getRoot());
        // Runs last, once the content view is in place, so subclass code can look up and change
        // views.
        initActivity(savedInstanceState);
    }

    public abstract void initActivity(Bundle savedInstanceState);

    // Inflates the binding class given as the type argument of the nearest generic base class.
    @SuppressWarnings("unchecked")
    public static <B> B inflateBinding(Class<?> type, LayoutInflater inflater, ViewGroup parent) {
        // Climbs from the concrete class. For MainActivity the first generic superclass is
        // BaseActivity<ActivityMainBinding>, so ActivityMainBinding is chosen.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            // The Class check skips a base whose argument is still a type variable, such as
            // BaseActivity<B>, and keeps climbing.
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getActualTypeArguments()[0] instanceof Class) {
                Class<?> bindingClass = (Class<?>) ((ParameterizedType) superType).getActualTypeArguments()[0];
                try {
                    // Calls the generated static inflate(inflater, parent, false); attaching the
                    // view is left to setContentView or the caller.
                    return (B) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, parent, false);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached when no class in the chain gives a concrete binding type, for example a raw
        // subclass.
        throw new IllegalStateException("No binding type on " + type);
    }
}

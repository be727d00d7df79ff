/*
 * RecyclerView adapter over a shared ArrayList. onCreateViewHolder asks the subclass for a binding
 * class and inflates it by reflection, and onBindViewHolder passes the binding, item and view type
 * to onBindView and wires the row click to the listener. The list is held rather than copied, so
 * anyone who changes it must call the notify methods.
 */
package com.app.media.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

// A RecyclerView adapter over a list: subclasses name the binding class of a row and bind it.
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    /**
     * Subclasses and outside code add or replace rows in this list directly, then notify the
     * adapter.
     */
    public final ArrayList<T> data;
    /**
     * Set from the parent on each holder creation and null before the first one, so constructors
     * cannot use it.
     */
    public Context context;
    private OnItemClickListener<T> onItemClickListener;

    public BaseAdapter(ArrayList<T> data) {
        this.data = data;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewBinding binding;

        ViewHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Returns a class, not an instance; that class must have the generated static
     * inflate(LayoutInflater, ViewGroup, boolean).
     */
    public abstract Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(ViewBinding binding, T item, int position, int viewType, ArrayList<T> list);

    /**
     * The result reaches onBindView as viewType, and RecyclerView reuses views only between rows
     * of the same type.
     */
    public abstract int getItemViewType(int position, T item);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getDataSize() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        try {
            return new ViewHolder((ViewBinding) onCreateView(parent, viewType)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, LayoutInflater.from(context), parent, false));
        } catch (ReflectiveOperationException e) {
            // A missing inflate method, or a failure inside it, becomes an unchecked exception
            // during layout.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = data.get(position);
        // holder.getItemViewType() is the value that getItemViewType(position) gave this row.
        onBindView(holder.binding, item, position, holder.getItemViewType(), data);
        holder.itemView.setOnClickListener(v -> {
            // The item is captured at bind time, but the position is read at click time, so rows
            // inserted above are counted; with no listener set, the click does nothing.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, item, holder.getLayoutPosition());
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Passes the row's item along with the position to the subclass's version.
        return getItemViewType(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

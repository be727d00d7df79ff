package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.media.databinding.ItemTaskBinding;
import com.app.media.base.BaseAdapter;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

// Aria's download tasks: name, state and progress; the image is the task's extend field.
public class DownAdapter extends BaseAdapter<AbsEntity> {
    // Aria's task states, indexed by AbsEntity.getState() + 1 (STATE_OTHER is -1)
    private static final String[] STATES = {"", "Failed", "Done", "Stopped", "Waiting", "Downloading", "Preparing", "Preparing", "Cancelled"};

    public DownAdapter(List<AbsEntity> data) {
        super((ArrayList<AbsEntity>) data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemTaskBinding.class;
    }

    @Override
    public int getItemViewType(int position, AbsEntity item) {
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, AbsEntity item, int position, int viewType, ArrayList<AbsEntity> list) {
        ItemTaskBinding binding = (ItemTaskBinding) viewBinding;
        Glide.with(context).load(item.getStr()).into(binding.image);
        binding.name.setText(((AbsNormalEntity) item).getFileName());
        binding.content.setText(STATES[item.getState() + 1] + "  " + item.getPercent() + "%");
    }

    // Replaces the row of the entity's task, or adds it on top when the list does not hold it yet
    // (a removed task's cancel does not bring its row back).
    public void updateState(AbsEntity entity) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getKey().equals(entity.getKey())) {
                data.set(i, entity);
                notifyItemChanged(i);
                return;
            }
        }
        if (entity.getState() == IEntity.STATE_CANCEL) return;
        data.add(0, entity);
        notifyItemInserted(0);
    }

    public void setProgress(AbsEntity entity) {
        updateState(entity);
    }
}

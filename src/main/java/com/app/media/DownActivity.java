/*
 * Lists Aria download tasks and keeps each row current from task callbacks. initData registers
 * with Aria, loads the total task list in reverse of the order Aria returns it, and binds a
 * DownAdapter. The callbacks, reached through the listener proxy, push each task's entity to the
 * adapter as a state change, or as progress while the task runs. A two-row switch menu calls
 * removeAllTask with false or true and then empties the list.
 */
package com.app.media;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.lsjrjknb.adapter.DownAdapter;
import com.app.lsjrjknb.adapter.SwitchListAdapter;
import com.app.media.base.BaseActivity;
import com.app.media.base.BaseAdapter;
import com.app.media.databinding.ActivityDownBinding;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import util.AppUtils;

public class DownActivity extends BaseActivity<ActivityDownBinding> {

    /**
     * Filled in initData and passed to DownAdapter. The menu actions clear it and then notify the
     * adapter.
     */
    private List<AbsEntity> mData = new ArrayList<>();
    /**
     * Assigned in initData. The task callbacks use it without a null check, so they assume
     * initData has run.
     */
    private DownAdapter mAdapter;

    /**
     * register() hooks this activity into Aria's task callbacks. The cache size of 9999 keeps that
     * many off-screen rows cached rather than recycled. A null or empty task list leaves mData
     * empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initData() {
        Aria.download(context).register();
        binding.rv.setItemViewCacheSize(9999);
        List<AbsEntity> list = Aria.download(this).getTotalTaskList();
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
        }
        Collections.reverse(mData);
        mAdapter = new DownAdapter(mData);
        binding.rv.setLayoutManager(new LinearLayoutManager(context));
        binding.rv.setAdapter(mAdapter);

        // Builds two menu rows, so the loop bound 2 must match both arrays. The label array also
        // goes to the listener for matching clicks.
        String[] grouptext = {stringDecrypt("", 63), stringDecrypt("", 63)};
        String[] groupimg = {stringDecrypt("", 63), stringDecrypt("", 63)};
        ArrayList<HashMap<String, Object>> group = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(stringDecrypt("", 63), grouptext[i]);
            item.put(stringDecrypt("", 63), groupimg[i]);
            group.add(item);
        }
        SwitchListAdapter switchListAdapter = new SwitchListAdapter(group);
        switchListAdapter.setOnItemClickListener(new SwitchItemListener(this, grouptext));
        binding.switchRv.setAdapter(switchListAdapter);
        // Tapping the backdrop hides the menu, and tapping the icon card shows it.
        binding.switchLayout.setOnClickListener(new HideSwitchClickListener());
        binding.iconCard.setOnClickListener(this::showSwitchLayout);
    }

    /**
     * Casts the clicked item to the row map built in initData and forwards it to
     * onSwitchItemClick.
     */
    private class SwitchItemListener implements BaseAdapter.OnItemClickListener {
        private final DownActivity activity;
        private final String[] grouptext;

        SwitchItemListener(DownActivity activity, String[] grouptext) {
            this.activity = activity;
            this.grouptext = grouptext;
        }

        public void onItemClick(View view, Object data, int position) {
            this.activity.onSwitchItemClick(this.grouptext, view, ((HashMap<String, Object>) data), position);
        }
    }

    private class HideSwitchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            DownActivity.this.hideSwitchLayout(view);
        }
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Hides the menu, then matches the row label. The first label calls removeAllTask(false) and
     * the second calls removeAllTask(true). Both then clear mData and refresh the adapter. If the
     * two labels were equal, both branches would run.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void onSwitchItemClick(String[] grouptext, View view, final HashMap item, int position) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.iconCard);
        if (grouptext[0].equals(item.get(stringDecrypt("", 63)))) {//删除
            Aria.download(this).removeAllTask(false);
            mData.clear();
            binding.rv.getAdapter().notifyDataSetChanged();
        }
        if (grouptext[1].equals(item.get(stringDecrypt("", 63)))) { //删除
            Aria.download(this).removeAllTask(true);
            mData.clear();
            binding.rv.getAdapter().notifyDataSetChanged();
        }
    }

    private void hideSwitchLayout(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.iconCard);
    }

    private void showSwitchLayout(View view) {
        binding.switchLayout.setVisibility(View.VISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.iconCard, binding.switchCard);
    }

    /**
     * Same scheme as BrowserActivity.stringDecrypt, but with different constants. Here x = 63
     * gives z = 0x3F ^ 0x61 = 0x5E, and the first byte is XORed with 0x3b.
     */
    public static String stringDecrypt(java.lang.String str, int x) {
        try {
            String hexString = "";
            int i;
            int m;
            int n;
            byte w;
            int length = str.length() / 2;
            char[] hexChars = str.toCharArray();
            byte[] bArray = new byte[length];
            for (n = 0; n < length; n++) {
                m = n * 2;
                bArray[n] = (byte) (hexString.indexOf(hexChars[m]) << 4 | hexString.indexOf(hexChars[m + 1]));
            }
            byte z = (byte) (x ^ 0x61);
            w = (byte) (bArray[0] ^ 0x3b);

            bArray[0] = w;
            for (i = 1; i < bArray.length; i++) {
                w = (byte) (w ^ bArray[i] ^ z);
                bArray[i] = w;
            }
            hexString = new String(bArray, "");
            return hexString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL))
                .init();
        binding.back.setOnClickListener(this::goBack);
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        // initData must run before the task callbacks fire, since it creates mAdapter.
        // String.valueOf turns a null lookup result into the text "null".
        initData();
        binding.gdtz.setContent(String.valueOf(FirstActivity.config.get(stringDecrypt("", 63))));
    }

    public void onPre(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStart(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Running events update progress, while every other event below updates state.
     */
    public void taskRunning(DownloadTask task) {
        mAdapter.setProgress(task.getEntity());
    }

    public void onWait(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskResume(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    public void taskStop(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }

    /**
     * Also queries Aria's not-complete task list after updating the row.
     */
    public void taskCancel(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
        Aria.download(this).getAllNotCompleteTask();
    }

    /**
     * Updates the row only when both the task and its entity are present.
     */
    public void taskFail( DownloadTask task) {
        if (task !=null && task.getEntity() != null) {
            mAdapter.updateState(task.getEntity());
        }
    }

    public void taskComplete(DownloadTask task) {
        mAdapter.updateState(task.getEntity());
    }
}

/*
 * Runs a search screen where a channel picked from a switch panel and the text in the search box
 * decide which set of result pages is shown. Changes to the text update the search label and hide
 * the results when the box is emptied. Every search, whether from the keyboard action, the label
 * tap or a channel pick, goes through switchTab. switchTab clears the shared titles and fragments
 * lists, refills them for the matching channel, and binds them to the ViewPager2 and TabLayout.
 * Back handling and teardown use the web fragment kept in a field, so it must be created through
 * switchTab before they can act on it.
 */
package com.app.media;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.SwitchListAdapter;
import com.app.lsjrjknb.adapter.ViewPager2Adapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivitySearchBinding;
import com.app.applist.fragment.HlxAppFragment;
import com.app.applist.fragment.HlxSqAppFragment;
import com.app.applist.fragment.MusicOneFragment;
import com.app.applist.fragment.MusicTwoFragment;
import com.app.applist.fragment.SniffAudioFragment;
import com.app.applist.fragment.SniffImageFragment;
import com.app.applist.fragment.SniffVideoFragment;
import com.app.applist.fragment.SniffWebFragment;
import com.app.applist.fragment.StickerFragment;
import com.app.applist.fragment.VxatAppFragment;
import com.app.applist.fragment.WallFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.AppUtils;

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    /**
     * Tab titles by position, matching fragments entry for entry; the tab-title callbacks read
     * this list by index, so both lists must be filled in the same order.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Pages for the current channel; cleared and refilled on every switchTab call and handed to a
     * new ViewPager2Adapter each time.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept in a field because onBackPressed sends back presses to its web view and onDestroy
     * destroys that web view; it stays null until the first matching channel is built.
     */
    public SniffWebFragment sniffWebFragment;
    public SniffImageFragment sniffImageFragment;
    public SniffVideoFragment sniffVideoFragment;
    public SniffAudioFragment sniffAudioFragment;
    /**
     * Both wall pages use the same class and differ only in the boolean passed with the search
     * text: false for this one and true for the second.
     */
    public WallFragment wallFragment1;
    public WallFragment wallFragment2;
    public StickerFragment stickerFragment;
    public VxatAppFragment vxatAppFragment;
    public HlxAppFragment hlxAppFragment;
    public HlxSqAppFragment hlxSqAppFragment;
    public MusicOneFragment musicOneFragment;
    public MusicTwoFragment musicTwoFragment;

    /**
     * Public accessor so code holding a reference to this activity can reach its bound views.
     */
    public ActivitySearchBinding getBinding() {
        return binding;
    }

    @Override
    public void initActivity(Bundle bundle) {
        // The status bar gets the search colour and the navigation bar turns transparent; these
        // settings take effect only when init() runs.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.bar_search);
        immersionBar.transparentNavigationBar();
        // Dark status text and navigation icons are used unless uiMode equals exactly night-yes
        // combined with normal type; any other uiMode value, including other type bits, keeps them
        // dark.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.init();
        // The label next to the box is reset on every edit, and emptying the box also hides the
        // results.
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            // Decodes a hex-encoded, XOR-chained string
            private String decodeLabel(String str) {
                try {
                    String hexChars = "";
                    // Input is read as hex pairs, so a trailing odd character is ignored and input
                    // shorter than two characters gives a zero-length array, which makes the first
                    // XOR throw and falls to the empty return.
                    int n = str.length() / 2;
                    char[] chs = str.toCharArray();
                    byte[] bit = new byte[n];
                    for (int i = 0; i < n; i++) {
                        bit[i] = (byte) (hexChars.indexOf(chs[i * 2]) << 4 | hexChars.indexOf(chs[i * 2 + 1]));
                    }
                    byte tb;
                    int index = 0;
                    tb = (byte) 28;
                    // The first byte is XORed with 0x3e before the loop, then each later byte
                    // becomes 28 XOR the already decoded previous byte XOR its own raw value, so
                    // every output byte depends on all bytes before it.
                    for (bit[index] = (byte) (bit[index] ^ 0x3e); index < bit.length - 1; index++) {
                        bit[index + 1] = (byte) (tb ^ bit[index] ^ bit[index + 1]);
                    }
                    return new String(bit, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    binding.searchText.setText(decodeLabel(""));
                    // The transition is started before the visibility changes so that hiding the
                    // tabs and pager inside the app bar is animated instead of abrupt.
                    TransitionManager.beginDelayedTransition(binding.appBarLayout, new AutoTransition());
                    binding.tabs.setVisibility(View.GONE);
                    binding.viewpager.setVisibility(View.GONE);
                } else {
                    binding.searchText.setText(decodeLabel(""));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Three parallel arrays of six labels; index i across them describes one row of the switch
        // list.
        String[] firstColumn = {stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105)};
        String[] secondColumn = {stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105)};
        String[] thirdColumn = {stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105), stringDecrypt("", 105)};
        // Each map holds the three column values under three keys that onSwitchItemSelected later
        // reads back to set the button text, the hint and the channel.
        ArrayList<HashMap<String, Object>> switchItems = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(stringDecrypt("", 105), firstColumn[i]);
            item.put(stringDecrypt("", 105), secondColumn[i]);
            item.put(stringDecrypt("", 105), thirdColumn[i]);
            switchItems.add(item);
        }
        SwitchListAdapter adapter = new SwitchListAdapter(switchItems);
        adapter.setOnItemClickListener((view, item, position) -> onSwitchItemSelected(adapter, view, item, position));
        binding.switchRv.setAdapter(adapter);
        // Tapping the panel background closes the panel without changing the channel.
        binding.switchLayout.setOnClickListener(view -> closeSwitchPanel(view));
        binding.switchButton.setOnClickListener(view -> openSwitchPanel(view));
        binding.searchText.setOnClickListener(view -> onSearchClick(view));
        binding.searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            // Only the keyboard's search action is handled; it returns true to consume the event
            // even when the label is empty, and any other action returns false so default handling
            // continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                    // The input method manager is looked up by service name through the view's
                    // context; the keyboard is hidden only if it is active.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 105));
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    binding.tabs.setVisibility(View.VISIBLE);
                    switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
                }
                return true;
            }
            return false;
        });
        // Builds the first page set from the button's initial channel text; with an empty search
        // box this only hides the tabs and pager.
        switchTab(String.valueOf(binding.switchButton.getText()),String.valueOf(binding.searchEdit.getText()));
        initData();
    }

    /**
     * Currently does nothing; called last in initActivity after all listeners are set.
     */
    private void initData() {}

    /**
     * Closes the panel, copies the chosen row's values into the button text and the search hint,
     * marks the row as selected in the adapter, and rebuilds the pages for the new channel with
     * the current search text.
     */
    private void onSwitchItemSelected(SwitchListAdapter adapter, View view, HashMap<String, Object> item, int position) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.switchButton);
        binding.switchButton.setText(String.valueOf(item.get(stringDecrypt("", 105))));
        binding.searchEdit.setHint(String.valueOf(item.get(stringDecrypt("", 105))));
        adapter.setSelection(position);
        switchTab(String.valueOf(item.get(stringDecrypt("", 105))), String.valueOf(binding.searchEdit.getText()));
    }

    private void closeSwitchPanel(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.switchButton);
    }

    /**
     * The keyboard is dismissed before the panel appears; animateSwitch receives the button and
     * card in the reverse order from closeSwitchPanel, so the two calls animate opposite
     * directions.
     */
    private void openSwitchPanel(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 105));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        binding.switchLayout.setVisibility(View.VISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchButton, binding.switchCard);
    }

    private void onSearchClick(View view) {
        // The label does double duty: when it shows one particular text it acts as a search
        // button, otherwise tapping it behaves like the back key.
        if (binding.searchText.getText().equals(stringDecrypt("", 105))) {
            if (!TextUtils.isEmpty(String.valueOf(binding.searchText.getText()))) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(stringDecrypt("", 105));
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                binding.tabs.setVisibility(View.VISIBLE);
                switchTab(String.valueOf(binding.switchButton.getText()), String.valueOf(binding.searchEdit.getText()));
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Each title callback reads titles at the tab's position, so titles must already be filled
     * when the mediator attaches.
     */
    private void applySniffTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void applyMusicTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void applyWallTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    private void applyAppTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(titles.get(position));
    }

    // Decodes a hex-encoded, XOR-chained string
    public static String stringDecrypt(String str, int key) {
        // Same scheme as decodeLabel but the chain constants come from the caller: any parsing,
        // indexing or charset failure is caught, printed, and gives an empty string.
        try {
            String hexChars = "";
            int n = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] bit = new byte[n];
            for (int i = 0; i < n; i++) {
                bit[i] = (byte) (hexChars.indexOf(chs[i * 2]) << 4 | hexChars.indexOf(chs[i * 2 + 1]));
            }
            byte tb;
            int index = 0;
            // The chain byte is key XOR 6; with key 105 that is 111 (0x6F).
            tb = (byte)(key^0x006);
            // Example with raw bytes 0x10 and 0x20 and key 105: the first becomes 0x10 ^ 0x57 =
            // 0x47, the second becomes 0x6F ^ 0x47 ^ 0x20 = 0x08.
            for (bit[index] = (byte) (bit[index] ^ 0x57); index < bit.length - 1; index++) {
                bit[index + 1] = (byte) (tb ^ bit[index] ^ bit[index + 1]);
            }
            return new String(bit, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both lists are cleared first so a new channel never keeps pages from the last one; each
     * matching branch adds titles and fragments in the same order, builds a fresh adapter and
     * attaches a new TabLayoutMediator.
     */
    private void switchTab(String channel, String search) {
        titles.clear();
        this.fragments.clear();
        // An empty search hides the tabs and pager and leaves both lists empty, so no fragments
        // are created.
        if (TextUtils.isEmpty(search)) {
            binding.tabs.setVisibility(View.GONE);
            binding.viewpager.setVisibility(View.GONE);
        } else {
            binding.tabs.setVisibility(View.VISIBLE);
            binding.viewpager.setVisibility(View.VISIBLE);
            if (channel.equals(stringDecrypt("", 105))) {
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                // Only the web page receives the search text; the image, video and audio pages are
                // built without it.
                sniffWebFragment = new SniffWebFragment(search);
                sniffImageFragment = new SniffImageFragment();
                sniffVideoFragment = new SniffVideoFragment();
                sniffAudioFragment = new SniffAudioFragment();
                this.fragments.add(sniffWebFragment);
                this.fragments.add(sniffImageFragment);
                this.fragments.add(sniffVideoFragment);
                this.fragments.add(sniffAudioFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, this.fragments);
                // The offscreen limit is set to the page count so every page in the channel stays
                // created while the user moves between tabs.
                binding.viewpager.setOffscreenPageLimit(this.fragments.size());
                binding.viewpager.setAdapter(adapter);
                // Swiping is turned off for this channel only, so its pages change only through
                // the tabs; the other channels allow swiping.
                binding.viewpager.setUserInputEnabled(false);
                // attach() builds the tabs from the adapter straight away, calling the title
                // callback once per position.
                new TabLayoutMediator(
                        binding.tabs,
                        binding.viewpager,
                        (tab, position) -> applySniffTabTitle(tab, position)
                ).attach();
            }
            if (channel.equals(stringDecrypt("", 105))) {
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                // Both music pages are given the same search text.
                musicOneFragment = new MusicOneFragment(search);
                musicTwoFragment = new MusicTwoFragment(search);
                this.fragments.add(musicOneFragment);
                this.fragments.add(musicTwoFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, this.fragments);
                binding.viewpager.setOffscreenPageLimit(this.fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                new TabLayoutMediator(
                        binding.tabs,
                        binding.viewpager,
                        (tab, position) -> applyMusicTabTitle(tab, position)
                ).attach();
            }
            if (channel.equals(stringDecrypt("", 105))) {
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                // The two wall pages share the search text and differ only in the flag, and the
                // sticker page comes third.
                wallFragment1 = new WallFragment(search, false);
                wallFragment2 = new WallFragment(search, true);
                stickerFragment = new StickerFragment(search);
                this.fragments.add(wallFragment1);
                this.fragments.add(wallFragment2);
                this.fragments.add(stickerFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, this.fragments);
                binding.viewpager.setOffscreenPageLimit(this.fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                new TabLayoutMediator(
                        binding.tabs,
                        binding.viewpager,
                        (tab, position) -> applyWallTabTitle(tab, position)
                ).attach();
            }
            if (channel.equals(stringDecrypt("", 105))) {
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                this.titles.add(stringDecrypt("", 105));
                // Three app pages, each built with the search text, shown in the order added.
                vxatAppFragment = new VxatAppFragment(search);
                hlxAppFragment = new HlxAppFragment(search);
                hlxSqAppFragment = new HlxSqAppFragment(search);
                this.fragments.add(vxatAppFragment);
                this.fragments.add(hlxAppFragment);
                this.fragments.add(hlxSqAppFragment);
                ViewPager2Adapter adapter = new ViewPager2Adapter(this, this.fragments);
                binding.viewpager.setOffscreenPageLimit(this.fragments.size());
                binding.viewpager.setAdapter(adapter);
                binding.viewpager.setUserInputEnabled(true);
                new TabLayoutMediator(
                        binding.tabs,
                        binding.viewpager,
                        (tab, position) -> applyAppTabTitle(tab, position)
                ).attach();
            }
        }
    }

    // The web page of the first sniff tab goes back before the activity closes
    @Override
    public void onBackPressed() {
        // Unless the switch button shows the matching channel label, back closes the activity
        // straight away.
        if (!binding.switchButton.getText().equals(stringDecrypt("", 105))) {
            finish();
            return;
        }
        if (sniffWebFragment != null) {
            // Back goes to the web view only while its tab (position 0) is showing; on any other
            // tab the activity closes.
            if (binding.viewpager.getCurrentItem() == 0) {
                // back() reporting false means the web view could not go back, so the activity
                // finishes.
                if (!sniffWebFragment.mAgentWeb.back()) {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy(), and only if the web fragment was
        // ever created.
        if (sniffWebFragment != null) {
            sniffWebFragment.mAgentWeb.getWebCreator().getWebView().destroy();
        }
        super.onDestroy();
    }
}

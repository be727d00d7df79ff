/*
 * Shows a paged list of entries scraped from fetched HTML in a pull-to-refresh list, for the
 * search keyword given at construction. An initial load or a pull triggers refreshData, which
 * resets to page 1, rebuilds listmap and installs a new adapter. Load-more calls loadMoreData,
 * which fetches the next page, appends to listmap and notifies the existing adapter. The page
 * counter and listmap are shared by both paths, so a load-more depends on a refresh having
 * installed the adapter first.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.VxatAppAdapter;
import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentVxatAppBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import listener.LinkItemClickListener;
import util.AppUtils;
import util.RequestCallback;

public class VxatAppFragment extends BaseFragment<FragmentVxatAppBinding> {
    /**
     * Backing list handed to the adapter; refresh clears it in place and load-more appends to it,
     * so the adapter always sees the current rows.
     */
    private final ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Scratch list holding only the rows of the latest load-more page, used to compute the
     * inserted range.
     */
    private final ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * One-based page number sent in the request URL; it is reset on refresh, advanced on load-more
     * and rolled back when a load-more fails.
     */
    private int page = 1;
    private final String keyword;

    // Decodes an obfuscated string constant.
    public static String stringDecrypt(String str, int num) {
        try {
            // Each output byte comes from two input characters, the first giving the high four
            // bits and the second the low four.
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) ((("".indexOf(chars[pos]) << 4) | "".indexOf(chars[pos + 1])) & 255);
            }
            int index = 0;
            // Each decoded byte after the first is the previous decoded byte XOR the raw byte XOR
            // this key. For example, raw bytes r0, r1 give d0 = r0^30 and d1 = d0^r1^key.
            byte key = (byte) (57 ^ num);
            byte last = (byte) (bytes[0] ^ 30);
            bytes[0] = last;
            while (true) {
                index++;
                if (index < length) {
                    last = (byte) (last ^ bytes[index] ^ key);
                    bytes[index] = last;
                } else {
                    return new String(bytes, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad character pair or charset, yields an empty string instead
            // of throwing.
            return "";
        }
    }
    public VxatAppFragment() {
        // With no keyword, string concatenation puts the text "null" into the request URL.
        this(null);
    }

    public VxatAppFragment(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void lazyLoad() {
        // Runs the refresh listener, which leads to refreshData, so the first page loads when the
        // fragment is lazily shown.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentVxatAppBinding binding, FragmentActivity context) {
        // A large view cache keeps item views alive instead of rebinding them while scrolling.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(new VxatRefreshListener(this, binding));
        binding.srl.setOnLoadMoreListener(new VxatLoadMoreListener(this, binding));
    }

    // Entry points used by the refresh and load-more listeners.
    public static void refresh(VxatAppFragment fragment, FragmentVxatAppBinding binding, SmartRefreshLayout layout) {
        fragment.refreshData(binding, layout);
    }

    public static void loadMore(VxatAppFragment fragment, FragmentVxatAppBinding binding,
            RefreshLayout refreshLayout) {
        fragment.loadMoreData(binding, refreshLayout);
    }

    /**
     * The refreshLayout parameter is not read; completion is reported through binding.srl.
     */
    private void refreshData(FragmentVxatAppBinding binding, RefreshLayout refreshLayout) {
        // Refresh always restarts from the first page, discarding any load-more progress.
        page = 1;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = stringDecrypt("", 99) + keyword + stringDecrypt("", 99) + page;
        httpRequest.enqueue(new RequestCallback(1) {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(int code, Object body) {
                String html = (String) body;
                // The refresh spinner is stopped before parsing, so it ends even if parsing throws
                // and is caught below.
                binding.srl.finishRefresh(true);
                try {
                    listmap.clear();
                    // Narrows the HTML twice to the block holding the entries; it is then split
                    // into one chunk per entry.
                    String extract = AppUtils.between(AppUtils.between(html, decrypt(""), decrypt("")), decrypt(""), "");
                    String[] items = extract.split(decrypt(""));
                    // A new adapter is installed only when the split yields chunks; otherwise the
                    // list was cleared but keeps its old adapter.
                    if (items.length != 0) {
                        for (String item : items) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            // The fourth entry joins two extracted fragments with a separator into
                            // one value.
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")) + decrypt("") + AppUtils.between(item, decrypt(""), decrypt("")));
                            listmap.add(map);
                        }
                        // Animates the change in the RecyclerView when the new adapter is
                        // installed.
                        TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                        BaseAdapter adapter = new VxatAppAdapter(listmap);
                        adapter.setOnItemClickListener(new LinkItemClickListener());
                        binding.rv.setAdapter(adapter);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            // Decodes an obfuscated string constant.
            public static String decrypt(String str) {
                try {
                    int length = str.length() / 2;
                    char[] chars = str.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        bytes[i] = (byte) ((("".indexOf(chars[pos]) << 4) | "".indexOf(chars[pos + 1])) & 255);
                    }
                    // Uses the same two-character-per-byte and chained XOR scheme as
                    // stringDecrypt, but with a fixed key and a different first-byte mask.
                    byte key = (byte) 103;
                    byte last = (byte) (bytes[0] ^ 0x13);
                    bytes[0] = last;
                    for (int i = 1; i < length; i++) {
                        last = (byte) (last ^ bytes[i] ^ key);
                        bytes[i] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                // A failed refresh only ends the spinner with a failure state, and the old rows
                // stay shown.
                binding.srl.finishRefresh(false);
            }
        });
    }

    private void loadMoreData(FragmentVxatAppBinding binding, RefreshLayout refreshLayout) {
        // The page is advanced before the request, and onFailure undoes it so a retry asks for the
        // same page.
        page++;
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = stringDecrypt("", 99) + keyword + stringDecrypt("", 99) + page;
        httpRequest.enqueue(new RequestCallback(1) {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(int code, Object body) {
                String html = (String) body;
                // Ends the load-more indicator before parsing so it stops even when parsing fails.
                binding.srl.finishLoadMore(true);
                try {
                    // Only the new page's rows are gathered here, kept apart from listmap until
                    // they are appended.
                    morelistmap.clear();
                    String extract = AppUtils.between(AppUtils.between(html, decrypt(""), decrypt("")), decrypt(""), "");
                    String[] items = extract.split(decrypt(""));
                    if (items.length != 0) {
                        for (String item : items) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")));
                            map.put(decrypt(""), AppUtils.between(item, decrypt(""), decrypt("")) + decrypt("") + AppUtils.between(item, decrypt(""), decrypt("")));
                            morelistmap.add(map);
                        }
                        // Appends into the same list the adapter holds, so a range-insert
                        // notification is enough and no new adapter is needed.
                        listmap.addAll(morelistmap);
                        // Grows the view cache to the row count so every loaded item stays cached.
                        binding.rv.setItemViewCacheSize(listmap.size());
                        // Rows are inserted at the old end of the list. With 10 rows and 5 new
                        // ones, listmap reaches 15 and the insert starts at 15 - 5 = 10 with a
                        // count of 5. If no adapter was set yet, requireNonNull throws a
                        // NullPointerException, which the catch below absorbs.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Decodes an obfuscated string constant.
            public static String decrypt(String str) {
                try {
                    int length = str.length() / 2;
                    char[] chars = str.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int pos = i * 2;
                        bytes[i] = (byte) ((("".indexOf(chars[pos]) << 4) | "".indexOf(chars[pos + 1])) & 255);
                    }
                    // Same chained XOR decoding as above, with its own fixed key and first-byte
                    // mask.
                    byte key = (byte) 63;
                    byte last = (byte) (bytes[0] ^ 0x18);
                    bytes[0] = last;
                    for (int i = 1; i < length; i++) {
                        last = (byte) (last ^ bytes[i] ^ key);
                        bytes[i] = last;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFailure() {
                // Rolls back the page increment so the next load-more requests the page that
                // failed.
                page--;
                binding.srl.finishLoadMore(false);
            }
        });
    }
}

/*
 * Shows a refreshable list built from a remote page: a refresh fetches the page at url, cuts out
 * several form values and a set of folder entries with AppUtils.between, then posts those values
 * to an address derived from url and hands the reply to AppListLoadCallback. Load-more re-fetches
 * url, resends the same stored values with page raised by one, and passes the reply to
 * LoadMoreListCallback. The extracted strings are fragment state shared by both paths, so
 * load-more sends whatever the last refresh stored. Before any refresh, page is null and parsing
 * it lands in load-more's NumberFormatException handler.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentAppListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import http.HttpPostRequest;
import http.HttpRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.AppUtils;
import util.RequestCallback;

/**
 * Each instance serves one url. The caller-supplied app_top entries are always placed at the head
 * of listmap before anything parsed from the network.
 */
public class AppListFragment extends BaseFragment<FragmentAppListBinding> {

    HashMap<String, Object> map = new HashMap<>();
    /**
     * Rebuilt on every refresh: cleared, then filled with app_top, then with the parsed folder
     * entries. AppListPage receives this fragment, so its contents are shared with the page
     * callbacks.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();

    /**
     * Values scraped from the page on refresh and replayed as POST parameters by both the refresh
     * and load-more requests. page is kept as a decimal string so it can be parsed, incremented
     * and restored.
     */
    String forumId, key, category, page, reply, token, uid, upload;

    HashMap<String, Object> pageMap = new HashMap<>();
    ArrayList<HashMap<String, Object>> pageItems = new ArrayList<>();
    public String url;
    public int position;

    /**
     * The framework recreates fragments through this public no-arg constructor. Such an instance
     * has a null url, position 0 and an empty top list.
     */
    public AppListFragment() {
        this(null, 0, new ArrayList<>());
    }

    public AppListFragment(String url, int position, ArrayList<HashMap<String, Object>> app_top) {
        this.url = url;
        this.position = position;
        this.app_top = app_top;
    }

    // Decodes a hex-encoded, XOR-chained string
    public static String stringDecrypt(String s, int i) {
        // Each output byte comes from two input characters, a high and a low nibble, so an odd
        // trailing character is ignored.
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int charIndex = index * 2;
                int high = "".indexOf(chars[charIndex]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[charIndex + 1]) | high);
            }
            // The key depends on the caller's argument: with i = 123 it is 123 ^ 0x43 = 56.
            byte key = (byte) (i ^ 0x43);
            // Chained decoding: the first byte is unmasked with a constant, and every later byte
            // is XORed with the previous decoded byte and the key. For encoded bytes [a, b], the
            // result is a' = a ^ 6 and b' = a' ^ b ^ key, so bytes must be decoded in order.
            byte last = (byte) (bytes[0] ^ 6);
            bytes[0] = last;
            for (int index = 1; index < length; index++) {
                last = (byte) (last ^ bytes[index] ^ key);
                bytes[index] = last;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentAppListBinding binding, FragmentActivity activity) {

        // Keeps up to 9999 off-screen item views cached instead of recycling them, trading memory
        // for no rebinding while scrolling.
        binding.rv.setItemViewCacheSize(9999);

        binding.srl.setOnRefreshListener(refreshLayout ->
                Executors.newSingleThreadExecutor().execute(() -> {
                    listmap.clear();
                    list.clear();
                    folder.clear();
                    // app_top is re-added after the clear so the fixed top entries survive every
                    // refresh.
                    listmap.addAll(app_top);
                    HttpRequest request = new HttpRequest();
                    request.url = url;
                    // The header name is decoded at run time with stringDecrypt's key 123. The
                    // value is the platform WebView's default user agent.
                    request.addHeader(stringDecrypt("", 123),
                            WebSettings.getDefaultUserAgent(requireContext()));
                    // The argument 1 is passed to RequestCallback's constructor; the page body
                    // arrives in onResponse as a String.
                    request.enqueue(new RequestCallback(1) {
                        @Override
                        public final void onResponse(int code, Object body) {
                            String content = (String) body;
                            try {
                                // requireContext throws IllegalStateException once the fragment is
                                // detached. The repeated calls abort parsing into the catch below,
                                // which ends the refresh.
                                requireContext();
                                // section is a slice of the page from which most fields are read.
                                // The remaining fields are searched for in the whole content.
                                String section = AppUtils.between(content,
                                        decryptText(""), decryptText(""));
                                requireContext();
                                category = AppUtils.between(section,
                                        decryptText(""), decryptText(""));
                                requireContext();
                                forumId = AppUtils.between(section,
                                        decryptText(""), decryptText(""));
                                requireContext();
                                uid = AppUtils.between(section,
                                        decryptText(""), decryptText(""));
                                requireContext();
                                requireContext();
                                // Two-step lookup: a name is read from section, a suffix is
                                // appended, and the combined text becomes the start marker
                                // searched for in the full content. token and key below use the
                                // same pattern.
                                page = AppUtils.between(content,
                                        AppUtils.between(section,
                                                decryptText(""), decryptText("")) + decryptText(""),
                                        decryptText(""));
                                requireContext();
                                reply = AppUtils.between(section,
                                        decryptText(""), decryptText(""));
                                requireContext();
                                requireContext();
                                token = AppUtils.between(content,
                                        AppUtils.between(section,
                                                decryptText(""), decryptText("")) + decryptText(""),
                                        decryptText(""));
                                requireContext();
                                requireContext();
                                key = AppUtils.between(content,
                                        AppUtils.between(section,
                                                decryptText(""), decryptText("")) + decryptText(""),
                                        decryptText(""));
                                requireContext();
                                upload = AppUtils.between(section,
                                        decryptText(""), decryptText(""));
                                // Folder parsing has its own try, so a malformed folder block only
                                // skips the folder entries. The POST that follows still runs.
                                try {
                                    if (content.contains(decryptText(""))) {
                                        String folderHtml = AppUtils.between(content,
                                                decryptText(""), "");
                                        String[] folderEntries = folderHtml.split(decryptText(""));
                                        // Each split piece becomes one map with three extracted
                                        // values plus one constant value. The pieces are collected
                                        // in folder, then appended to listmap in page order.
                                        if (folderEntries.length != 0) {
                                            for (String entry : folderEntries) {
                                                HashMap<String, Object> folderItem = new HashMap<>();
                                                folderItem.put(decryptText(""), AppUtils.
                                                        between(entry,
                                                                decryptText(""), decryptText("")));
                                                folderItem.put(decryptText(""), AppUtils.
                                                        between(entry,
                                                                decryptText(""), decryptText("")));
                                                folderItem.put(decryptText(""), AppUtils.
                                                        between(entry,
                                                                decryptText(""), decryptText("")));
                                                folderItem.put(decryptText(""), decryptText(""));
                                                folder.add(folderItem);
                                            }
                                            listmap.addAll(folder);
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                HttpPostRequest httpPostRequest = new HttpPostRequest();
                                // The POST address is a fixed prefix, the part of url between two
                                // markers, and a fixed suffix. Load-more builds the same shape.
                                httpPostRequest.url = decryptText("") + AppUtils.
                                        between(url,
                                                decryptText(""), decryptText("")) + decryptText("");
                                httpPostRequest.addHeader(decryptText(""),
                                        WebSettings.getDefaultUserAgent(context));
                                // Parameters go in a fixed order: category, forumId, uid, page,
                                // reply, token, key, upload. Any field the page lacked is sent as
                                // whatever AppUtils.between returned.
                                httpPostRequest.addParam(decryptText(""), category);
                                httpPostRequest.addParam(decryptText(""), forumId);
                                httpPostRequest.addParam(decryptText(""), uid);
                                httpPostRequest.addParam(decryptText(""), page);
                                httpPostRequest.addParam(decryptText(""), reply);
                                httpPostRequest.addParam(decryptText(""), token);
                                httpPostRequest.addParam(decryptText(""), key);
                                httpPostRequest.addParam(decryptText(""), upload);
                                httpPostRequest.enqueue(new AppListLoadCallback(new AppListPage(AppListFragment.this, binding)));
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                binding.srl.finishRefresh();
                                binding.layout.setVisibility(View.VISIBLE);
                            }
                        }

                        private String decryptText(String s) {
                            try {
                                int length = s.length() / 2;
                                char[] chars = s.toCharArray();
                                byte[] bytes = new byte[length];
                                for (int index = 0; index < length; index++) {
                                    int charIndex = index * 2;
                                    int high = "".indexOf(chars[charIndex]) << 4;
                                    bytes[index] = (byte) ("".indexOf(chars[charIndex + 1]) | high);
                                }
                                // Same chained scheme as stringDecrypt, but with a fixed key of 62
                                // and a first-byte mask of 0x19, so strings encoded for one
                                // decoder do not decode with another.
                                byte key = (byte) 62;
                                byte last = (byte) (bytes[0] ^ 0x19);
                                bytes[0] = last;
                                for (int index = 1; index < length; index++) {
                                    last = (byte) (last ^ bytes[index] ^ key);
                                    bytes[index] = last;
                                }
                                return new String(bytes, "");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                return "";
                            }
                        }

                        @Override
                        public final void onFailure() {
                            // The UI changes are posted through context's runOnUiThread, so this
                            // callback works from any thread.
                            context.runOnUiThread(() -> {
                                binding.srl.finishRefresh();
                                binding.layout.setVisibility(View.VISIBLE);
                            });
                        }
                    });
                }));
        binding.srl.setOnLoadMoreListener((refreshLayout -> fetchNextPage(binding, refreshLayout)));
        binding.sx.setOnClickListener((v) -> hideAndRefresh(binding, v));
        // A delay of 0 starts the refresh at once, which runs the listener above, so the list
        // loads as soon as the view is set up.
        binding.srl.autoRefresh(0);
    }

    private void hideAndRefresh(FragmentAppListBinding binding, View v) {
        // The retry view is hidden before the new attempt. The refresh failure paths show it
        // again.
        binding.layout.setVisibility(View.GONE);
        binding.srl.autoRefresh();
    }

    private void fetchNextPage(FragmentAppListBinding binding, RefreshLayout refreshLayout) {
        try {
            // Advances the page before sending. For example, "3" becomes "4", and onFailure puts
            // it back to "3" so the next attempt retries the same page.
            page = String.valueOf(Integer.parseInt(page) + 1);
            HttpRequest request = new HttpRequest();
            request.url = url;
            // url is fetched again with the same header as a refresh. The POST is still built from
            // the values stored by the last refresh.
            request.addHeader(stringDecrypt("", 123),
                    WebSettings.getDefaultUserAgent(requireContext()));
            request.enqueue(new RequestCallback(1) {
                @Override
                @SuppressLint("NewApi")
                public final void onResponse(int code, Object body) {
                    String content = (String) body;
                    try {
                        requireContext();
                        AppUtils.between(content,
                                decryptText(""), decryptText(""));
                        HttpPostRequest httpPostRequest = new HttpPostRequest();
                        httpPostRequest.url = decryptText("") + AppUtils.
                                between(url,
                                        decryptText(""), decryptText("")) + decryptText("");
                        httpPostRequest.addHeader(decryptText(""),
                                WebSettings.getDefaultUserAgent(context));
                        httpPostRequest.addParam(decryptText(""), category);
                        httpPostRequest.addParam(decryptText(""), forumId);
                        httpPostRequest.addParam(decryptText(""), uid);
                        httpPostRequest.addParam(decryptText(""), page);
                        httpPostRequest.addParam(decryptText(""), reply);
                        httpPostRequest.addParam(decryptText(""), token);
                        httpPostRequest.addParam(decryptText(""), key);
                        httpPostRequest.addParam(decryptText(""), upload);
                        // LoadMoreListCallback, unlike the refresh path's AppListLoadCallback,
                        // takes the reply for the next page.
                        httpPostRequest.enqueue(new LoadMoreListCallback(new AppListPage(AppListFragment.this, binding)));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                private String decryptText(String s) {
                    try {
                        int length = s.length() / 2;
                        char[] chars = s.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int charIndex = index * 2;
                            int high = "".indexOf(chars[charIndex]) << 4;
                            bytes[index] = (byte) ("".indexOf(chars[charIndex + 1]) | high);
                        }
                        // This decoder uses a fixed key of 69 and a first-byte mask of 0x2a,
                        // otherwise matching the others.
                        byte key = (byte) 69;
                        byte last = (byte) (bytes[0] ^ 0x2a);
                        bytes[0] = last;
                        for (int index = 1; index < length; index++) {
                            last = (byte) (last ^ bytes[index] ^ key);
                            bytes[index] = last;
                        }
                        return new String(bytes, "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return "";
                    }
                }

                @Override
                public final void onFailure() {
                    page = String.valueOf(Integer.parseInt(page) - 1);
                    // Passing false tells the refresh layout the load-more did not succeed.
                    binding.srl.finishLoadMore(false);
                }
            });
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            binding.srl.finishLoadMore(false);
        }
    }
}

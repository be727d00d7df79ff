/*
 * Lists apps scraped from one of several source pages, chosen by urlIndex. A refresh hands the
 * current url to RequestTask on a background thread. processResponse resets the list to the pinned
 * app_top entries, fetches the page and pulls form fields and folder entries out of its HTML. It
 * then posts those fields and leaves AppListRefreshCallback to append the results and attach the
 * adapter. Load-more reposts the saved fields with the next page number.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.app.media.R;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentAppListBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import http.HttpPostRequest;
import http.HttpRequest;
import listener.PickSourceClickListener;
import listener.RefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import task.RequestTask;
import task.AppListLoadMoreListener;
import util.AppUtils;
import ui.RefreshFailedRunnable;
import util.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;

public class SourceAppListFragment extends BaseFragment<FragmentAppListBinding> {

    /**
     * Form fields scraped from the source page by processResponse and posted with every list
     * request; between load-mores only page changes.
     */
    private String category;
    private String uid;
    /**
     * Kept as text because it is both read from HTML and posted; loadMore parses it as a number.
     */
    private String page;
    private String reply;
    private String token;
    private String key;
    private String upload;
    private String forumId;

    /**
     * Resets the rows and fetches url with the WebView user agent. The callback scrapes the fields
     * and folders and then posts the list request.
     */
    private void processResponse(String url) {
        // Clearing all three lists first keeps a repeated refresh from stacking old pages, folders
        // or pinned entries.
        listmap.clear();
        list.clear();
        folder.clear();
        // Pinned entries come first, folders follow them, and AppListRefreshCallback appends the
        // fetched apps after both.
        listmap.addAll(app_top);
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.addHeader(stringDecrypt("", 117), WebSettings.getDefaultUserAgent(requireContext()));
        request.enqueue(new RequestCallback(1) {
            @Override
            public final void onSuccess(int code, Object body) {
                String html = (String) body;
                try {
                    // Each requireContext() throws IllegalStateException once the fragment is
                    // detached. The outer catch then stops parsing and takes the error path
                    // instead of posting for a view that is gone.
                    requireContext();
                    // Values come in two steps: this call cuts a section of the page out between
                    // two markers, and most fields are then cut from that section.
                    String section = AppUtils.between(html, decode(""), decode(""));
                    requireContext();
                    category = AppUtils.between(section, decode(""), decode(""));
                    requireContext();
                    forumId = AppUtils.between(section, decode(""), decode(""));
                    requireContext();
                    uid = AppUtils.between(section, decode(""), decode(""));
                    requireContext();
                    // page, token and key are searched in the whole page. A prefix is first read
                    // from the section, and the value lies between that prefix plus a fixed suffix
                    // and an end marker.
                    page = AppUtils.between(html, AppUtils.between(section, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    reply = AppUtils.between(section, decode(""), decode(""));
                    requireContext();
                    token = AppUtils.between(html, AppUtils.between(section, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    key = AppUtils.between(html, AppUtils.between(section, decode(""), decode("")) + decode(""), decode(""));
                    requireContext();
                    upload = AppUtils.between(section, decode(""), decode(""));
                    //文件夹数据
                    try {
                        // Folders are parsed only when their marker appears. Errors here are
                        // caught on their own, so a bad folder block still lets the list request
                        // go out.
                        if (html.contains(decode(""))) {
                            String folderHtml = AppUtils.between(html, decode(""), "");
                            // split drops trailing empty pieces, so a block made only of
                            // separators yields no entries and adds no folders.
                            String[] folderEntries = folderHtml.split(decode(""));
                            if (folderEntries.length != 0) {
                                for (String entry : folderEntries) {
                                    // Each entry becomes one row holding three fields cut from the
                                    // entry plus one constant field.
                                    HashMap<String, Object> folderItem = new HashMap<>();
                                    folderItem.put(decode(""), AppUtils.between(entry, decode(""), decode("")));
                                    folderItem.put(decode(""), AppUtils.between(entry, decode(""), decode("")));
                                    folderItem.put(decode(""), AppUtils.between(entry, decode(""), decode("")));
                                    folderItem.put(decode(""), decode(""));
                                    folder.add(folderItem);
                                }
                                listmap.addAll(folder);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The list request's address embeds the part of the source url between two
                    // markers.
                    HttpPostRequest postRequest = new HttpPostRequest();
                    postRequest.url = decode("") + AppUtils.between(url, decode(""), decode("")) + decode("");
                    postRequest.addHeader(decode(""), WebSettings.getDefaultUserAgent(context));
                    postRequest.addParam(decode(""), category);
                    postRequest.addParam(decode(""), forumId);
                    postRequest.addParam(decode(""), uid);
                    postRequest.addParam(decode(""), page);
                    postRequest.addParam(decode(""), reply);
                    postRequest.addParam(decode(""), token);
                    postRequest.addParam(decode(""), key);
                    postRequest.addParam(decode(""), upload);
                    // AppListRefreshCallback parses the reply, appends the rows and sets the
                    // adapter.
                    postRequest.enqueue(new AppListRefreshCallback(SourceAppListFragment.this));
                } catch (Exception e) {
                    // Any scraping failure, detachment included, marks the refresh failed and
                    // shows the error layout over the list. It also advances urlIndex, so the next
                    // refresh tries the next source: with three urls, index 2 becomes 3 and wraps
                    // to 0.
                    e.printStackTrace();
                    binding.srl.finishRefresh(false);
                    binding.layout.setVisibility(View.VISIBLE);
                    binding.rv.setVisibility(View.INVISIBLE);
                    urlIndex += 1;
                    if (urlIndex >= urls.size()) {
                        urlIndex = 0;
                    }
                }
            }

            // Decodes an obfuscated string constant
            public static String decode(String s) {
                try {
                    // Two input characters make one byte. Each character is looked up in an
                    // alphabet string for a four-bit value, with the first shifted into the high
                    // half; an odd trailing character is ignored.
                    int length = s.length() / 2;
                    char[] chars = s.toCharArray();
                    byte[] bytes = new byte[length];
                    for (int index = 0; index < length; index++) {
                        int pos = index * 2;
                        int high = "".indexOf(chars[pos]) << 4;
                        bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                    }
                    // Chained XOR: the first byte is XORed with a fixed value, and each later byte
                    // becomes the previous output XOR the input byte XOR the mask. For inputs 0x10
                    // and 0x20 with mask 0x55 this gives 0x79, then 0x79 ^ 0x20 ^ 0x55 = 0x0C.
                    byte mask = (byte) 85;
                    byte value = (byte) (bytes[0] ^ 0x69);
                    bytes[0] = value;
                    for (int index = 1; index < length; index++) {
                        value = (byte) (value ^ bytes[index] ^ mask);
                        bytes[index] = value;
                    }
                    return new String(bytes, "");
                } catch (Exception e) {
                    // Any exception is logged and an empty string is returned, so decoding never
                    // throws to its caller.
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public final void onFailure() {
                // runOnUiThread lets the view reset run correctly whichever thread reports the
                // failure.
                context.runOnUiThread(new RefreshFailedRunnable(binding));
            }
        });
    }

    /**
     * Requests the next page with the fields saved by the last refresh. page is bumped first, the
     * selected source page is fetched again, and the list request is posted with
     * AppListLoadMoreCallback handling the reply.
     */
    private void loadMore(FragmentAppListBinding binding, RefreshLayout refreshLayout) {
        try {
            // For example, "3" becomes "4". A null or non-numeric page throws
            // NumberFormatException, which is caught below to end the load-more as failed.
            page = String.valueOf(Integer.parseInt(page) + 1);
            HttpRequest request = new HttpRequest();
            request.url = urls.get(urlIndex);
            request.addHeader(stringDecrypt("", 117), WebSettings.getDefaultUserAgent(requireContext()));
            request.enqueue(new RequestCallback(1) {
                @SuppressLint("NewApi")
                @Override
                public final void onSuccess(int code, Object body) {
                    String html = (String) body;
                    try {
                        requireContext();
                        AppUtils.between(html, decode(""), decode(""));
                        HttpPostRequest postRequest = new HttpPostRequest();
                        // Same address rule as processResponse, built from the source selected by
                        // urlIndex.
                        postRequest.url = decode("") + AppUtils.between(urls.get(urlIndex), decode(""), decode("")) + decode("");
                        postRequest.addHeader(decode(""), WebSettings.getDefaultUserAgent(context));
                        postRequest.addParam(decode(""), category);
                        postRequest.addParam(decode(""), forumId);
                        postRequest.addParam(decode(""), uid);
                        postRequest.addParam(decode(""), page);
                        postRequest.addParam(decode(""), reply);
                        postRequest.addParam(decode(""), token);
                        postRequest.addParam(decode(""), key);
                        postRequest.addParam(decode(""), upload);
                        postRequest.enqueue(new AppListLoadMoreCallback(SourceAppListFragment.this, binding));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Decodes an obfuscated string constant
                public static String decode(String s) {
                    try {
                        int length = s.length() / 2;
                        char[] chars = s.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int pos = index * 2;
                            int high = "".indexOf(chars[pos]) << 4;
                            bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
                        }
                        byte mask = (byte) 84;
                        byte value = (byte) (bytes[0] ^ 0x57);
                        bytes[0] = value;
                        for (int index = 1; index < length; index++) {
                            value = (byte) (value ^ bytes[index] ^ mask);
                            bytes[index] = value;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                public final void onFailure() {
                    // Rolls page back, for example "4" to "3", so the next load-more asks for the
                    // same page again.
                    page = String.valueOf(Integer.parseInt(page) - 1);
                    binding.srl.finishLoadMore(false);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            binding.srl.finishLoadMore(false);
        }
    }

    /**
     * Fetches the selected source, so urls needs an entry at urlIndex. With the empty list from
     * the no-argument constructor, get throws here.
     */
    private void refresh(RefreshLayout srl) {
        makeHttpRequest(urls.get(urlIndex));
    }

    private void pickApp(View view) {
        // Opens the source picker with the current source checked.
        showAppPicker(urlIndex);
    }

    // Decodes an obfuscated string constant
    public static String stringDecrypt(String s, int seed) {
        // Same scheme as the callbacks' decode, except that the first byte is XORed with 0x6f and
        // the mask comes from seed XOR 0x48. A seed of 0x48 therefore gives mask 0.
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (seed ^ 0x48);
            byte value = (byte) (bytes[0] ^ 0x6f);
            bytes[0] = value;
            for (int index = 1; index < length; index++) {
                value = (byte) (value ^ bytes[index] ^ mask);
                bytes[index] = value;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Public static entry points let listeners, tasks and callbacks outside this class reach the
     * private refresh, load-more, response and picker methods.
     */
    public static void dispatchLoadMore(SourceAppListFragment fragment, FragmentAppListBinding binding,
            RefreshLayout refreshLayout) {
        fragment.loadMore(binding, refreshLayout);
    }

    public static void dispatchRefresh(SourceAppListFragment fragment, SmartRefreshLayout layout) {
        fragment.refresh(layout);
    }

    public static void dispatchResponse(SourceAppListFragment fragment, String url) {
        fragment.processResponse(url);
    }

    public static void dispatchPick(SourceAppListFragment fragment, View view) {
        fragment.pickApp(view);
    }

    /**
     * Index into urls of the source in use. The picker sets it, and a page that fails to parse
     * advances it with wrap-around.
     */
    public int urlIndex = 0;
    public void makeHttpRequest(String url) {
        // Each call starts a new single-thread executor that runs RequestTask off the main thread.
        Executors.newSingleThreadExecutor().execute(new RequestTask(this,url));
    }
    HashMap<String, Object> map = new HashMap<>();
    /**
     * Rows behind the adapter, in order: pinned entries, folders, then fetched apps.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    /**
     * Last batch parsed by AppListRefreshCallback; each response replaces it.
     */
    public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> folder = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    public int position;
    public ArrayList<String> urls;
    /**
     * The framework needs a no-argument constructor to recreate the fragment; this one yields no
     * sources and no pinned entries.
     */
    public SourceAppListFragment() {
        this(new ArrayList<>(), 0, new ArrayList<>());
    }
    public SourceAppListFragment(ArrayList<String> urls, int position, ArrayList<HashMap<String, Object>> app_top) {
        this.urls = urls;
        this.position = position;
        this.app_top = app_top;
    }

    HashMap<String, Object> pageMap = new HashMap<>();
    ArrayList<HashMap<String, Object>> pageItems = new ArrayList<>();

    /**
     * Nothing to do here because onInitView starts the refresh, so loading runs on every new view,
     * not only on the first show.
     */
    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInitView(Bundle bundle, FragmentAppListBinding binding, FragmentActivity context) {
        // A large cache keeps rows that have scrolled off still bound, so they are not rebound
        // when they return.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(new RefreshListener(2, this));
        binding.srl.setOnLoadMoreListener(new AppListLoadMoreListener(this, binding));
        // Starts the first load through the refresh listener as soon as the view exists.
        binding.srl.autoRefresh();
        binding.sx.setOnClickListener(new PickSourceClickListener(this));
    }

    private void showAppPicker(int selected) {
        // One label per source, numbered from 1: three urls give labels ending 1, 2 and 3.
        String[] items = new String[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            items[i] = stringDecrypt("", 117) + (i + 1);
        }
        // The dialog is not cancelable, so only its two buttons close it. Tapping a source only
        // moves the check, and the positive button applies it.
        final AlertDialog picker = new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("", 117), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // INVALID_POSITION means nothing is checked, and then the dialog changes
                        // nothing.
                        if (position != ListView.INVALID_POSITION) {
                            binding.layout.setVisibility(View.GONE);
                            binding.srl.autoRefresh();
                            urlIndex = position;
                            // urlIndex is set before this immediate autoRefresh, so the refresh it
                            // starts fetches the chosen source.
                            binding.srl.autoRefresh(0);
                        }
                    }
                })
                .setNegativeButton(stringDecrypt("", 117), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSingleChoiceItems(items, selected, null)
                .setCancelable(false)
                .create();

        picker.setTitle(stringDecrypt("", 117));
        picker.show();
        Window window = picker.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is divided before it is multiplied, so a 1085 px screen gives 108 * 9 = 972,
        // not 976.
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // 90% of the screen width
        attributes.width = display.widthPixels / 10 * 9;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.pop_animation);
    }
}

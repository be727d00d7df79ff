/*
 * Runs a keyword search against one entry of FirstActivity.atlas_api and reveals a RecyclerView
 * for the results. initActivity styles the system bars, builds shortVideoAdapter over listmap and
 * then calls initData, which picks the entry by an int intent extra and passes its fields to
 * getVideoUrl. getVideoUrl sends the request through HttpRequest or HttpPostRequest depending on
 * the request type. When the response holds a marker, it shows the list and scroll button and
 * hands each split piece of the response to its own background task. Literal strings are produced
 * at run time by stringDecrypt.
 */
package com.app.media;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.ShortVideoAdapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityAtlasBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import handler.AtlasGetItemTask;
import handler.ItemFetchTask;
import handler.ScrollTopClickListener;
import util.AppUtils;
import util.RequestCallback;
import http.HttpPostRequest;
import http.HttpRequest;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AtlasActivity extends BaseActivity<ActivityAtlasBinding> {

    /**
     * The adapter is built over this same list instance, so its rows come from this list.
     */
    public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    public ShortVideoAdapter shortVideoAdapter;

    /**
     * Sends one search request and reacts to its text response. The HttpRequest branch appends the
     * URL-encoded keyword to url, while the HttpPostRequest branch keeps url unchanged and sends
     * params, into which initData has already placed the encoded keyword.
     */
    private void getVideoUrl(String url, String requestType, HashMap<String, String> headers, HashMap<String, String> params, String keyword) {
        if (requestType.equals(stringDecrypt("", 14))) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.headers = headers;
            httpRequest.params = params;
            httpRequest.url = url + Uri.encode(keyword);
            httpRequest.enqueue(new RequestCallback(1) {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(int code, Object result) {
                    String response = (String) result;
                    try {
                        // Only a response containing the marker string changes the UI; any other
                        // response is ignored, and exceptions while handling it are only printed.
                        if (response.contains(stringDecrypt("")))
                        {
                            // Starts a 400 ms slide-from-bottom transition on the root, so the
                            // visibility changes below animate instead of appearing at once.
                            TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));

                            binding.rv.setVisibility(View.VISIBLE);
                            binding.fab.setVisibility(View.VISIBLE);

                            // Removes one marker substring from the whole response and splits the
                            // rest on a separator, which split treats as a regular expression.
                            // Every piece gets its own AtlasGetItemTask on a newly created cached
                            // thread pool, so pieces run off the main thread with no guaranteed
                            // order.
                            for (String item : AppUtils.replace(response, stringDecrypt(""), "").split(stringDecrypt("")))
                                Executors.newCachedThreadPool().execute(new AtlasGetItemTask(new AtlasGetSearch(AtlasActivity.this), item));

                            // The floating button's ScrollTopClickListener receives a fresh
                            // AtlasGetSearch wrapping this activity.
                            binding.fab.setOnClickListener(new ScrollTopClickListener(new AtlasGetSearch(AtlasActivity.this)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {

                }

                // Uses the same pair-to-byte scheme as the static stringDecrypt, with fixed
                // constants: the first byte is XORed with 59, and each later byte with the
                // previous decoded byte and 75. Because previous trails index by one,
                // bytes[previous] has always been decoded already when it is read.
                public String stringDecrypt(String str) {
                    try {
                        int previous = 0;
                        int length = str.length() / 2;
                        char[] chars = str.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int position = index * 2;
                            bytes[index] = (byte) (("".indexOf(chars[position]) << 4) | "".indexOf(chars[position + 1]));
                        }
                        byte key = (byte) 75;
                        bytes[0] = (byte) (bytes[0] ^ 59);
                        for (int index = 1; index < length; index++) {
                            bytes[index] = (byte) ((bytes[previous] ^ bytes[index]) ^ key);
                            previous = index;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
        }
        // This branch mirrors the one above, but uses ItemFetchTask and AtlasPostSearch and sends
        // url without the keyword appended.
        if (requestType.equals(stringDecrypt("", 14))) {
            HttpPostRequest httpPostRequest = new HttpPostRequest();
            httpPostRequest.headers = headers;
            httpPostRequest.params = params;
            httpPostRequest.url = url;
            httpPostRequest.enqueue(new RequestCallback(1) {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(int code, Object result) {
                    String response = (String) result;
                    try {
                        if (response.contains(stringDecrypt("")))
                        {

                            TransitionManager.beginDelayedTransition(binding.getRoot(), new Slide(Gravity.BOTTOM).setDuration(400));

                            binding.rv.setVisibility(View.VISIBLE);
                            binding.fab.setVisibility(View.VISIBLE);

                            for (String item : AppUtils.replace(response, stringDecrypt(""), "").split(stringDecrypt("")))
                                Executors.newCachedThreadPool().execute(new ItemFetchTask(new AtlasPostSearch(AtlasActivity.this), item));

                            binding.fab.setOnClickListener(new ScrollTopClickListener(new AtlasPostSearch(AtlasActivity.this)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {

                }

                // Differs from the callback above only in its constants: 54 for the first byte and
                // 17 as the chained key.
                public String stringDecrypt(String str) {
                    try {
                        int previous = 0;
                        int length = str.length() / 2;
                        char[] chars = str.toCharArray();
                        byte[] bytes = new byte[length];
                        for (int index = 0; index < length; index++) {
                            int position = index * 2;
                            bytes[index] = (byte) (("".indexOf(chars[position]) << 4) | "".indexOf(chars[position + 1]));
                        }
                        byte key = (byte) 17;
                        bytes[0] = (byte) (bytes[0] ^ 54);
                        for (int index = 1; index < length; index++) {
                            bytes[index] = (byte) ((bytes[previous] ^ bytes[index]) ^ key);
                            previous = index;
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            });
        }
    }

    /**
     * Reads the int position extra, defaulting to 0, and indexes FirstActivity.atlas_api with it,
     * so that list must hold an element at that position. URL, request type, header JSON and
     * parameter JSON come from the entry, and the keyword comes from a string extra. Gson parses
     * headers and params into string maps. Before params are parsed, a fixed substring of their
     * JSON is replaced by the URL-encoded keyword. A missing key becomes the text null through
     * String.valueOf.
     */
    private void initData() {
        int position = getIntent().getIntExtra(stringDecrypt("", 14), 0);
        getVideoUrl(String.valueOf(FirstActivity.atlas_api.get(position).get(stringDecrypt("", 14))),
                String.valueOf(FirstActivity.atlas_api.get(position).get(stringDecrypt("", 14))),
                new Gson().fromJson(String.valueOf(FirstActivity.atlas_api.get(position).get(stringDecrypt("", 14))), new TypeToken<HashMap<String, String>>() {
                }.getType()), new Gson().fromJson(
                        String.valueOf(FirstActivity.atlas_api.get(position).get(stringDecrypt("", 14))).replace(stringDecrypt("", 14),
                                Uri.encode(getIntent().getStringExtra(stringDecrypt("", 14)))),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType()), getIntent().getStringExtra(stringDecrypt("", 14)));
    }

    /**
     * Turns a string of character pairs into text. Each pair becomes one byte: the first
     * character's position in a lookup alphabet gives the high four bits and the second's the low
     * four, so positions 3 and 10 give (3<<4)|10 = 58. An odd trailing character is ignored. The
     * first byte is XORed with 0x21, and each later byte with the previously produced byte and the
     * key. Any exception, such as bytes[0] on an input shorter than two characters, yields an
     * empty string.
     */
    public static String stringDecrypt(String s, int seed) {
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int position = index * 2;
                int high = "".indexOf(chars[position]) << 4;
                bytes[index] = (byte) ("".indexOf(chars[position + 1]) | high);
            }
            // For seed 14 the key is 0x0E ^ 0x61 = 0x6F.
            byte key = (byte) (seed ^ 0x61);
            byte previous = (byte) (bytes[0] ^ 0x21);
            bytes[0] = previous;
            for (int index = 1; index < length; index++) {
                previous = (byte) (previous ^ bytes[index] ^ key);
                bytes[index] = previous;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        // Dark navigation icons are selected unless uiMode equals exactly the combined night-yes
        // and normal-type flags.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.init();

        binding.back.setOnClickListener(v -> onBackPressed());

        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        // Keeps up to 9999 off-screen item views cached, so rows scrolled back into view are
        // reattached without being rebound by the adapter.
        binding.rv.setItemViewCacheSize(9999);
        shortVideoAdapter = new ShortVideoAdapter(listmap);
        shortVideoAdapter.setOnItemClickListener((view, map, position) -> {

        });


        // Added rows slide up into place over 200 ms.
        RecyclerView.ItemAnimator itemAnimator = new SlideInUpAnimator();
        itemAnimator.setAddDuration(200);
        binding.rv.setItemAnimator(itemAnimator);
        binding.rv.setAdapter(shortVideoAdapter);



        // initData runs last, so the adapter and item animator are attached before any response
        // callback changes binding.rv.
        initData();
    }
}

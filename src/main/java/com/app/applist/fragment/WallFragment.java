/*
 * Shows items fetched for a keyword in a pull-to-refresh grid, in two or three columns depending
 * on a constructor flag. lazyLoad starts an automatic refresh. The refresh listener fetches the
 * first page, unwraps the nested JSON and installs a new adapter, while the load-more listener
 * fetches the page 30 items further on and appends it to the same list. The callbacks share map,
 * listmap, pageItems and offset, so a load-more relies on a refresh having set an adapter first.
 * Request URLs and JSON field names come from the decoding helpers at the bottom.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.WallOneAdapter;
import com.app.lsjrjknb.adapter.WallTwoAdapter;
import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentWallBinding;
import util.RequestCallback;
import http.HttpRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class WallFragment extends BaseFragment<FragmentWallBinding> {

    /**
     * Inserted into each request URL; the no-argument constructor leaves it null.
     */
    private String keyword;
    /**
     * When true, picks the two-column grid, WallTwoAdapter and the two-column field-name decoders;
     * otherwise the three-column set is used.
     */
    private boolean twoColumn;
    /**
     * Reused at both parse levels: first the whole reply, then the nested object that holds the
     * row array.
     */
    private HashMap<String,Object> map = new HashMap<>();
    /**
     * Rows currently shown; refresh replaces it with a new list, and load-more appends to it.
     */
    private ArrayList<HashMap<String,Object>> listmap = new ArrayList<>();
    /**
     * Rows from the latest load-more page, used to compute the inserted range.
     */
    private ArrayList<HashMap<String,Object>> pageItems = new ArrayList<>();

    /**
     * Item offset of the last requested page, moved in steps of 30: reset to 0 on refresh,
     * advanced before each load-more and moved back if that request fails.
     */
    private int offset = 0;

    public WallFragment() {
        // Takes no keyword and selects the three-column layout.
        this(null, false);
    }

    public WallFragment(String keyword, boolean twoColumn) {
        this.keyword = keyword;
        this.twoColumn = twoColumn;
    }

    @Override
    public void lazyLoad() {
        // Starts the refresh animation, which fires the refresh listener set in onInitView, so the
        // first page loads through doRefresh.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentWallBinding binding, FragmentActivity context) {
        // A very large view cache keeps item views that scroll off screen bound instead of
        // recycling them.
        binding.rv.setItemViewCacheSize(9999);
        binding.srl.setOnRefreshListener(refreshLayout -> doRefresh(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> doLoadMore(binding, refreshLayout));
    }

    // Reloads the first page and replaces the adapter.
    private void doRefresh(FragmentWallBinding binding, RefreshLayout layout){
        if (twoColumn){
            offset = 0;
            HttpRequest request = new HttpRequest();
            // The URL is three decoded fixed pieces around the keyword and the offset, each
            // decoded with the same key 82.
            request.url = stringDecrypt("",82) + keyword + stringDecrypt("",82) + offset + stringDecrypt("",82);
            request.enqueue(new RequestCallback(1) {
                @Override
                @SuppressLint("SimpleDateFormat")
                public final void onSuccess(int code,Object body){
                    String json = (String) body;
                    // The indicator is closed as successful before parsing, so a malformed reply
                    // only prints its stack trace.
                    binding.srl.finishRefresh(true);
                    try{
                        map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
                        // The reply is unwrapped in two steps with the same decoded name: first
                        // the object under it in the top-level map, then the array under it in
                        // that object. If the object is missing, map becomes null and the next get
                        // throws NullPointerException into the catch.
                        map = new Gson().fromJson(new Gson().toJson(map.get(decodeTwoColumnRefreshKey(""))), new TypeToken<HashMap<String, Object>>() {}.getType());
                        listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeTwoColumnRefreshKey(""))), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
                        // The transition starts before the layout manager and adapter change, so
                        // the swap to the new grid is animated.
                        TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                        // Each refresh builds a new adapter around the freshly parsed list;
                        // load-more later notifies whichever adapter is set here.
                        BaseAdapter adapter = new WallTwoAdapter(listmap);
                        // Item clicks go to an empty listener, so tapping does nothing.
                        adapter.setOnItemClickListener((position,view)->{
                        });
                        // Two spans per row in this mode; the other branch uses three.
                        binding.rv.setLayoutManager(new GridLayoutManager(context, 2));
                        binding.rv.setAdapter(adapter);
                    }catch (JsonSyntaxException | NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public final void onFailure(){

                    // Only the indicator is closed; listmap and the current adapter stay as they
                    // were.
                    binding.srl.finishRefresh(false);
                }
            });
        }else{
            // Same flow as the two-column branch, differing only in the field-name decoder, the
            // adapter class and the span count.
            offset = 0;
            HttpRequest request = new HttpRequest();
            request.url = stringDecrypt("",82) + keyword + stringDecrypt("",82) + offset + stringDecrypt("",82);
            request.enqueue(new RequestCallback(1) {
                @Override
                @SuppressLint("SimpleDateFormat")
                public final void onSuccess(int code,Object body){
                    String json = (String) body;
                    binding.srl.finishRefresh(true);
                    try{

                        map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
                        map = new Gson().fromJson(new Gson().toJson(map.get(decodeThreeColumnRefreshKey(""))), new TypeToken<HashMap<String, Object>>() {}.getType());
                        listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeThreeColumnRefreshKey(""))), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
                        TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                        BaseAdapter adapter = new WallOneAdapter(listmap);
                        adapter.setOnItemClickListener((position,view)->{
                        });
                        binding.rv.setLayoutManager(new GridLayoutManager(context, 3));
                        binding.rv.setAdapter(adapter);

                    }catch (JsonSyntaxException | NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public final void onFailure(){
                    binding.srl.finishRefresh(false);
                }
            });
        }

    }



    // Loads the next page and appends it to the current list.
    private void doLoadMore(FragmentWallBinding binding, RefreshLayout layout){
        if (twoColumn){
            // The offset moves ahead before the request, so the URL asks for the next page: after
            // a refresh the first load-more requests offset 30.
            offset = offset + 30;
            HttpRequest request = new HttpRequest();
            request.url = stringDecrypt("",82) + keyword + stringDecrypt("",82) + offset + stringDecrypt("",82);
            request.enqueue(new RequestCallback(1) {
                @Override
                public final void onSuccess(int code,Object body) {
                    String json = (String) body;
                    binding.srl.finishLoadMore(true);
                    try {


                        map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
                        map = new Gson().fromJson(new Gson().toJson(map.get(decodeTwoColumnLoadMoreKey(""))), new TypeToken<HashMap<String, Object>>() {}.getType());
                        pageItems = new Gson().fromJson(new Gson().toJson(map.get(decodeTwoColumnLoadMoreKey(""))), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
                        // New rows go onto the list the current adapter was built with, before the
                        // range is worked out from the new size.
                        listmap.addAll(pageItems);
                        TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                        // With 30 rows shown and a 30-row page, the size becomes 60 and the range
                        // is start 30, count 30. requireNonNull throws if no adapter is set, and
                        // the catch handles that.
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - pageItems.size(), pageItems.size());
                    }catch (JsonSyntaxException | NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public final void onFailure(){
                    // Undoes the advance made before the request, so the next load-more asks for
                    // the same page again.
                    offset = offset - 30;
                    binding.srl.finishLoadMore(false);
                }
            });

        }else{
            // Same flow as the two-column branch, using the three-column field-name decoder.
            offset = offset + 30;
            HttpRequest request = new HttpRequest();
            request.url = stringDecrypt("",82) + keyword + stringDecrypt("",82) + offset + stringDecrypt("",82);
            request.enqueue(new RequestCallback(1) {
                @Override
                public final void onSuccess(int code,Object body){
                    String json = (String) body;
                    binding.srl.finishLoadMore(true);
                    try{

                        map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
                        map = new Gson().fromJson(new Gson().toJson(map.get(decodeThreeColumnLoadMoreKey(""))), new TypeToken<HashMap<String, Object>>() {}.getType());
                        pageItems = new Gson().fromJson(new Gson().toJson(map.get(decodeThreeColumnLoadMoreKey(""))), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
                        listmap.addAll(pageItems);
                        TransitionManager.beginDelayedTransition(binding.rv,new AutoTransition());
                        Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted(listmap.size()-pageItems.size(), pageItems.size());
                    }catch (JsonSyntaxException | NullPointerException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure() {
                    // Restores the offset, as in the two-column branch.
                    offset = offset - 30;
                    binding.srl.finishLoadMore(false);
                }
            });
        }
    }

    // Decodes a hex-encoded string whose bytes are XOR-chained with the given key.
    public static String stringDecrypt(String str, int key) {
        // Each pair of characters gives one byte: the first character's index in the lookup
        // alphabet forms the high four bits and the second the low four, so the output is half as
        // long as the input. Any exception is printed and an empty string is returned.
        try {
            byte[] buf = new byte[str.length() / 2];
            char[] ChEnc = str.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ("".indexOf(ChEnc[2 * i]) << 4 |
                        ("".indexOf(ChEnc[2 * i + 1])));
            }
            int len = buf.length;
            buf[0] ^= 0x32;
            for (int i = 0; i < len - 1; i++) {
                // The first byte is unmasked with a fixed constant, then each later byte with the
                // previously decoded byte and key ^ 0x48. Decoding must therefore run left to
                // right, and one wrong byte corrupts every byte after it.
                buf[i + 1] ^= buf[i] ^ (key ^ 0x48);
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Decoders for the response field names, one per request kind.
    private static String decodeTwoColumnRefreshKey(String str) {
        // The four field-name decoders use the same scheme as stringDecrypt and differ only in
        // their fixed first-byte and chaining constants, taking no key parameter.
        try {
            byte[] buf = new byte[str.length() / 2];
            char[] ChEnc = str.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ("".indexOf(ChEnc[2 * i]) << 4 |
                        ("".indexOf(ChEnc[2 * i + 1])));
            }
            int len = buf.length;
            buf[0] ^= 0x79;
            for (int i = 0; i < len - 1; i++) {
                buf[i + 1] ^= buf[i] ^ 41;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String decodeThreeColumnRefreshKey(String str) {
        // Decodes the field name for three-column refresh replies, with its own pair of constants.
        try {
            byte[] buf = new byte[str.length() / 2];
            char[] ChEnc = str.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ("".indexOf(ChEnc[2 * i]) << 4 |
                        ("".indexOf(ChEnc[2 * i + 1])));
            }
            int len = buf.length;
            buf[0] ^= 0x11;
            for (int i = 0; i < len - 1; i++) {
                buf[i + 1] ^= buf[i] ^ 43;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String decodeTwoColumnLoadMoreKey(String str) {
        // Decodes the field name for two-column load-more replies, with its own pair of constants.
        try {
            byte[] buf = new byte[str.length() / 2];
            char[] ChEnc = str.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ("".indexOf(ChEnc[2 * i]) << 4 |
                        ("".indexOf(ChEnc[2 * i + 1])));
            }
            int len = buf.length;
            buf[0] ^= 0x78;
            for (int i = 0; i < len - 1; i++) {
                buf[i + 1] ^= buf[i] ^ 21;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String decodeThreeColumnLoadMoreKey(String str) {
        // Decodes the field name for three-column load-more replies, with its own pair of
        // constants.
        try {
            byte[] buf = new byte[str.length() / 2];
            char[] ChEnc = str.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) ("".indexOf(ChEnc[2 * i]) << 4 |
                        ("".indexOf(ChEnc[2 * i + 1])));
            }
            int len = buf.length;
            buf[0] ^= 0x56;
            for (int i = 0; i < len - 1; i++) {
                buf[i + 1] ^= buf[i] ^ 45;
            }
            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}

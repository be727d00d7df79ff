/*
 * Binds short-video list rows. Each row shows a name and a formatted size from its map. A picture
 * entry is loaded straight into the image view with Glide. A video entry has a frame extracted on
 * a worker thread, which is then posted back to the UI thread. Every map key and fixed text comes
 * from this file's stringDecrypt. The worker path runs loadThumbnail, then fetchThumbnail, then
 * applyBitmap, and it needs the adapter's context to be an Activity.
 */
package com.app.lsjrjknb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemShortVideoBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import util.AppUtils;

public class ShortVideoAdapter
        extends BaseAdapter {
    public ShortVideoAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemShortVideoBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Returning the position itself means no two rows report the same view type.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        final ItemShortVideoBinding binding = (ItemShortVideoBinding) viewBinding;
        // String.valueOf turns a missing key's null into the text "null", so an absent field shows
        // that word instead of failing.
        binding.name.setText(
                String.valueOf(item.get(stringDecrypt("", 69))));
        // The size text has one substring replaced before it is parsed. The number is rounded to a
        // long, so "1536.6" becomes 1537 before formatting. A value that is not numeric throws
        // NumberFormatException out of the bind.
        binding.size.setText(
                AppUtils.formatFileSize(
                        Math.round(
                                Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 69))).replace(stringDecrypt("", 69), stringDecrypt("", 69))))));
        // The two checks are separate ifs, not if/else. When both match, the second runs last, so
        // its content text and the visible play card win.
        if (String.valueOf(item.get(stringDecrypt("", 69))).contains(stringDecrypt("", 69))) {
            binding.content.setText(stringDecrypt("", 69));
            // INVISIBLE hides the play card but keeps its space in the layout.
            binding.playCard.setVisibility(View.INVISIBLE);
            // SIZE_ORIGINAL decodes the source at its own dimensions, and centerCrop trims it to
            // the view. The 300 ms cross-fade also fades out whatever drawable the view held
            // before.
            Glide.with(this.context).load(String.valueOf(item.get(stringDecrypt("", 69)))).centerCrop().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .priority(Priority.IMMEDIATE)
                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(binding.image);
        }
        if (String.valueOf(item.get(stringDecrypt("", 69))).contains(stringDecrypt("", 69))) {
            binding.content.setText(stringDecrypt("", 69));
            binding.playCard.setVisibility(View.VISIBLE);
            // The thumbnail is extracted off the UI thread
            Executors.newCachedThreadPool().execute(() -> loadThumbnail(this, item, binding));
        }
    }

    /**
     * Runs on the worker thread. Views may only be touched on the UI thread, so the bitmap is
     * handed to runOnUiThread, and that cast requires context to be an Activity.
     */
    private void fetchThumbnail(HashMap<String, Object> item, ItemShortVideoBinding binding) {
        Bitmap bitmap = AppUtils.getVideoThumbnail(String.valueOf(item.get(stringDecrypt("", 69))));
        ((Activity) this.context).runOnUiThread(() -> applyBitmap(binding, bitmap));
    }

    private static void applyBitmap(ItemShortVideoBinding binding, Bitmap bitmap) {
        binding.image.setImageBitmap(bitmap);
    }

    // Decodes a hex string and undoes the chained XOR keyed by the seed
    public static String stringDecrypt(String data, int seed) {
        try {
            int byteLength = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 |
                        "".indexOf(chars[i * 2 + 1]));
            }

            // The key mixes the seed with a fixed byte: seed 69 (0x45) XOR 0x13 gives 0x56. The
            // first byte uses the separate constant 0x60 instead.
            byte key = (byte) (seed ^ 0x13);
            byte buffer = (byte) (bytes[0] ^ 0x60);
            bytes[0] = buffer;
            // Each output byte is the previous output XOR the input byte XOR the key, so decoding
            // must run left to right. For example, a previous output 0x10, input 0x20 and key 0x56
            // give 0x66.
            for (int j = 1; j < byteLength; j++) {
                buffer = (byte) (buffer ^ bytes[j] ^ key);
                bytes[j] = buffer;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Public static route to the private applyBitmap, taking the same binding and bitmap.
     */
    public static void setImage(ItemShortVideoBinding binding, Bitmap bitmap) {
        applyBitmap(binding, bitmap);
    }

    /**
     * Static bridge that lets the worker lambda in onBindView reach the private fetchThumbnail on
     * a given adapter.
     */
    public static void loadThumbnail(ShortVideoAdapter adapter, HashMap<String, Object> item, ItemShortVideoBinding binding) {
        adapter.fetchThumbnail(item, binding);
    }
}

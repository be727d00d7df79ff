/*
 * Binds entries, each a string-keyed map, into ItemAudioSniffBinding rows. onBindView derives a
 * file name from a URL-like field with URLUtil.guessFileName and turns a numeric size field into
 * readable text with AppUtils.formatFileSize. Its map keys come from stringDecrypt called with key
 * 110. getItemViewType returns the position itself, so each row reports its own view type.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemAudioSniffBinding;

import java.util.ArrayList;
import java.util.HashMap;

import util.AppUtils;

public class AudioSniffAdapter extends BaseAdapter {




    public AudioSniffAdapter(ArrayList<HashMap<String, Object>> dataArray) {
        super(dataArray);
    }


    // Decodes a hex-encoded, xor-chained string with the given key
    public static String stringDecrypt(String sEncoded, int key) {
        try {
            String sNotes = "";
            int len = sEncoded.length();
            byte[] sEncodedBytes = new byte[len / 2];
            for (int i = 0; i < len / 2; i++) {
                sEncodedBytes[i] = (byte) (sNotes.indexOf(sEncoded.charAt(i * 2)) << 4 | sNotes.indexOf(sEncoded.charAt(i * 2 + 1)));
            }
            byte[] out = sEncodedBytes;
            int bLength = out.length;
            // With the key 110 used below, 0x6E ^ 0x54 gives a chain key of 0x3A (58).
            byte bKey = (byte) (key ^ 84);
            byte bytes = (byte) (out[0] ^ 49);
            out[0] = bytes;
            for (int i = 1; i < bLength; i++) {
                // Each output byte depends on the one before it, so decoding must run front to
                // back.
                bytes = (byte) (bytes ^ out[i] ^ bKey);
                out[i] = bytes;
            }
            return new String(out, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        // Returning the position gives a distinct type number to every row instead of one shared
        // type.
        return position;
    }

    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemAudioSniffBinding binding = (ItemAudioSniffBinding) viewBinding;

        // With null content disposition and MIME type, the name is guessed from the URL text
        // alone; a missing key yields the text "null".
        binding.name.setText(URLUtil.guessFileName(String.valueOf(item.get(stringDecrypt("",110))),null,null));
       // One substring is replaced before parsing, and the result is rounded to whole bytes. Text
       // that does not parse throws NumberFormatException, which nothing here catches.
       binding.content.setText(AppUtils.formatFileSize(Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("",110))).replace(stringDecrypt("",110),stringDecrypt("",110))))));
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemAudioSniffBinding.class;
    }
}

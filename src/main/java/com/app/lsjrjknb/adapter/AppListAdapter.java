/*
 * Binds app entries, each a string-keyed map, into ItemAppManagerBinding rows for a BaseAdapter
 * list. onBindView reads fields from the map using keys returned by stringDecrypt and fills the
 * name, size and version texts. It then loads an icon through one of three Glide request setups
 * and finally shows a colored status label or hides it. Every row reports view type 0 and the same
 * binding class, so any row view can be reused for any entry.
 */
package com.app.lsjrjknb.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.R;
import com.app.media.databinding.ItemAppManagerBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;


import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class AppListAdapter extends BaseAdapter {

   /**
    * The list is handed unchanged to BaseAdapter, which holds the rows that onBindView later
    * receives as item and list.
    */
   public  AppListAdapter(ArrayList<HashMap<String, Object>> dataArray) {
        super(dataArray);
    }


    // Decodes a hex-encoded, xor-chained string with the given key
    public static String stringDecrypt(String sEncoded, int key) {
        try {
            String sNotes = "";
            // Each pair of input characters becomes one byte: the first character's index in
            // sNotes is the high nibble and the second's is the low nibble.
            int len = sEncoded.length();
            byte[] sEncodedBytes = new byte[len / 2];
            for (int i = 0; i < len / 2; i++) {
                sEncodedBytes[i] = (byte) (sNotes.indexOf(sEncoded.charAt(i * 2)) << 4 | sNotes.indexOf(sEncoded.charAt(i * 2 + 1)));
            }
            byte[] out = sEncodedBytes;
            int bLength = out.length;
            // The call key is mixed with a fixed constant; for the key 83 used by onBindView, 0x53
            // ^ 0x5E gives 0x0D.
            byte bKey = (byte) (key ^ 0x5e);
            // The first byte is unmasked with its own constant only, and it seeds the chain used
            // for every later byte.
            byte bytes = (byte) (out[0] ^ 0x23);
            out[0] = bytes;
            for (int i = 1; i < bLength; i++) {
                // Each later byte is XORed with the previous decoded byte and bKey, so bytes must
                // be decoded in order from the front.
                bytes = (byte) (bytes ^ out[i] ^ bKey);
                out[i] = bytes;
            }
            return new String(out, "");
        } catch (Exception e) {
            // Any failure in lookup, indexing or charset handling is logged and the method falls
            // through to return an empty string instead of throwing.
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list) {
        ItemAppManagerBinding binding = (ItemAppManagerBinding) viewBinding;
        // String.valueOf turns a missing key into the text "null" rather than failing, and one
        // substring is then stripped from the shown name.
        binding.name.setText(String.valueOf(item.get(stringDecrypt("",83))).replace(stringDecrypt("",83),""));
        // The value is cast, not converted, so a stored non-text value throws ClassCastException
        // here.
        binding.size.setText((CharSequence) item.get(stringDecrypt("",83)));
        // The version text is only set when this field differs from the compared value; otherwise
        // the view keeps whatever text it already had.
        if (!(String.valueOf(item.get(stringDecrypt("",83))).equals(stringDecrypt("",83)))){
            binding.versionName.setText(String.valueOf(item.get(stringDecrypt("",83))));
            if (String.valueOf(item.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
                    // A field containing the marker is loaded directly as a round, 300 ms
                    // cross-faded image. Otherwise a prefix is joined to the field and loaded
                    // center-cropped at 200 by 200 with a placeholder.
                    Glide.with(this.context).load(String.valueOf(item.get(stringDecrypt("",83))))
                            .circleCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                            .into(binding.imgIcon);
                }   else  Glide.with(this.context).load(stringDecrypt("",83)+item.get(stringDecrypt("",83)))
                    .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(R.drawable.placeholder).skipMemoryCache(false)
                            .override(200, 200))
                    .into(binding.imgIcon);
        } else  Glide.with(this.context).load(stringDecrypt("",83)+item.get(stringDecrypt("",83)))
                .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(R.drawable.placeholder).skipMemoryCache(false)
                        .override(200, 200))
                .into(binding.imgIcon);



       if (String.valueOf(item.get(stringDecrypt("",83))).equals(stringDecrypt("",83))
               && !String.valueOf(item.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
               // This starts a second request into the same icon view, which replaces the icon
               // chosen above for rows that match this condition.
               Glide.with(this.context).load(String.valueOf(item.get(stringDecrypt("",83)))).apply(new RequestOptions().centerCrop().dontAnimate().placeholder(R.drawable.placeholder).skipMemoryCache(false)
                       .override(200, 200))
                       .into(binding.imgIcon);
               binding.st.setVisibility(View.VISIBLE);
               binding.st.setText(stringDecrypt("", 83));
               binding.st.postInvalidate();
               // This branch marks the row with the status_ok color.
               binding.st.setTextColor(ContextCompat.getColor(context, R.color.status_ok));
       } else if (String.valueOf(item.get(stringDecrypt("",83))).contains(stringDecrypt("",83)) || String.valueOf(item.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
           binding.st.setVisibility(View.VISIBLE);
           binding.st.setText(stringDecrypt("", 83));
           binding.st.postInvalidate();
           // Either of two fields containing its marker selects the status_warn color.
           binding.st.setTextColor(ContextCompat.getColor(context, R.color.status_warn));
       } else {
           // The label is hidden explicitly so that a reused row does not keep a previous entry's
           // status.
           binding.st.setVisibility(View.GONE);

       }


    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> data) {
        return 0;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemAppManagerBinding.class;
    }
}

package com.app.lsjrjknb.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.app.lsjrjknb.base.BaseAdapter;
import com.app.media.R;
import com.app.media.databinding.ItemAppManagerBinding;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import cache.ThreadUtils;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class AppListAdapter extends BaseAdapter<HashMap<String, Object>> {

   public  AppListAdapter(ArrayList<HashMap<String, Object>> dataArray) {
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
            byte bKey = (byte) (key ^ 0x5e);
            byte bytes = (byte) (out[0] ^ 0x23);
            out[0] = bytes;
            for (int i = 1; i < bLength; i++) {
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
    public void onBindView(ViewBinding holder, HashMap<String, Object> data, int position, int type, ArrayList<HashMap<String, Object>> dataArray) {
        ItemAppManagerBinding bind = (ItemAppManagerBinding) holder;
        bind.name.setText(String.valueOf(data.get(stringDecrypt("",83))).replace(stringDecrypt("",83),""));
        bind.size.setText((CharSequence) data.get(stringDecrypt("",83)));
        if (!(String.valueOf(data.get(stringDecrypt("",83))).equals(stringDecrypt("",83)))){
            bind.versionName.setText(String.valueOf(data.get(stringDecrypt("",83))));
            if (String.valueOf(data.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
                    Glide.with(this.context).load(String.valueOf(data.get(stringDecrypt("",83))))
                            .circleCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                            .into(bind.imgIcon);
                }   else  Glide.with(this.context).load(stringDecrypt("",83)+data.get(stringDecrypt("",83)))
                    .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(ThreadUtils.defaultPlaceholder).skipMemoryCache(false)
                            .override(200, 200))
                    .into(bind.imgIcon);
        } else  Glide.with(this.context).load(stringDecrypt("",83)+data.get(stringDecrypt("",83)))
                .apply(new RequestOptions().centerCrop().dontAnimate().placeholder(ThreadUtils.defaultPlaceholder).skipMemoryCache(false)
                        .override(200, 200))
                .into(bind.imgIcon);



       if (String.valueOf(data.get(stringDecrypt("",83))).equals(stringDecrypt("",83))
               && !String.valueOf(data.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
               Glide.with(this.context).load(String.valueOf(data.get(stringDecrypt("",83)))).apply(new RequestOptions().centerCrop().dontAnimate().placeholder(ThreadUtils.defaultPlaceholder).skipMemoryCache(false)
                       .override(200, 200))
                       .into(bind.imgIcon);
               bind.st.setVisibility(View.VISIBLE);
               bind.st.setText(stringDecrypt("", 83));
               bind.st.postInvalidate();
               bind.st.setTextColor(ContextCompat.getColor(context, R.color.status_ok));
       } else if (String.valueOf(data.get(stringDecrypt("",83))).contains(stringDecrypt("",83)) || String.valueOf(data.get(stringDecrypt("",83))).contains(stringDecrypt("",83))){
           bind.st.setVisibility(View.VISIBLE);
           bind.st.setText(stringDecrypt("", 83));
           bind.st.postInvalidate();
           bind.st.setTextColor(ContextCompat.getColor(context, R.color.status_warn));
       } else {
           bind.st.setVisibility(View.GONE);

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

/*
 * Binds each row map to a tool item that shows only an image, loaded by Glide from a map value.
 * The binding class named in onCreateView must match the cast in onBindView. The map key comes
 * from stringDecrypt.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemHomeToolsBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.HashMap;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class HomeToolsAdapter extends BaseAdapter {
    public HomeToolsAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Every row reports view type 0, which makes a single type for the whole list.
        return 0;
    }
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list){
        ItemHomeToolsBinding binding = (ItemHomeToolsBinding) viewBinding;
        // Without override, Glide sizes the load to the view. centerCrop then fills the view, and
        // the 300 ms cross-fade fades out the previous picture.
        Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 35)))).centerCrop().priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.imageview1);
    }
    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType){
        return ItemHomeToolsBinding.class;
    }
    /**
     * 解密方法
     * @param param 密文
     * @param time 密钥
     * @return 明文
     */
    public static String stringDecrypt(String param, int time) {
        try {
            int length=param.length()/2 ,offset=24 ;
            char[] array = param.toCharArray();
            String hexStr = "";
            byte[] res = new byte[length];
            for (int i = 0, j; i < length; ++i) {
                j = i * 2;
                // Each input character's position in hexStr serves as a nibble, so positions 2 and
                // 7 make (2 << 4) | 7 = 39.
                res[i] = (byte) (((hexStr.indexOf(array[j])) << 4) | (hexStr.indexOf(array[j + 1])));
            }
            int keyValue=offset ^ time;
            // The first byte has no previous byte to chain with, so it uses its own fixed mask of
            // 22 rather than keyValue (24 ^ 35 = 59).
            res[0]=(byte)(res[0]^22);
            for (int i = 1; i < length; ++i) {
                res[i] = (byte) (res[i - 1] ^ res[i] ^ keyValue);
            }
            return new String(res, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

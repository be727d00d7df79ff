/*
 * Binds each row map to an item with a name, a list rendered as text and a Glide-loaded image. A
 * list value is copied through Gson into an ArrayList of strings before it is displayed. The keys
 * come from stringDecrypt, and the binding class named in onCreateView must match the cast in
 * onBindView.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemMusicTwoBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public class MusicTwoAdapter extends BaseAdapter {
    public MusicTwoAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        return position;
    }
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list){
        ItemMusicTwoBinding binding = (ItemMusicTwoBinding) viewBinding;
        binding.name.setText(String.valueOf(item.get(stringDecrypt("", 40))));
        // Serialising the value to JSON and parsing it back converts whatever list type the map
        // holds into an ArrayList of strings. The value must therefore be a JSON array, and a
        // missing one leaves arr null.
        ArrayList<String> arr = new Gson().fromJson(new Gson().toJson(item.get(stringDecrypt("", 40))), new TypeToken<ArrayList<String>>(){}.getType());
        // Arrays.toString renders the list as [a, b, c], and an empty list shows [].
        binding.content.setText(Arrays.toString(arr.toArray(new String [0])));
        // Passing Integer.MIN_VALUE for both sizes asks Glide for the original image size.
        Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 40)))).centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
    }
    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType){
        return ItemMusicTwoBinding.class;
    }
    /**
     * 解密方法
     * @param param 密文
     * @param time 密钥
     * @return 明文
     */
    public static String stringDecrypt(String param, int time) {
        try {
            int length=param.length()/2 ,offset=31 ;
            char[] array = param.toCharArray();
            String hexStr = "";
            byte[] res = new byte[length];
            for (int i = 0, j; i < length; ++i) {
                j = i * 2;
                res[i] = (byte) (((hexStr.indexOf(array[j])) << 4) | (hexStr.indexOf(array[j + 1])));
            }
            // keyValue is 31 ^ 40 = 55 in this class.
            int keyValue=offset ^ time;
            res[0]=(byte)(res[0]^55);
            for (int i = 1; i < length; ++i) {
                // res[i - 1] already holds the decoded previous byte when byte i is processed, so
                // reordering the loop would change every output after the first.
                res[i] = (byte) (res[i - 1] ^ res[i] ^ keyValue);
            }
            return new String(res, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

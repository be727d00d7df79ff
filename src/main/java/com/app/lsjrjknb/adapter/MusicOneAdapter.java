/*
 * Fills a two-line song item from each row map, showing one map value as the song and another as
 * the singer. Both keys come from stringDecrypt. The binding class named in onCreateView must
 * match the cast in onBindView.
 */
package com.app.lsjrjknb.adapter;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemMusicOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicOneAdapter extends BaseAdapter {
    public MusicOneAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Each position gets a view type value of its own.
        return position;
    }
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list){
        ItemMusicOneBinding binding = (ItemMusicOneBinding) viewBinding;
        binding.song.setText(String.valueOf(item.get(stringDecrypt("", 25))));
        // String.valueOf shows a missing value as the text null rather than failing.
        binding.singer.setText(String.valueOf(item.get(stringDecrypt("", 25))));
    }
    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType){
        return ItemMusicOneBinding.class;
    }
    /**
     * 解密方法
     * @param param 密文
     * @param time 密钥
     * @return 明文
     */
    public static String stringDecrypt(String param, int time) {
        try {
            // Two characters encode one byte, and the integer division ignores an odd trailing
            // character.
            int length=param.length()/2 ,offset=27 ;
            char[] array = param.toCharArray();
            String hexStr = "";
            byte[] res = new byte[length];
            for (int i = 0, j; i < length; ++i) {
                j = i * 2;
                res[i] = (byte) (((hexStr.indexOf(array[j])) << 4) | (hexStr.indexOf(array[j + 1])));
            }
            // In this class keyValue is only 27 ^ 25 = 2, the smallest among these adapters.
            int keyValue=offset ^ time;
            res[0]=(byte)(res[0]^123);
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

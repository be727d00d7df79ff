/*
 * Fills a two-line song item from each row map. The first line shows a map value as text, and the
 * second shows a timestamp value formatted as a date. The binding class named in onCreateView must
 * match the cast in onBindView. The keys and the date pattern come from stringDecrypt.
 */
package com.app.lsjrjknb.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.app.applist.base.BaseAdapter;
import com.app.media.databinding.ItemMusicOneBinding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HlxSqAppAdapter extends BaseAdapter {
    public HlxSqAppAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }
    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        return position;
    }
    @SuppressLint("CheckResult")
    @Override
    public void onBindView(ViewBinding viewBinding, HashMap<String, Object> item, int position, int viewType, ArrayList<HashMap<String, Object>> list){
        ItemMusicOneBinding binding = (ItemMusicOneBinding) viewBinding;
        binding.song.setText(String.valueOf(item.get(stringDecrypt("", 71))));
        // The value is parsed as a double and rounded, so a number stored as text like 1.7E12
        // becomes 1700000000000. The result is read as milliseconds since the epoch. A missing or
        // non-numeric value throws NumberFormatException here.
        Date time = new Date(Math.round(Double.parseDouble(String.valueOf(item.get(stringDecrypt("", 71))))));
        // A new formatter is built for every bind, and it uses the device's default locale.
        DateFormat format = new SimpleDateFormat(stringDecrypt("", 71));
        binding.singer.setText(format.format(time));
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
            int length=param.length()/2 ,offset=41 ;
            char[] array = param.toCharArray();
            String hexStr = "";
            byte[] res = new byte[length];
            for (int i = 0, j; i < length; ++i) {
                j = i * 2;
                res[i] = (byte) (((hexStr.indexOf(array[j])) << 4) | (hexStr.indexOf(array[j + 1])));
            }
            // With the time value 71 used throughout this class, keyValue is 41 ^ 71 = 110.
            int keyValue=offset ^ time;
            res[0]=(byte)(res[0]^35);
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

package com.app.applist.fragment;

import java.util.HashMap;

import util.AppUtils;
import util.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class MusicPlayCallback extends RequestCallback {

    public final SongList owner;

    public MusicPlayCallback(SongList owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final void onResult(int type, Object param) {
        String data = (String) param;
        // The reply is unwrapped two levels deep. Each nested value is written back to JSON and
        // parsed again as a map. Any JsonSyntaxException or NullPointerException is printed, and
        // playMusic is then not called.
        try {
            HashMap<String, Object> map = new Gson().fromJson(data, new MapTypeToken().getType());
            data = new Gson().toJson(map.get(decodeString("35061616")));
            map = new Gson().fromJson(data, new MapTypeToken().getType());
            data = new Gson().toJson(map.get(decodeString("221f020a0d040b0a")));
            map = new Gson().fromJson(data, new MapTypeToken().getType());
            owner.fragment.playMusic(map);
        } catch (JsonSyntaxException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        // Closes the shared AppUtils dialog when the request fails.
        AppUtils.loadingDialog.dismiss();
    }

    /** Decodes a hex string whose bytes are chained together with XOR. */
    public static String decodeString(String s) {
        // Only lowercase hex is read. Any other character gives -1 from indexOf, which turns that
        // byte into 0xFF. An odd trailing character is ignored. Empty input fails at bytes[0], so
        // the method prints the error and returns an empty string.
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) 3;
            // Each output byte depends on the one decoded before it, so the bytes must be decoded
            // in order. Example: "1003" gives 0x10^0x51=0x41, then 0x41^0x03^0x03=0x41, which is
            // "AA".
            byte last = (byte) (bytes[0] ^ 0x51);
            bytes[0] = last;
            for (int i = 1; i < length; i++) {
                last = (byte) (last ^ bytes[i] ^ key);
                bytes[i] = last;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

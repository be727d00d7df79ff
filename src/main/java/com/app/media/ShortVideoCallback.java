/*
 * Passes a String[] response body and the constructor's tag to a ResultRunnable posted on the
 * owner's shortVideoActivity UI thread with a final argument of 1, where AtlasCallback passes 0.
 * onFinish does nothing. A static helper decodes lowercase hex, reverses a chained XOR with this
 * class's constants and returns UTF-8 text.
 */
package com.app.media;

import util.RequestCallback;
import handler.ResultRunnable;

public final class ShortVideoCallback extends RequestCallback {

    public final ShortVideoGetCallback owner;

    public final String tag;

    public ShortVideoCallback(ShortVideoGetCallback owner, String tag) {
        super(0);
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onResponse(int code, Object body) {
        // The body must be a String[]; any other type throws ClassCastException at this cast.
        String[] result = (String[]) body;
        // runOnUiThread runs the runnable at once if the caller is already on the UI thread and
        // queues it otherwise.
        owner.shortVideoActivity.runOnUiThread(new ResultRunnable(this, tag, result, 1));
    }

    @Override
    public final void onFinish() {
    }

    /**
     * 将十六进制字符串经链式XOR解码为UTF-8文本
     */
    public static String decodeHexXor(String hex) {
        try {
            // Half the hex length gives the byte count, so an odd final digit is dropped; empty
            // input fails at bytes[0] and ends in the catch.
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];

            // 第一步：将16进制转换为字节数组
            for (int i = 0; i < length; i++) {
                int highNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2));
                int lowNibble = "0123456789abcdef".indexOf(hex.charAt(i * 2 + 1));
                bytes[i] = (byte) ((highNibble << 4) | lowNibble);
            }

            // 第二步：双重XOR解密
            byte key = 0x79;
            bytes[0] = (byte) (bytes[0] ^ 0x07);

            for (int i = 1; i < length; i++) {
                // Each byte is XORed with the previous decoded byte and with the fixed key.
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }

            // 第三步：转换为UTF-8字符串
            return new String(bytes, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            // Any error ends with an empty string.
            return "";
        }
    }
}

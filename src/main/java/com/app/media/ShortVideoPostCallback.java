/*
 * Handles the text response of a short-video POST request. When the response contains a marker, it
 * shows the list, strips the marker, splits the rest into item addresses and starts a
 * VideoLoadTask for each one, and each task reports back through a ShortVideoTaskCallback built
 * around this callback. decryptString turns pairs of characters into bytes and undoes a chained
 * XOR before building the string.
 */
package com.app.media;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import handler.VideoLoadTask;
import util.RequestCallback;

public final class ShortVideoPostCallback extends RequestCallback {
	public final ShortVideoActivity shortVideoActivity;
	
	public ShortVideoPostCallback(ShortVideoActivity shortVideoActivity) {
		super(1);
		this.shortVideoActivity = shortVideoActivity;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public final void onSuccess(int code, Object msg) {
		String response = (String) msg;
		try{
			// Without the marker nothing is shown and no task starts.
			if(response.contains(decryptString(""))){
				shortVideoActivity.binding.rv.setVisibility(View.VISIBLE);
				String[] items = util.AppUtils.replace(response, decryptString(""), "")
					.split(decryptString(""));
				for (String item: items) {
					
					VideoLoadTask loadTask = new VideoLoadTask(this,item);
					// Each item gets its own executor, so the items' lookups run at the same time.
					ExecutorService executor = Executors.newCachedThreadPool();
					executor.execute(loadTask);
				}
			}
		} catch(Exception e){
			// An exception while splitting or starting tasks is only printed, and tasks already
			// started keep running.
			e.printStackTrace();
		}
	}
	
	public static String decryptString(String a){
        try{
            // Two characters make one byte; an odd last character is ignored.
            int bl = a.length()/2;
            char[] bo = a.toCharArray();
            byte[] b2 = new byte[bl];
            for (int i=0; i<bl; i++) {
                int k = i*2;
                // The first character of a pair gives the high four bits and the second gives the
                // low four.
                int v = ((("".indexOf(bo[k]))<<4) | "".indexOf(bo[k+1]));
                b2[i] = (byte) v;
            }
            byte key = (byte) 'w';
            b2[0] = (byte) (b2[0] ^ 0x4c);
            // Each byte after the first is XORed with the key and with the byte before it, which
            // has already been restored, so the chain must run front to back.
            for (int i=1; i<bl; i++) {
                b2[i] = (byte) (b2[i] ^ key ^ b2[i-1]);
            }
            return new String(b2,"");
        }catch (Exception e){
            e.printStackTrace();
            // Any failure gives an empty string rather than an exception.
            return "";
        }
    }

	/**
	 * Nothing needs to happen when the request ends.
	 */
	@Override
	public final void onFinish() {
		
	}

}

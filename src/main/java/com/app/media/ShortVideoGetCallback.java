package com.app.media;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import handler.CopyTextShowListener;
import handler.VideoParseTask;
import util.RequestCallback;

public final class ShortVideoGetCallback extends RequestCallback {
    public final ShortVideoActivity shortVideoActivity;
    
    public ShortVideoGetCallback(ShortVideoActivity shortVideoActivity) {
        super(1);
        this.shortVideoActivity = shortVideoActivity;
    }
    
    @SuppressLint("SimpleDateFormat")
@Override
    public final void onSuccess(int code, Object msg) {
        String response = (String) msg;
        AlertDialog alert = new MaterialAlertDialogBuilder(shortVideoActivity.context).setPositiveButton(decryptString(""),null).setNegativeButton(decryptString(""), null).create();
        alert.setTitle("");
        alert.setMessage(response);
        alert.setOnShowListener(new CopyTextShowListener(alert, shortVideoActivity.context,response));
        alert.show();
        WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
        layoutParams.width = shortVideoActivity.context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alert.getWindow().setAttributes(layoutParams);
        alert.getWindow().setWindowAnimations(R.style.DialogAnim);
        try{
            if(response.contains(decryptString(""))){
                shortVideoActivity.binding.rv.setVisibility(View.VISIBLE);
                String[] items = util.AppUtils.replace(response, decryptString(""), "")
                        .split(decryptString(""));
                for (String item:items) {
                    VideoParseTask task = new VideoParseTask(this, item);
                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.execute(task);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static String decryptString(String a){
        try{
            int bl = a.length()/2;
            char[] bo = a.toCharArray();
            byte[] b2 = new byte[bl];
            for (int i=0; i<bl; i++) {
                int k = i*2;
                int v = ((("".indexOf(bo[k]))<<4) | "".indexOf(bo[k+1]));
                b2[i] = (byte) v;
            }
            byte key = (byte) '\u0004';
            b2[0] = (byte) (b2[0] ^ 0x0);
            for (int i=1; i<bl; i++) {
                b2[i] = (byte) (b2[i] ^ key ^ b2[i-1]);
            }
            return new String(b2,"");
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    @Override

    public final void onFinish() {

    }

}

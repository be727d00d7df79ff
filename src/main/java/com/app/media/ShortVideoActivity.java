/*
 * Screen that shows short-video results for a keyword in a RecyclerView. It reads an index and a
 * keyword from the launching intent and looks up that entry in FirstActivity.shortvideo_api. The
 * entry supplies the request url, a method type, and headers and params encoded as JSON.
 * getVideoUrl then sends a GET or a POST, and the reply goes to ShortVideoGetCallback or
 * ShortVideoPostCallback, which receive this activity and its views.
 */
package com.app.media;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.app.lsjrjknb.adapter.ShortVideoAdapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityShortVideoBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

import http.HttpPostRequest;
import http.HttpRequest;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class ShortVideoActivity extends BaseActivity<ActivityShortVideoBinding> {
	
	/**
	 * The adapter is built on this same list instance.
	 */
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	public ShortVideoAdapter shortVideoAdapter;

	@Override
	public void initActivity(Bundle bundle) {
		
		ImmersionBar immersionBar = ImmersionBar.with(this);
		immersionBar.fitsSystemWindows(true);
		immersionBar.statusBarColor(R.color.black);
		immersionBar.transparentNavigationBar();
		immersionBar.statusBarDarkFont(false);
		immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
		immersionBar.init();
		
		binding.back.setOnClickListener(view -> onBackPressed());
		
		util.AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
		util.AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
		
		// A large cache size keeps nearly every item view alive instead of recycling it.
		binding.rv.setItemViewCacheSize(9999);
		shortVideoAdapter = new ShortVideoAdapter(listmap);
		shortVideoAdapter.setOnItemClickListener((view, item, position) -> {
		});
		SlideInUpAnimator animator = new SlideInUpAnimator();
        // New items slide up over 200 ms.
        animator.setAddDuration(200);
        binding.rv.setItemAnimator(animator);
		binding.rv.setAdapter(shortVideoAdapter);
		
		initData();
	}
	
	
	private void initData() {
		
		// The index defaults to 0 and must lie within FirstActivity.shortvideo_api.
		int position = getIntent().getIntExtra(stringDecrypt("",18), 0);
		
		// Headers are parsed from JSON as they are. In the params JSON, a fixed substring is first
		// replaced by the URL-encoded keyword, which puts the keyword into the request parameters.
		getVideoUrl(String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("",18))),
			String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("",18))),
			new com.google.gson.Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("",18))), new StringMapTypeToken().getType())
				, new com.google.gson.Gson().fromJson(String.valueOf(FirstActivity.shortvideo_api.get(position).get(stringDecrypt("",18))).replace(stringDecrypt("",18), Uri.encode(getIntent().getStringExtra(stringDecrypt("",18)))), new StringMapTypeToken().getType()),
				getIntent().getStringExtra(stringDecrypt("",18)));
	}
	
	
	/**
	 * type is compared against two fixed strings, and a type matching neither sends nothing. A GET
	 * appends the encoded keyword to the url, so keyword "a b" gives url + "a%20b"; a POST uses
	 * the url unchanged.
	 */
	private void getVideoUrl(String url, String type, HashMap<String, String> headers, HashMap<String, String> params, String keyword) {
		if (type.equals(stringDecrypt("",18))) {
			HttpRequest request = new HttpRequest();
			request.headers = headers;
			request.params = params;
			request.url = url+Uri.encode(keyword);
			request.enqueue(new ShortVideoGetCallback(this));
		}
		
		if (type.equals(stringDecrypt("",18))) {
			HttpPostRequest postRequest = new HttpPostRequest();
			postRequest.headers = headers;
			postRequest.params = params;
			postRequest.url = url;
			postRequest.enqueue(new ShortVideoPostCallback(this));
		}
	}
	
	/**
	 * Uses the same pair-to-byte scheme as in SearchAppActivity, with first-byte mask 0x17 and key
	 * '\\' XOR b. Every call here passes b = 18.
	 */
	public static String stringDecrypt(String a,int b){
        try{
            int bl = a.length()/2;
            char[] bo = a.toCharArray();
            byte[] b2 = new byte[bl];
            for (int i=0; i<bl; i++) {
                int k = i*2;
                int v = ((("".indexOf(bo[k]))<<4) | "".indexOf(bo[k+1]));
                b2[i] = (byte) v;
            }
            byte key = (byte) ('\\'^b);
            b2[0] = (byte) (b2[0] ^ 0x17);
            for (int i=1; i<bl; i++) {
                b2[i] = (byte) (b2[i] ^ key ^ b2[i-1]);
            }
            return new String(b2,"");
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}

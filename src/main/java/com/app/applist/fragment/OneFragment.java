/*
 * Home screen fragment that fills its views from data held statically on FirstActivity. onInitView
 * sets the title texts, rounds the cards and attaches the share and search listeners. lazyLoad
 * builds the banner, the tools grid and the gdtz content. The listeners reach the private click
 * handlers through the static entry points, and each handler starts an activity: the search
 * screen, BrowserActivity or an implicit intent, or a share chooser. Every map key, action and
 * type comes from this file's stringDecrypt.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import model.BannerItem;
import listener.SearchCardClickListener;
import listener.ShareCardClickListener;
import listener.HomeToolClickListener;
import util.AppUtils;
import com.app.media.BrowserActivity;
import com.app.media.FirstActivity;
import com.app.media.SearchAppActivity;
import com.app.lsjrjknb.adapter.BannerAdapter;
import com.app.lsjrjknb.adapter.HomeToolsAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentOneBinding;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NonConstantResourceId")
public class OneFragment extends BaseFragment<FragmentOneBinding> {

	@Override
	public void lazyLoad() {
		try {

			ArrayList<BannerItem> banners = new ArrayList<>();
			for (int i = 0; i < FirstActivity.banner.size(); i++) {
				BannerItem item = new BannerItem();
				// String.valueOf turns a missing key into the text "null" instead of a null field.
				item.imageUrl = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 64)));
				item.title = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 64)));
				item.link = String.valueOf(FirstActivity.banner.get(i).get(stringDecrypt("", 64)));
				banners.add(item);
				// Runs on every iteration with the list built so far, so the last pass shows all
				// items. An empty banner list never sets up the banner.
				binding.banner.setAdapter(new BannerAdapter()).setLifecycleRegistry(getLifecycle()).create(banners);
			}

			TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
			HomeToolsAdapter adapter = new HomeToolsAdapter(FirstActivity.homeTools);
			adapter.setOnItemClickListener(new HomeToolClickListener(this));
			binding.rv.setAdapter(adapter);

			binding.gdtz.setContent(String.valueOf(FirstActivity.config.get(stringDecrypt("", 64))));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	// Decodes a hex-encoded, XOR-chained string.
	public static String stringDecrypt(String str, int key) {
		String charsetName = "";
		try {
			byte[] byteArray = new byte[str.length() / 2];
			char[] charArray = str.toCharArray();
			for (int i = 0; i < byteArray.length; i++) {
				byteArray[i] = (byte) (charsetName.indexOf(charArray[i * 2]) << 4 | charsetName.indexOf(charArray[(i * 2) + 1]));
			}
			byteArray[0] = (byte) (byteArray[0] ^ 28);
			// With key 64, b = 64 ^ 88 = 24. The constants differ from other copies of this
			// helper, so the copies are not interchangeable.
			byte b = (byte) (key ^ 88);
			for (int i2 = 1; i2 < byteArray.length; i2++) {
				byteArray[i2] = (byte) (b ^ byteArray[i2 - 1] ^ byteArray[i2]);
			}
			return new String(byteArray, charsetName);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	// Entry points used by the click listener classes.
	public static void performShareClick(OneFragment fragment, View view) {
		fragment.onShareClick(view);
	}

	public static void performListItemClick(OneFragment fragment, View view, HashMap item, int position) {
		fragment.onListItemClick(view, item, position);
	}

	public static void performSearchClick(OneFragment fragment, View view) {
		fragment.onSearchClick(view);
	}

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentOneBinding viewBinding, FragmentActivity activity) {
		viewBinding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 64))));
		viewBinding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 64))));
		viewBinding.text.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 64))));
		// Uses the fragment's context field, so it runs after BaseFragment has set it.
		AppUtils.setCornerRadius(context, viewBinding.cardOne, 12, 12, 0, 0);
		AppUtils.setCornerRadius(context, viewBinding.cardTwo, 24, 24, 24, 24);

		viewBinding.iconCard.setOnClickListener(new ShareCardClickListener(this));
		viewBinding.searchCard.setOnClickListener(new SearchCardClickListener(this));

	}

	private void onSearchClick(View view) {
		startActivity(new Intent(context, SearchAppActivity.class));
	}

	private void onListItemClick(View view, HashMap item, int position) {
		// A matching type field opens the in-app BrowserActivity with two extras. Anything else
		// parses a URL into an implicit intent, and only that branch catches failures from
		// startActivity.
		if (String.valueOf(item.get(stringDecrypt("", 64))).equals(stringDecrypt("", 64))) {
			Intent intent = new Intent(view.getContext(), BrowserActivity.class);
			intent.putExtra(stringDecrypt("", 64), String.valueOf(item.get(stringDecrypt("", 64))));
			intent.putExtra(stringDecrypt("", 64), String.valueOf(item.get(stringDecrypt("", 64))));
			startActivity(intent);
		} else {
			try {
				Uri webPage = Uri.parse(String.valueOf(item.get(stringDecrypt("", 64))));
				Intent intent = new Intent();
				intent.setAction(stringDecrypt("", 64));
				intent.setData(webPage);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void onShareClick(View view) {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(stringDecrypt("", 64));
		sharingIntent.putExtra(stringDecrypt("", 64), String.valueOf(FirstActivity.config.get(stringDecrypt("", 64))));
		sharingIntent.setType(stringDecrypt("", 64));
		// Sends one config value as an extra with a set MIME type, wrapped in a chooser so the
		// user picks the target app.
		startActivity(Intent.createChooser(sharingIntent, stringDecrypt("", 64)));
	}
}

/*
 * Shows a paged list of music search results for one keyword and holds the player state that the
 * list's click handling uses. Pulling down calls refreshData, which asks for page 1 and replaces
 * the list and adapter. Scrolling to the end calls loadMoreData, which asks for the next page and
 * appends it to the same list. Both reach these methods through listeners set in onInitView and
 * the static entry points. While playing, a self-reposting runnable copies the MediaPlayer
 * position into the slider once a second, until onDestroyView stops it and releases the player.
 */
package com.app.applist.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.MusicTwoAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentMusicTwoBinding;
import com.google.android.material.slider.Slider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import http.HttpPostRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import listener.MusicItemClickListener;
import refresh.LoadMoreListener;
import refresh.MusicTwoRefreshListener;
import util.RequestCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class MusicTwoFragment extends BaseFragment<FragmentMusicTwoBinding> {
	/**
	 * Holds every loaded row. Each refresh builds its adapter on this list, so rows appended by
	 * loadMoreData appear once notifyItemRangeInserted is called.
	 */
	ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	/**
	 * Holds only the most recent page, which gives the size of the inserted range.
	 */
	private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
	/**
	 * One-based page number. Refresh resets it to 1; load-more increments it before sending and
	 * decrements it on a network error so that page is asked for again.
	 */
	private int pageIndex = 1;
	private String keyword;
	/**
	 * When false, the runnable skips updating the slider while still rescheduling itself.
	 */
	public boolean seekUpdating = true;
	/**
	 * Never assigned here, and the runnable dereferences it while the player is playing, so it
	 * must be set before playback starts.
	 */
	public Slider seekBar;

	public MusicTwoFragment() {
		this(null);
	}

	/**
	 * A null keyword, as passed by the no-argument constructor, is still sent as a request
	 * parameter.
	 */
	public MusicTwoFragment(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Created in onInitView and released in onDestroyView. The runnable calls isPlaying on it, so
	 * it must only be posted between those two calls.
	 */
	public MediaPlayer mediaPlayer;
	@SuppressLint("SimpleDateFormat")
	public final String formatTime(int time) {
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(stringDecrypt("", 77));
		return formatter.format(date);
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	public Handler handler = new Handler(Looper.myLooper());
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();

				if (seekUpdating) {
					seekBar.setValue(position);
				}
			}

			handler.postDelayed(this, 1000);
		}
	};

	// Decodes a hex-encoded, XOR-chained string.
	public static String stringDecrypt(String str, int key) {
		String charsetName = "";
		try {
			// Two input characters make one byte. The first gives the high nibble and the second
			// the low nibble.
			byte[] byteArray = new byte[str.length() / 2];
			char[] charArray = str.toCharArray();
			for (int i = 0; i < byteArray.length; i++) {
				byteArray[i] = (byte) (charsetName.indexOf(charArray[i * 2]) << 4 | charsetName.indexOf(charArray[(i * 2) + 1]));
			}
			byteArray[0] = (byte) (byteArray[0] ^ 'I');
			byte b = (byte) (key ^ 38);
			// Updates the array in place, so each byte is XORed with the already decoded previous
			// byte. With key 77, b = 77 ^ 38 = 107.
			for (int i2 = 1; i2 < byteArray.length; i2++) {
				byteArray[i2] = (byte) (b ^ byteArray[i2 - 1] ^ byteArray[i2]);
			}
			return new String(byteArray, charsetName);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	// Entry points used by the refresh and load-more listeners.
	public static void performLoadMore(MusicTwoFragment fragment, FragmentMusicTwoBinding viewBinding, RefreshLayout refreshLayout) {
		fragment.loadMoreData(viewBinding, refreshLayout);
	}

	public static void performRefresh(MusicTwoFragment fragment, FragmentMusicTwoBinding viewBinding, SmartRefreshLayout srl) {
		fragment.refreshData(viewBinding, srl);
	}

	@Override
	public void lazyLoad() {
		// Starts the refresh animation and fires the refresh listener, so the first load goes
		// through refreshData.
		binding.srl.autoRefresh();
	}
	private void refreshData(FragmentMusicTwoBinding viewBinding, RefreshLayout srl) {
		pageIndex = 1;
		HttpPostRequest request = new HttpPostRequest();
		request.url = stringDecrypt("", 77);
		request.addParam(stringDecrypt("", 77), stringDecrypt("", 77));
		request.addParam(stringDecrypt("", 77), String.valueOf(pageIndex));
		request.addParam(stringDecrypt("", 77), stringDecrypt("", 77));
		request.addParam(stringDecrypt("", 77), keyword);
		request.enqueue(new RequestCallback(1) {
					@Override
					public void onSuccess(int code, Object response) {
						// Ends the refresh before parsing. A bad body is only logged and leaves
						// the previous adapter in place.
						viewBinding.getRoot().finishRefresh(true);
						try {
							listmap = new Gson().fromJson((String) response, new MapListTypeToken().getType());
							TransitionManager.beginDelayedTransition(viewBinding.rv, new AutoTransition());
							// A new adapter is built on each refresh, so the click listener is
							// attached again each time.
							MusicTwoAdapter adapter = new MusicTwoAdapter(listmap);
							adapter.setOnItemClickListener(new MusicItemClickListener(MusicTwoFragment.this));
							viewBinding.rv.setAdapter(adapter);
						} catch (JsonSyntaxException | NullPointerException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError() {
						viewBinding.getRoot().finishRefresh(false);
					}
				});
	}
	private void loadMoreData(FragmentMusicTwoBinding viewBinding, RefreshLayout refreshLayout) {
		pageIndex++;
		HttpPostRequest request = new HttpPostRequest();
		request.url = stringDecrypt("", 77);
		request.addParam(stringDecrypt("", 77), stringDecrypt("", 77));
		request.addParam(stringDecrypt("", 77), String.valueOf(pageIndex));
		request.addParam(stringDecrypt("", 77), stringDecrypt("", 77));
		request.addParam(stringDecrypt("", 77), keyword);
		request.enqueue(new RequestCallback(1) {
					@Override
					public void onSuccess(int code, Object response) {
						// Ends the load-more state before parsing, whatever the parse result.
						viewBinding.getRoot().finishLoadMore(true);
						try {
							morelistmap = new Gson().fromJson((String) response, new MapListTypeToken().getType());
							listmap.addAll(morelistmap);
							viewBinding.rv.setItemViewCacheSize(listmap.size());
							// Example: 20 rows are loaded and a page of 10 arrives. The list grows
							// to 30 and the insert starts at 30 - 10 = 20 for 10 items. A missing
							// adapter throws NPE, which is caught.
							Objects.requireNonNull(viewBinding.rv.getAdapter()).notifyItemRangeInserted(listmap.size() - morelistmap.size(), morelistmap.size());
						} catch (JsonSyntaxException | NullPointerException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError() {
						pageIndex--;
						viewBinding.getRoot().finishLoadMore(false);
					}
				});

	}

	@Override
	public void onInitView(Bundle savedInstanceState, FragmentMusicTwoBinding viewBinding, FragmentActivity activity) {

		// A very large cache keeps bound rows instead of recycling them. loadMoreData later lowers
		// it to the list size.
		viewBinding.rv.setItemViewCacheSize(9999);
		mediaPlayer=new MediaPlayer();

		viewBinding.srl.setOnRefreshListener(new MusicTwoRefreshListener(this ,viewBinding));
		viewBinding.srl.setOnLoadMoreListener(new LoadMoreListener (this ,viewBinding));

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the runnable before releasing the player, because the runnable calls isPlaying
		// on it.
		handler.removeCallbacks(runnable);
		mediaPlayer.release();
	}
}

/*
 * Shows a shared folder page whose address comes from the launching intent. A pull-to-refresh
 * fetches that page and scrapes form fields, an optional text notice and a list of sub-folder
 * entries from its HTML, then posts the fields to a second address and passes the reply to a
 * refresh callback. Loading more advances the stored page number and repeats the post with the
 * same fields, so a refresh has to run first; initData starts one on launch. Tapping the notice
 * card opens a bottom sheet that can copy the notice to the clipboard.
 */
package com.app.media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityLanzouFolderBinding;
import com.app.media.databinding.DialogTextBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.AppUtils;

public class LanzouFolderActivity extends BaseActivity<ActivityLanzouFolderBinding> {
	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Navigation bar icons are dark unless uiMode equals exactly UI_MODE_NIGHT_YES |
		// UI_MODE_TYPE_NORMAL (0x20 | 0x01 = 0x21); the whole value is compared, so any other type
		// bits also give dark icons.
		com.gyf.immersionbar.ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.primary)
				.transparentNavigationBar()
				.statusBarDarkFont(false)
				.navigationBarDarkIcon(this.getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL))
				.init();
		binding.back.setOnClickListener(this::goBack);
		AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
		AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
		// Starts the first refresh, which fills the form fields that loading more depends on.
		initData();
		binding.contentCard.setOnClickListener(this::showShareDialog);
	}

	HashMap<String, Object> map = new HashMap<>();
	public ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	public ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	/**
	 * Sub-folder entries from the latest page, copied into listmap after each parse.
	 */
	private ArrayList<HashMap<String, Object>> folder = new ArrayList<>();

	/**
	 * 刷新列表
	 */
	private void refreshList(RefreshLayout refreshView) {
		// All three lists are emptied before the request, so a refresh replaces entries rather
		// than appending; if the request fails they stay empty.
		listmap.clear();
		list.clear();
		folder.clear();
		//获取网页源代码
		try {
			http.HttpRequest httpRequest = new http.HttpRequest();
			// The page address comes from the intent and the header value is the WebView's default
			// User-Agent.
			httpRequest.url = getIntent().getStringExtra(stringDecrypt("", 125));
			httpRequest.addHeader(stringDecrypt("", 125), WebSettings.getDefaultUserAgent(context));
			httpRequest.enqueue(new util.RequestCallback(1) {
				@Override
				public void handleResponse(int responseCode, Object res) {
					String html = (String) res;
					try {
						// The iframe chunk is cut out first and most fields are read from it.
						// page, token and key take two steps: a name found inside the iframe, plus
						// a suffix, becomes the start marker searched for in the full HTML.
						String iframe = util.AppUtils.between(html, decodeHexXor(""), decodeHexXor(""));
						fileType = util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor(""));
						folderId = util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor(""));
						userId = util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor(""));
						page = util.AppUtils.between(html, util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor("")) + decodeHexXor(""), decodeHexXor(""));
						reply = util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor(""));
						token = util.AppUtils.between(html, util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor("")) + decodeHexXor(""), decodeHexXor(""));
						key = util.AppUtils.between(html, util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor("")) + decodeHexXor(""), decodeHexXor(""));
						uploadId = util.AppUtils.between(iframe, decodeHexXor(""), decodeHexXor(""));

						if (html.contains(decodeHexXor(""))) {
							// Animates the card appearing over 400 ms; the else branch hides it
							// with no transition.
							TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition().setDuration(400));
							binding.contentCard.setVisibility(View.VISIBLE);
							binding.content.setText(util.AppUtils.between(html, decodeHexXor(""), decodeHexXor("")));
						} else {
							binding.contentCard.setVisibility(View.GONE);
						}
						try {
							if (html.contains(decodeHexXor(""))) {
								String folderSection = util.AppUtils.between(html, decodeHexXor(""), "");
								// Each piece of the split becomes one entry with three scraped
								// values and one fixed value.
								String[] folderArray = folderSection.split(decodeHexXor(""));
								if (folderArray.length != 0) {
									for (String folderHtml : folderArray) {
										HashMap<String, Object> folderItem = new HashMap<>();
										{
											folderItem.put(decodeHexXor(""), util.AppUtils.between(folderHtml, decodeHexXor(""), decodeHexXor("")));
											folderItem.put(decodeHexXor(""), util.AppUtils.between(folderHtml, decodeHexXor(""), decodeHexXor("")));

											folderItem.put(decodeHexXor(""), util.AppUtils.between(folderHtml, decodeHexXor(""), decodeHexXor("")));
											folderItem.put(decodeHexXor(""), decodeHexXor(""));
										}
										folder.add(folderItem);
									}
									// Entries reach listmap only here, after the loop, so a page
									// without the folder marker leaves listmap empty.
									listmap.addAll(folder);
								}

							}
						} catch (Exception e) {
							// A failure while parsing the folder list is caught here, so the post
							// below is still sent.
							e.printStackTrace();
						}

						//提交文件夹参数
						http.HttpPostRequest httpPostRequest = new http.HttpPostRequest();
						// Objects.requireNonNull throws if the intent extra is missing; the outer
						// catch logs it and no post is sent.
						httpPostRequest.url = decodeHexXor("") + util.AppUtils.between(Objects.requireNonNull(getIntent().getStringExtra(decodeHexXor(""))), decodeHexXor(""), decodeHexXor("")) + decodeHexXor("");
						httpPostRequest.addHeader(decodeHexXor(""), WebSettings.getDefaultUserAgent(context));
						// Eight parameters are sent in this order; loadMoreData sends the same
						// list with only page changed.
						httpPostRequest.addParam(decodeHexXor(""), fileType);
						httpPostRequest.addParam(decodeHexXor(""), folderId);
						httpPostRequest.addParam(decodeHexXor(""), userId);
						httpPostRequest.addParam(decodeHexXor(""), page);
						httpPostRequest.addParam(decodeHexXor(""), reply);
						httpPostRequest.addParam(decodeHexXor(""), token);
						httpPostRequest.addParam(decodeHexXor(""), key);
						httpPostRequest.addParam(decodeHexXor(""), uploadId);
						// The reply goes to LanzouRefreshCallback, which wraps a FolderRefresh
						// bound to this activity.
						httpPostRequest.enqueue(new LanzouRefreshCallback(new FolderRefresh(LanzouFolderActivity.this)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Turns each pair of characters into one byte, high nibble then low nibble, by
				// index lookup in an alphabet; an odd trailing character is dropped (7 characters
				// give 3 bytes). The first byte is XORed with 0x58 and every later byte with 121
				// and the previous decoded byte, so each output byte depends on all bytes before
				// it. Any exception is logged and an empty string returned.
				public static String decodeHexXor(String str) {
					try {
						byte[] data = new byte[str.length() / 2];
						char[] chars = str.toCharArray();
						for (int i2 = 0; i2 < data.length; i2++) {
							int h = ("".indexOf(chars[i2 * 2])) << 4;
							int l = ("".indexOf(chars[i2 * 2 + 1]));
							data[i2] = (byte) (h | l);
						}
						byte i3 = (byte) 121;
						byte i4 = (byte) (((byte) 0x58) ^ data[0]);
						data[0] = i4;
						for (int j = 1; j < data.length; j++) {
							i4 = (byte) (i3 ^ data[j] ^ i4);
							data[j] = i4;
						}
						return new String(data, "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return "";
				}

				@Override
				public void onFinish() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	HashMap<String, Object> pageMap = new HashMap<>();
	ArrayList<HashMap<String, Object>> pageItems = new ArrayList<>();
	/**
	 * Written by refreshList's response handler and read by both posts; page is also advanced by
	 * loadMoreData.
	 */
	private String fileType, folderId, userId, page, reply, token, key, uploadId;

	/**
	 * 加载更多
	 */
	private void loadMoreData(RefreshLayout refreshView) {
		try {
			// Throws NumberFormatException when page is null or not numeric, for example before
			// any refresh has parsed it, and the catch then ends the load-more. Otherwise "3"
			// becomes "4" and is stored before the request, so the page stays advanced even if the
			// request fails.
			int nextPage = Integer.parseInt(page) + 1;
			page = String.valueOf(nextPage);
			http.HttpRequest httpRequest = new http.HttpRequest();
			// Fetches the same intent address again with the same header as refreshList.
			httpRequest.url = getIntent().getStringExtra(stringDecrypt("", 125));
			httpRequest.addHeader(stringDecrypt("", 125), WebSettings.getDefaultUserAgent(context));
			httpRequest.enqueue(new util.RequestCallback(1) {
				@Override
				public void handleResponse(int responseCode, Object res) {
					String html = (String) res;
					try {
						String iframe = util.AppUtils.between(html, decodeHexXor(""), decodeHexXor(""));
						//提交文件夹参数
						http.HttpPostRequest httpPostRequest = new http.HttpPostRequest();
						// Same post as in refreshList, reusing the fields from the last refresh
						// with the advanced page.
						httpPostRequest.url = decodeHexXor("") + util.AppUtils.between(Objects.requireNonNull(getIntent().getStringExtra(decodeHexXor(""))), decodeHexXor(""), decodeHexXor("")) + decodeHexXor("");
						httpPostRequest.addHeader(decodeHexXor(""), WebSettings.getDefaultUserAgent(context));
						httpPostRequest.addParam(decodeHexXor(""), fileType);
						httpPostRequest.addParam(decodeHexXor(""), folderId);
						httpPostRequest.addParam(decodeHexXor(""), userId);
						httpPostRequest.addParam(decodeHexXor(""), page);
						httpPostRequest.addParam(decodeHexXor(""), reply);
						httpPostRequest.addParam(decodeHexXor(""), token);
						httpPostRequest.addParam(decodeHexXor(""), key);
						httpPostRequest.addParam(decodeHexXor(""), uploadId);
						httpPostRequest.enqueue(new LanzouLoadMoreCallback(new FolderLoadMore(LanzouFolderActivity.this)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Same decoding scheme as the refresh decoder, but the first byte is XORed with
				// 0x2d and the chain uses 115.
				public static String decodeHexXor(String str) {
					try {
						byte[] data = new byte[str.length() / 2];
						char[] chars = str.toCharArray();
						for (int i2 = 0; i2 < data.length; i2++) {
							int h = ("".indexOf(chars[i2 * 2])) << 4;
							int l = ("".indexOf(chars[i2 * 2 + 1]));
							data[i2] = (byte) (h | l);
						}
						byte i3 = (byte) 115;
						byte i4 = (byte) (((byte) 0x2d) ^ data[0]);
						data[0] = i4;
						for (int j = 1; j < data.length; j++) {
							i4 = (byte) (i3 ^ data[j] ^ i4);
							data[j] = i4;
						}
						return new String(data, "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return "";
				}

				@Override
				public void onFinish() {
					// Runs when the request ends and passes false to finishLoadMore.
					binding.srl.finishLoadMore(false);
				}
			});
		} catch (NumberFormatException e) {
			e.printStackTrace();
			binding.srl.finishLoadMore(false);
		}
	}

	private void initData() {
		// Listeners are registered before autoRefresh so that the refresh it triggers reaches
		// refreshList.
		binding.srl.setOnRefreshListener(refreshLayout -> refreshList(refreshLayout));
		binding.srl.setOnLoadMoreListener(refreshLayout -> loadMoreData(refreshLayout));
		binding.srl.autoRefresh();
	}


	private void goBack(View view) {
		onBackPressed();
	}

	private void setupBottomSheet(BottomSheetDialog dialog, DialogTextBinding dialogBinding, DialogInterface dialogInterface) {
		FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
		// Objects.requireNonNull throws if the dialog has no design_bottom_sheet frame.
		BottomSheetBehavior behavior = BottomSheetBehavior.from(Objects.requireNonNull(bottomSheet));
		// Opens the sheet fully expanded instead of at its peek height.
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

		// 拖动时按偏移量调整顶部横条宽度
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {

			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float sheetOffset) {
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogBinding.line.getLayoutParams();
				// BottomSheetBehavior reports offsets from -1 (hidden) through 0 (collapsed) to 1
				// (expanded), so the bar spans 0 to 80 dp; at an offset of 0.5 it is 60 dp.
				params.width = AppUtils.dpToPx(context, 40 * (sheetOffset + 1));
				dialogBinding.line.setLayoutParams(params);
			}
		});
	}

	private static void closeDialog(BottomSheetDialog dialog, View view) {
		dialog.dismiss();
	}

	private void copyContentToClipboard(BottomSheetDialog dialog, View view) {
		dialog.dismiss();
		// Dismisses first, then copies the notice text; the service name, clip label and toast
		// text all come from stringDecrypt.
		ClipboardManager clipboard = ((ClipboardManager) context.getSystemService(stringDecrypt("", 125)));
		// Appending "" turns the CharSequence into a String snapshot of the notice.
		clipboard.setPrimaryClip(ClipData.newPlainText(stringDecrypt("", 125), binding.content.getText() + ""));
		Toast.makeText(context, stringDecrypt("", 125), Toast.LENGTH_SHORT).show();
	}

	private void showShareDialog(View view) {
		DialogTextBinding dialogBinding = DialogTextBinding.inflate(LayoutInflater.from(context));
		BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme);
		dialog.setContentView(dialogBinding.getRoot());
		// Bottom sheet setup runs when the dialog is shown, with this dialog's binding.
		dialog.setOnShowListener(dialogInterface -> setupBottomSheet(dialog, dialogBinding, dialogInterface));

		dialog.show();
		// The window animation is set after show() on the dialog's window.
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		AppUtils.setCornerRadius(context, dialogBinding.getRoot(), 24, 24, 0, 0);
		// The sheet shows the same notice text that the copy button puts on the clipboard.
		dialogBinding.subTitle.setText(binding.content.getText() + "");
		dialogBinding.button1.setOnClickListener(v -> closeDialog(dialog, v));
		dialogBinding.button2.setOnClickListener(v -> copyContentToClipboard(dialog, v));
	}

	/**
	 * Same hex-pair and chained-XOR scheme as the inner decoders, but the chain key is i ^ 4, so
	 * the calls here with 125 use 121; the first byte is XORed with 0x43.
	 */
	public static String stringDecrypt(String str, int i) {
		try {
			byte[] data = new byte[str.length() / 2];
			char[] chars = str.toCharArray();
			for (int i2 = 0; i2 < data.length; i2++) {
				int h = ("".indexOf(chars[i2 * 2])) << 4;
				int l = ("".indexOf(chars[i2 * 2 + 1]));
				data[i2] = (byte) (h | l);
			}
			byte i3 = (byte) (i ^ 4);
			byte i4 = (byte) (((byte) 0x43) ^ data[0]);
			data[0] = i4;
			for (int j = 1; j < data.length; j++) {
				i4 = (byte) (i3 ^ data[j] ^ i4);
				data[j] = i4;
			}
			return new String(data, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}

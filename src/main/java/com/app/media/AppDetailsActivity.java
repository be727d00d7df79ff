/*
 * Shows the details of one app entry passed in through Intent extras and lets the user fetch its
 * file. initActivity styles the system bars and calls initData, which fills the header and
 * requests a page whose response fills the download label, info text and info image. initActivity
 * then picks up to six related entries from a JSON list extra. The download button opens a
 * three-button dialog. Its positive path requests a second page and loads a URL taken from that
 * response into the WebView, whose download listener hands the file to Aria and opens
 * DownActivity. Extra keys, map keys, header names and response markers all come from
 * stringDecrypt or the callbacks' own decode.
 */
package com.app.media;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.AppListAdapter;
import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityAppDetailsBinding;
import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

import http.HttpRequest;
import parser.TextParser;
import util.AppUtils;
import util.RequestCallback;
import util.FileUtils;

public class AppDetailsActivity extends BaseActivity<ActivityAppDetailsBinding> {
    private String url;
    /**
     * Entries parsed from the JSON extra in initActivity; onRelatedClick passes the whole list on
     * unchanged, so each opened screen can draw related items from the same pool.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Related entries shown in binding.rv, in adapter order, so the position given to
     * onRelatedClick indexes this list.
     */
    private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();

    private void initData() {
        // The header fields, the icon and the page URL are read from extras that the opener
        // (onRelatedClick or another screen) must supply.
        binding.name.setText(getIntent().getStringExtra(stringDecrypt("", 115)));
        binding.content.setText(getIntent().getStringExtra(stringDecrypt("", 115)));
        binding.size.setText(getIntent().getStringExtra(stringDecrypt("", 115)));
        Glide.with(context)
                .load(getIntent().getStringExtra(stringDecrypt("", 115)))
                .centerCrop()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.image);
        HttpRequest request = new HttpRequest();
        request.url = getIntent().getStringExtra(stringDecrypt("", 115));
        // Sends WebSettings' default user-agent string as a header value on the page request.
        request.addHeader(stringDecrypt("", 115),
                WebSettings.getDefaultUserAgent(context));
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onResult(int code, Object result) {
                String response = (String) result;
                AppDetailsActivity activity = AppDetailsActivity.this;
                // Starting the delayed transition before the setText calls makes the layout
                // changes from the response animate instead of jumping.
                TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
                try {
                    binding.download.setText(AppUtils.between(response, decode(""), decode("")));
                    // Both branches load the same info image; only the presence of the marker
                    // decides whether the info text is filled.
                    if (response.contains(decode(""))) {
                        String info = AppUtils.between(response, decode(""), decode(""));
                        binding.info.setText(HtmlCompat.fromHtml(AppUtils.between(
                                info.replace(TextParser.matchFirst(info), "").trim(), decode(""), ""), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                                .replaceAll(decode(""), ""));
                        Glide.with(activity)
                                .load(FirstActivity.lanzou.get(activity.getIntent().getIntExtra(decode(""), 0)).get(decode("")))
                                .centerCrop()
                                .priority(Priority.IMMEDIATE)
                                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                .into(binding.infoImage);
                    } else {
                        Glide.with(activity)
                                .load(FirstActivity.lanzou.get(activity.getIntent().getIntExtra(decode(""), 0)).get(decode("")))
                                .centerCrop()
                                .priority(Priority.IMMEDIATE)
                                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                                .into(binding.infoImage);
                    }
                } catch (Exception e) {
                    // Any failure while parsing leaves views set before it with their new values
                    // and the rest unchanged; only the stack trace is printed.
                    e.printStackTrace();
                }
            }

            // Decodes a hex string with a chained XOR key
            public static String decode(String str) {
                try {
                    final String HEX_CHARS = "";
                    // Two input characters make one byte, so an odd trailing character is ignored
                    // and an input shorter than two characters leaves data empty, making data[0]
                    // throw into the catch below.
                    final int l = str.length() / 2;
                    final char[] chars = str.toCharArray();
                    final byte[] data = new byte[l];
                    for (int i = 0; i < l; i++) {
                        int index = i * 2;
                        // The position of the first character in HEX_CHARS becomes the high four
                        // bits and the second the low four bits.
                        data[i] = (byte) (HEX_CHARS.indexOf(chars[index]) << 4 | HEX_CHARS.indexOf(chars[index + 1]));
                    }
                    byte key = (byte) 22;
                    data[0] = (byte) (data[0] ^ 0xf);
                    // Each byte is XORed with the fixed key and with the already decoded previous
                    // byte, so bytes must be decoded in order from index 1 upward.
                    for (int i = 1; i < l; i++) {
                        data[i] = (byte) (data[i] ^ key ^ data[i - 1]);
                    }
                    return new String(data, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Callers get an empty string on any failure rather than an exception.
                    return "";
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void initActivity(Bundle bundle) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.bg);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        // Compares the whole uiMode value, so dark navigation icons are used unless uiMode equals
        // exactly night plus normal type.
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.init();
        binding.back.setOnClickListener(this::onBackClick);
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        AppUtils.setCornerRadius(context, binding.bottom, 24, 24, 0, 0);
        initData();
        // A download started inside the WebView, after onWebsiteClick loads its URL, is routed to
        // onDownload.
        binding.webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                onDownload(url, userAgent, contentDisposition, mimetype, contentLength));
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every navigation
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        binding.download.setOnClickListener(this::onMoreClick);
        // Gson returns null when the extra is missing, so list.size() below throws
        // NullPointerException and the catch hides the related section.
        list = new com.google.gson.Gson().fromJson(getIntent().getStringExtra(stringDecrypt("", 115)), new com.google.gson.reflect.TypeToken<ArrayList<HashMap<String, Object>>>() {
        }.getType());
        try {
            if (list.size() < 6) {
                // Pick random entries of the list as related items
                int[] indices = new int[list.size()];
                // This value is overwritten when i is 0 in the loop below.
                indices[0] = 0;
                for (int i = 0; i < list.size(); i++) {
                    // Math.random() is in [0, 1), so the truncated product is an index from 0 to
                    // list.size() - 1.
                    int num = (int) (Math.random() * list.size());
                    // A number picked for an earlier slot is drawn again, and checked from the start
                    for (int j = 0; j < i; j++) {
                        if (indices[j] == num) {
                            num = (int) (Math.random() * list.size());
                            // Setting j to -1 lets the loop's j++ restart the scan at 0, so the
                            // new number is checked against every earlier slot; indices ends up
                            // holding distinct values.
                            j = -1;
                        }
                    }
                    indices[i] = num;
                }
                // With fewer than six entries every entry is used once, in shuffled order.
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    // Five fields of each chosen entry are copied into a new map for the adapter.
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    listmap.add(map);
                }
            } else {
                // With six or more entries exactly six distinct indices are drawn, for example six
                // of ten.
                int[] indices = new int[6];
                indices[0] = 0;
                for (int i = 0; i < 6; i++) {
                    int num = (int) (Math.random() * list.size());
                    // A number picked for an earlier slot is drawn again, and checked from the start
                    for (int j = 0; j < i; j++) {
                        if (indices[j] == num) {
                            num = (int) (Math.random() * list.size());
                            j = -1;
                        }
                    }
                    indices[i] = num;
                }
                for (int i = 0; i < 6; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    map.put(stringDecrypt("", 115), list.get(indices[i]).get(stringDecrypt("", 115)));
                    listmap.add(map);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Hides the related section when the list could not be read.
            binding.hot.setVisibility(View.GONE);
        }
        AppListAdapter adapter = new AppListAdapter(listmap);
        adapter.setOnItemClickListener((view, item, position) -> {
            onRelatedClick(view, item, position);
        });
        binding.rv.setAdapter(adapter);
    }

    // Decodes a hex string with a chained XOR key derived from num
    public static String stringDecrypt(String str, int num) {
        // Uses the same pair-to-byte step and chained XOR as the callbacks' decode, but the key
        // depends on num and the first byte uses its own mask.
        try {
            final String HEX_CHARS = "";
            final int l = str.length() / 2;
            final char[] chars = str.toCharArray();
            final byte[] data = new byte[l];
            for (int i = 0; i < l; i++) {
                int index = i * 2;
                data[i] = (byte) (HEX_CHARS.indexOf(chars[index]) << 4 | HEX_CHARS.indexOf(chars[index + 1]));
            }
            // With num 115 the key is 115 ^ 0x68, which is 0x73 ^ 0x68 = 0x1B, or 27.
            byte key = (byte) (num ^ 0x68);
            data[0] = (byte) (data[0] ^ 0x12);
            for (int i = 1; i < l; i++) {
                data[i] = (byte) (data[i] ^ key ^ data[i - 1]);
            }
            return new String(data, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The positive dialog button's path: shows a loading dialog, requests a page derived from an
     * extra, then loads a URL built from the response into the WebView.
     */
    private void onWebsiteClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        AppUtils.showLoading(this);
        HttpRequest request = new HttpRequest();
        request.url = getIntent().getStringExtra(stringDecrypt("", 115)).replace(stringDecrypt("", 115), stringDecrypt("", 115));
        request.addHeader(stringDecrypt("", 115), WebSettings.getDefaultUserAgent(AppDetailsActivity.this));
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onResult(int code, Object result) {
                String response = (String) result;
                try {
                    // The URL is the concatenation of two extracts from the response; if either
                    // step throws, the catch below opens an extra with an Intent instead.
                    binding.webview.loadUrl(AppUtils.between(response, decode(""), decode("")) + AppUtils.between(response, decode(""), decode("")));
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf turns a missing extra into the text "null" rather than
                    // passing null to Uri.parse.
                    Uri uri = Uri.parse(String.valueOf(getIntent().getStringExtra(decode(""))));
                    Intent intent = new Intent();
                    intent.setAction(decode(""));
                    intent.setData(uri);
                    startActivity(intent);
                }
            }

            // Decodes a hex string with a chained XOR key
            public static String decode(String str) {
                try {
                    final String HEX_CHARS = "";
                    final int l = str.length() / 2;
                    final char[] chars = str.toCharArray();
                    final byte[] data = new byte[l];
                    for (int i = 0; i < l; i++) {
                        int index = i * 2;
                        data[i] = (byte) (HEX_CHARS.indexOf(chars[index]) << 4 | HEX_CHARS.indexOf(chars[index + 1]));
                    }
                    // Same scheme as the first callback's decode but with a different key and
                    // first-byte mask, so strings for the two callbacks are not interchangeable.
                    byte key = (byte) 124;
                    data[0] = (byte) (data[0] ^ 0x31);
                    for (int i = 1; i < l; i++) {
                        data[i] = (byte) (data[i] ^ key ^ data[i - 1]);
                    }
                    return new String(data, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onFinish() {
                // Runs after the result, so the loading dialog opened in onWebsiteClick is
                // dismissed on success and on failure.
                AppUtils.loadingDialog.dismiss();
            }
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Called by the WebView's download listener once the page loaded by onWebsiteClick starts a
     * download.
     */
    private void onDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.url = url;
        try {
            // The dismiss is wrapped because the loading dialog may not exist or may already be
            // closed when a download starts.
            AppUtils.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The target path joins the download directory, a folder named after the app's name
        // resource and the shown name passed through toFileName, with decoded separators and
        // suffix between them.
        Aria.download(context)
                .load(url)
                .ignoreCheckPermissions()
                .ignoreFilePathOccupy()
                .setExtendField(getIntent().getStringExtra(stringDecrypt("", 115)))
                .setFilePath(FileUtils.getDownloadPath() + stringDecrypt("", 115) + getString(R.string.app_name) + stringDecrypt("", 115) + toFileName(String.valueOf(binding.name.getText())) + stringDecrypt("", 115))
                .create();
        // Opens DownActivity so the user can follow the download that Aria has just created.
        startActivity(new Intent(context, DownActivity.class));
    }

    // Keeps a display name to a single path segment
    private static String toFileName(String name) {
        // Replaces slashes, backslashes and NUL with underscores, so "a/b" becomes "a_b" and
        // cannot add a directory level to the path.
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    private void onCopyClick(AlertDialog dialog, View view) {
        dialog.dismiss();
        // The service handle is cast to ClipboardManager, so the decoded name must denote the
        // clipboard service.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(stringDecrypt("", 115));
        ClipData clipData = ClipData.newPlainText(stringDecrypt("", 115), getIntent().getStringExtra(stringDecrypt("", 115)));
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, stringDecrypt("", 115), Toast.LENGTH_SHORT).show();
    }

    private void onMoreClick(View view) {
        // Null listeners here are replaced after show, so the buttons do not dismiss the dialog on
        // their own.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setPositiveButton(stringDecrypt("", 115), null).setNegativeButton(stringDecrypt("", 115), null).setNeutralButton(stringDecrypt("", 115), null).create();
        dialog.setTitle(String.valueOf(FirstActivity.download.get(stringDecrypt("", 115))));
        dialog.setMessage(String.valueOf(FirstActivity.download.get(stringDecrypt("", 115))));
        // getButton only returns the buttons once the dialog has been created, which is why the
        // listeners are attached in the show listener; each handler dismisses the dialog itself.
        dialog.setOnShowListener(dialogInterface -> {
            View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            View negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            View neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            positive.setOnClickListener(button -> onWebsiteClick(dialog, button));
            negative.setOnClickListener(button -> {
                dialog.dismiss();
                Uri uri = Uri.parse(getIntent().getStringExtra(stringDecrypt("", 115)));
                Intent intent = new Intent();
                intent.setAction(stringDecrypt("", 115));
                intent.setData(uri);
                startActivity(intent);
            });
            neutral.setOnClickListener(button -> onCopyClick(dialog, button));
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division first: a width of 1085 gives 1085 / 10 * 9 = 972 pixels, about nine
        // tenths of the screen.
        params.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Opens another instance of this screen for a related item, building the extras initData and
     * initActivity read from the item's fields.
     */
    private void onRelatedClick(View view, HashMap item, int position) {
        Intent intent = new Intent(context, AppDetailsActivity.class);
        intent.putExtra(stringDecrypt("", 115), String.valueOf(item.get(stringDecrypt("", 115))).replace(stringDecrypt("", 115), ""));
        intent.putExtra(stringDecrypt("", 115), String.valueOf(item.get(stringDecrypt("", 115))));
        intent.putExtra(stringDecrypt("", 115), String.valueOf(item.get(stringDecrypt("", 115))));
        intent.putExtra(stringDecrypt("", 115), stringDecrypt("", 115) + item.get(stringDecrypt("", 115)));
        // This extra combines decoded text, part of the current screen's extra and a field taken
        // from listmap at the clicked position.
        intent.putExtra(stringDecrypt("", 115), stringDecrypt("", 115) + AppUtils.between(getIntent().getStringExtra(stringDecrypt("", 115)), stringDecrypt("", 115), stringDecrypt("", 115)) + stringDecrypt("", 115) + listmap.get(position).get(stringDecrypt("", 115)));
        // Re-serialises the full list, not listmap, so the new screen draws its related items from
        // the same pool.
        intent.putExtra(stringDecrypt("", 115), new com.google.gson.Gson().toJson(list));
        startActivity(intent);
    }
}

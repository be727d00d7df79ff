/*
 * Shows a web page in an AgentWeb view inside the layout's scroll container, taking its start
 * address and toolbar title from the launching intent. When the page starts a download, a dialog
 * offers three actions. The first queues the file with the Aria download engine and opens
 * DownActivity. The second starts an intent carrying the URL as its data. The third copies the URL
 * to the clipboard. A floating icon card opens a three-row switch menu. Back navigation steps
 * through the web history before the activity finishes.
 */
package com.app.media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.lsjrjknb.adapter.SwitchListAdapter;
import com.app.media.base.BaseActivity;
import com.app.media.base.BaseAdapter;
import com.app.media.databinding.ActivityBrowserBinding;
import com.arialyy.aria.core.Aria;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import util.AppUtils;
import util.FileUtils;

public class BrowserActivity extends BaseActivity<ActivityBrowserBinding> {

    /**
     * Sends the toolbar back button through onBackPressed, so a tap walks the web history the same
     * way the system back key does.
     */
    private void goBack(View view) {
        onBackPressed();
    }
                
    /**
     * Created once in initActivity. onBackPressed reads its WebView, so back presses assume
     * initActivity has already run.
     */
    public AgentWeb mAgentWeb;

    /**
     * Handed to AgentWeb in initActivity. URL loading decisions are left to the superclass.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }
    };

    /**
     * Called from the WebView's download listener. The buttons are built with null listeners and
     * get their real listeners in the show listener, because getButton returns the button views
     * only once the dialog is shown. Each handler dismisses the dialog itself.
     */
    private void showDownloadDialog(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("", 44), null)
                .setNegativeButton(stringDecrypt("", 44), null)
                .setNeutralButton(stringDecrypt("", 44), null)
                .create();
        dialog.setTitle(stringDecrypt("", 44));
        dialog.setMessage(stringDecrypt("", 44));
        dialog.setOnShowListener(dialogInterface -> {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positive.setOnClickListener(button -> {
                dialog.dismiss();
                // Queues the URL with Aria, skipping its permission and occupied-path checks. The
                // save path joins the FileUtils root, the away string resource, and a name guessed
                // from the URL, Content-Disposition header and MIME type and then cleaned by
                // decodeFileName. DownActivity opens afterwards so progress is visible.
                Aria.download(context)
                        .load(url)
                        .ignoreCheckPermissions()
                        .ignoreFilePathOccupy()
                        .setExtendField(getIntent().getStringExtra(stringDecrypt("", 44)))
                        .setFilePath(FileUtils.getRootPath() + stringDecrypt("", 44) +
                                getString(R.string.away) + stringDecrypt("", 44) + decodeFileName(URLUtil.guessFileName(url, contentDisposition, mimetype)))
                        .create();
                startActivity(new Intent(context, DownActivity.class));

            });
            negative.setOnClickListener(button -> {
                dialog.dismiss();
                // Parsing the URI or starting the intent can throw, for example
                // ActivityNotFoundException when nothing handles it. The exception is only
                // printed, and the dialog stays dismissed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(stringDecrypt("", 44));
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // The copy action uses a listener object that carries the dialog and URL into
            // copyToClipboard.
            neutral.setOnClickListener(new CopyClickListener(dialog, url));
        });
        dialog.show();
        // Sets the window width after show to nine tenths of the screen. The integer division runs
        // first, so 1080 px gives 1080 / 10 * 9 = 972 px, and 1085 px also gives 972.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Percent-decodes the guessed name and keeps only the part after the last slash or backslash.
     * If decoding throws IllegalArgumentException on a malformed escape, the raw guess is used
     * instead. An empty, "." or ".." result falls back to the undecoded guess. Example:
     * "a%2F..%2Fb.pdf" decodes to "a/../b.pdf" and is cut to "b.pdf". "dir%2F" decodes to "dir/",
     * leaves an empty tail, and so returns "dir%2F".
     */
    private static String decodeFileName(String guessed) {
        String name;
        try {
            name = URLDecoder.decode(guessed);
        } catch (IllegalArgumentException e) {
            name = guessed;
        }
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return guessed;
        }
        return name;
    }

    /**
     * Dismisses the dialog first, then stores the URL as a plain-text clip and shows a short
     * toast. The view argument is not read.
     */
    private void copyToClipboard(AlertDialog dialog, String url, View view) {
        dialog.dismiss();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(stringDecrypt("", 44));
        ClipData clipData = ClipData.newPlainText(stringDecrypt("", 44), url);
        clipboard.setPrimaryClip(clipData);
        Toast.makeText(context, stringDecrypt("", 44), Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the dialog and URL captured when the dialog is shown, and forwards each click to
     * copyToClipboard on the enclosing activity.
     */
    private class CopyClickListener implements View.OnClickListener {
        private final AlertDialog dialog;
        private final String url;

        CopyClickListener(AlertDialog dialog, String url) {
            this.dialog = dialog;
            this.url = url;
        }

        public void onClick(View view) {
            BrowserActivity.this.copyToClipboard(this.dialog, this.url, view);
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Sets up a black status bar with light text and a transparent navigation bar. Navigation
     * icons are dark unless uiMode equals exactly UI_MODE_NIGHT_YES | UI_MODE_TYPE_NORMAL, which
     * is 0x20 | 0x01 = 0x21; any other night-mode combination still gets dark icons.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL))
                .init();
        binding.back.setOnClickListener(this::goBack);
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        binding.title.setText(getIntent().getStringExtra(stringDecrypt("", 44)));
        // AgentWeb fills binding.scroll, shows a progress indicator in the primary color and opens
        // other pages directly in the same view. The page title callback does not change the
        // toolbar, whose text comes from the intent extra set just above.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary))//自定义色颜
                .setWebChromeClient(mWebChromeClient)//设置WebChromeClient
                .setWebViewClient(mWebViewClient)//设置WebViewClient
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .interceptUnkownUrl()//拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra(stringDecrypt("", 44)));
        // Turns off over-scroll and routes downloads started by the page to showDownloadDialog.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator().getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> showDownloadDialog(url, userAgent, contentDisposition, mimetype, contentLength));
        // Each menu row is a map holding a label and an empty image string. The loop bound 3 must
        // match both arrays' lengths. The same label array goes to the click listener, so clicks
        // are matched by label.
        String[] grouptext = {stringDecrypt("", 44), stringDecrypt("", 44), stringDecrypt("", 44)};
        String[] groupimg = {"", "", ""};

        ArrayList<HashMap<String, Object>> group = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put(stringDecrypt("", 44), grouptext[i]);
            item.put(stringDecrypt("", 44), groupimg[i]);
            group.add(item);
        }
        SwitchListAdapter switchListAdapter = new SwitchListAdapter(group);
        switchListAdapter.setOnItemClickListener(new SwitchItemClickListener(this, grouptext));
        binding.switchRv.setAdapter(switchListAdapter);
        // Tapping the open menu's backdrop hides it, and tapping the icon card shows it.
        binding.switchLayout.setOnClickListener(this::hideSwitchLayout);
        binding.iconCard.setOnClickListener(this::showSwitchLayout);
        initData();
    }

    /**
     * Closes the menu with the same steps as hideSwitchLayout, then compares the clicked row's
     * label against the first two labels.
     */
    private void onSwitchItemClick(String[] grouptext, View view, final HashMap item, int position) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.iconCard);
        if (grouptext[0].equals(item.get(stringDecrypt("", 44)))) {
        }
        if (grouptext[1].equals(item.get(stringDecrypt("", 44)))) {
        }
    }

    /**
     * Casts the adapter's item to the map built in initActivity and forwards it. An item that is
     * not a HashMap would throw ClassCastException.
     */
    private class SwitchItemClickListener implements BaseAdapter.OnItemClickListener {
        private final BrowserActivity activity;
        private final String[] grouptext;

        SwitchItemClickListener(BrowserActivity browserActivity, String[] grouptext) {
            this.activity = browserActivity;
            this.grouptext = grouptext;
        }

        public void onItemClick(View view, Object data, int position) {
            HashMap item = (HashMap<String,Object>)data;
            this.activity.onSwitchItemClick(this.grouptext, view, item, position);
        }
    }

    private void hideSwitchLayout(View view) {
        binding.switchLayout.setVisibility(View.INVISIBLE);
        // Passes the cards to animateSwitch in the opposite order from showSwitchLayout.
        AppUtils.animateSwitch(binding.getRoot(), binding.switchCard, binding.iconCard);
    }

    private void showSwitchLayout(View view) {
        binding.switchLayout.setVisibility(View.VISIBLE);
        AppUtils.animateSwitch(binding.getRoot(), binding.iconCard, binding.switchCard);
    }

    /**
     * Reads str two characters at a time, using each character's position in hexString as a 4-bit
     * half of a byte. An odd trailing character is ignored. The first byte is XORed with a fixed
     * constant. Each later byte is XORed with the previous output byte and key z, where x = 44
     * gives z = 0x2C ^ 0x75 = 0x59. The bytes then become a String in the named charset. Any
     * exception is printed and an empty string is returned.
     */
    public static String stringDecrypt(java.lang.String str, int x) {
        try {
            String hexString = "";
            int i;
            int m;
            int n;
            byte w;
            int length = str.length() / 2;
            char[] hexChars = str.toCharArray();
            byte[] bArray = new byte[length];
            for (n = 0; n < length; n++) {
                m = n * 2;
                bArray[n] = (byte) (hexString.indexOf(hexChars[m]) << 4 | hexString.indexOf(hexChars[m + 1]));
            }
            byte z = (byte) (x ^ 0x75);
            w = (byte) (bArray[0] ^ 0xd);

            bArray[0] = w;
            for (i = 1; i < bArray.length; i++) {
                w = (byte) (w ^ bArray[i] ^ z);
                bArray[i] = w;
            }
            hexString = new String(bArray, "");
            return hexString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initData() {

    }

    /**
     * Goes back one page while WebView history exists, and finishes only from the first page.
     */
    @Override
    public void onBackPressed() {
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack(); // 返回前一个html
        } else {
            finish();
        }
    }
}

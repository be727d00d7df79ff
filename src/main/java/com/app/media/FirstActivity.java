/*
 * Splash screen that loads a remote configuration before the app continues. initActivity shows a
 * loading dialog and requests the first of six URLs; handleResponse decrypts and parses the body
 * into the shared static collections, then shows a splash image, texts and a countdown. When the
 * countdown reaches zero, the timer clicks materialbutton1 as if the user had tapped it. Failed
 * requests and failed parsing both raise tries: below MAX_TRIES a picker offers the other URLs,
 * and at MAX_TRIES finishAffinity closes the task. The static fields are replaced in place, so
 * code reading them elsewhere sees the latest configuration.
 */
package com.app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.media.base.BaseActivity;
import com.app.media.databinding.ActivityFirstBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import util.AppUtils;
import util.RequestCallback;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import crypto.CipherUtils;
import http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import listener.SplashImageClickListener;
import listener.SwitchButtonClickListener;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class FirstActivity extends BaseActivity<ActivityFirstBinding> {

    /**
     * Root map of the decrypted configuration, replaced as a whole by handleResponse. The
     * collections below are cut out of it by key.
     */
    public static HashMap<String, Object> config = new HashMap<>();
    public static HashMap<String, Object> download = new HashMap<>();
    public static ArrayList<HashMap<String, Object>> inform = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> fourItem = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> shortvideo_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> atlas_api = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> lanzou = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> app_top = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> banner = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> homeTools = new ArrayList<>();
    public static ArrayList<String> hotTools = new ArrayList<>();
    /**
     * Created by showLoadingDialog and dismissed on every callback path, so it must exist before
     * any request is made.
     */
    AlertDialog loadDialog;
    /**
     * Countdown in seconds; the default of 5 is overwritten from config before the timer is
     * scheduled.
     */
    public int duration = 5;
    /**
     * Cancelled when the countdown ends and in onDestroy. A java.util.Timer cannot be rescheduled
     * once cancelled, and a TimerTask can be scheduled only once.
     */
    public Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs tasks on its own background thread, so view updates must be posted to
            // the main thread.
            runOnUiThread(
                    () -> {
                        // With duration 3, the ticks show 2, then 1, then 0; the third tick
                        // cancels the timer and clicks the button, three seconds after scheduling.
                        --duration;
                        binding
                                .materialbutton1.setText(String.valueOf(duration));
                        if (duration < 1) {
                            timer.cancel();
                            // Goes through the same SwitchButtonClickListener that handleResponse
                            // installs, so an automatic skip and a user tap behave alike.
                            binding.materialbutton1.performClick();
                        }
                    });
        }
    };

    /**
     * Parallel to titles: titles[i] labels urls[i]. showRoutePicker reads the first six entries of
     * both arrays, and initActivity starts with urls[0].
     */
    private String[] urls = {stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11)};
    private String[] titles = {stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11), stringDecrypt("",11)};

    private void showLoadingDialog(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(stringDecrypt("",11));
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // printed and the dialog is still shown.
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDialog = new MaterialAlertDialogBuilder(context).create();
        View loadDialogView = View.inflate(context, R.layout.loading_dialog, null);
        loadDialog.setView(loadDialogView);
        loadDialog.setCancelable(false);
        loadDialog.show();
        // Window settings are applied after show(), so the dialog is already on screen when they
        // take effect.
        Objects.requireNonNull(loadDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor(stringDecrypt("",11))));
        WindowManager.LayoutParams layoutParams = loadDialog.getWindow().getAttributes();
        // Integer division happens first: a 1080 px wide screen gives 1080 / 5 * 3 = 648 px, and
        // the height uses the same width-based value, so the dialog is square.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 5 * 3;
        layoutParams.height = context.getResources().getDisplayMetrics().widthPixels / 5 * 3;
        layoutParams.dimAmount = 0.6f;
        loadDialog.getWindow().setAttributes(layoutParams);
        loadDialog.getWindow().setWindowAnimations(R.style.popupWindantion);
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the seed.
    public static String stringDecrypt(String encryptedText, int seed) {
        try {
            // Two hex characters make one byte; an odd trailing character is ignored.
            int length = encryptedText.length() / 2;
            final char[] temp = encryptedText.toCharArray();
            byte[] input = new byte[length];
            for (int i = 0; i < length; ++i) {
                int j = i * 2;
                // Each character's position in the lookup alphabet gives one nibble; the first is
                // shifted into the high half.
                int value = ("".indexOf(temp[j]) << 4 | "".indexOf(temp[j + 1]));
                input[i] = (byte) value;
            }
            // For seed 11 the key is 11 ^ 76 = 71.
            byte keyByte = (byte) (seed ^ 0x4c);
            byte firstByte = (byte) (input[0] ^ 0x69);
            input[0] = firstByte;
            for (int i = 1; i < length; ++i) {
                // Each output byte folds in the previous output byte, so every decoded byte
                // depends on all earlier ones.
                firstByte ^= (byte) (input[i] ^ keyByte);
                input[i] = firstByte;
            }
            return new String(input, (""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Same decoding as stringDecrypt, with a fixed key.
    private static String stringDecryptFixed(String encryptedText) {
        try {
            int length = encryptedText.length() / 2;
            final char[] temp = encryptedText.toCharArray();
            byte[] input = new byte[length];
            for (int i = 0; i < length; ++i) {
                int j = i * 2;
                int value = ("".indexOf(temp[j]) << 4 | "".indexOf(temp[j + 1]));
                input[i] = (byte) value;
            }
            // Unlike stringDecrypt, both the key and the first-byte mask are constants rather than
            // seed-derived.
            byte keyByte = (byte) 116;
            byte firstByte = (byte) (input[0] ^ 0x57);
            input[0] = firstByte;
            for (int i = 1; i < length; ++i) {
                firstByte ^= (byte) (input[i] ^ keyByte);
                input[i] = firstByte;
            }
            return new String(input, (""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBarMarginTop(binding.materialbutton1);
        immersionBar.statusBarColor(android.R.color.transparent);
        immersionBar.transparentNavigationBar();
        // Dark status icons are used unless uiMode equals exactly night plus normal type; any
        // extra mode bits make the comparison fail and select dark icons.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));
        immersionBar.init();
        AppUtils.setCornerRadius(context, binding.cardOne, 18, 18, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        // The dialog must be shown before the request, since every callback dismisses loadDialog.
        showLoadingDialog(context);
        makeHttpRequest(urls[0]);
    }

    public void makeHttpRequest(String url) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int code, Object body) {
                handleResponse((String) body);
            }

            @Override
            public void onFailure() {
                // tries is the activity's field. After the first failure it is 1, so the picker
                // preselects the second route.
                ++tries;
                if (tries >= MAX_TRIES) {
                    loadDialog.dismiss();
                    // Six failures close this activity and every activity below it in the task.
                    finishAffinity();
                } else {
                    loadDialog.dismiss();
                    showRoutePicker(tries);
                }
            }

            public void handleResponse(String response) {
                loadDialog.dismiss();
                Gson gson = new Gson();
                try {
                    HashMap<String, Object> map;
                    // Two body formats are accepted. If the marker is present, the cipher text
                    // sits three JSON levels deep; otherwise the whole trimmed body is cipher
                    // text.
                    if (response.contains(stringDecryptFixed(""))) {
                        // Each level is serialized back to JSON and parsed again with a typed
                        // token, so the next get works on a proper map.
                        Type typeToken = new ObjectMapTypeToken().getType();
                        HashMap<String, Object> configMap = gson.fromJson(response, typeToken);
                        String configJson = gson.toJson(configMap.get(stringDecryptFixed("")));
                        Type appMapType = new AppMapTypeToken().getType();
                        HashMap<String, Object> appConfigMap = gson.fromJson(configJson, appMapType);
                        String hashMapJson = gson.toJson(appConfigMap.get(stringDecryptFixed("")));
                        Type hashMapType = new HashMapTypeToken().getType();
                        HashMap<String, Object> hashMapConfig = gson.fromJson(hashMapJson, hashMapType);
                        String decryptedData = CipherUtils.decrypt(String.valueOf(hashMapConfig.get(stringDecryptFixed(""))), stringDecryptFixed(""), stringDecryptFixed(""));
                        Type itemMapType = new ItemMapTypeToken().getType();
                        map = gson.fromJson(decryptedData, itemMapType);
                    } else {
                        // Surrounding whitespace or newlines would otherwise be passed into
                        // decryption.
                        response = response.trim();
                        String decryptedData = CipherUtils.decrypt(response, stringDecryptFixed(""), stringDecryptFixed(""));
                        Type decryptedMapType = new MapTypeToken().getType();
                        map = gson.fromJson(decryptedData, decryptedMapType);
                    }

                    // config is replaced before the lists are parsed, so an exception further down
                    // leaves a new config beside older list values.
                    config = map;
                    Type informType = new SearchListTypeToken().getType();
                    // Gson.toJson(null) gives "null", which parses back to null, so a missing key
                    // sets the list to null rather than empty.
                    inform = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), informType);
                    Type downloadType = new AtlasMapTypeToken().getType();
                    download = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), downloadType);
                    Type listType = new ListMapTypeToken().getType();
                    fourItem = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), listType);
                    Type bannerType = new ShortVideoListTypeToken().getType();
                    banner = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), bannerType);
                    Type atlasApiType = new ArrayListMapTypeToken().getType();
                    atlas_api = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), atlasApiType);
                    Type folderType = new FolderListTypeToken().getType();
                    lanzou = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), folderType);
                    Type arrayType = new ArrayListMapTypeToken().getType();
                    homeTools = gson.fromJson(gson.toJson(config.get(stringDecryptFixed(""))), arrayType);
                    // Animates the layout changes caused by the image and text updates below over
                    // 400 ms.
                    AutoTransition transition = new AutoTransition();
                    transition.setDuration(400);
                    TransitionManager.beginDelayedTransition(binding.getRoot(), transition);
                    Glide.with(context)
                            .load(String.valueOf(config.get(stringDecryptFixed(""))))
                            .centerCrop()
                            .priority(Priority.IMMEDIATE)
                            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(binding.image);
                    binding.image.setOnClickListener(new SplashImageClickListener());
                    binding.name.setText(String.valueOf(config.get(stringDecryptFixed(""))));
                    binding.date.setText(String.valueOf(config.get(stringDecryptFixed(""))));
                    // The value must be a plain integer string; anything else throws
                    // NumberFormatException, which the catch treats as a failed try.
                    duration = Integer.parseInt(String.valueOf(config.get(stringDecryptFixed(""))));
                    // The first tick comes one second after scheduling, then one every second.
                    timer.schedule(timerTask, 1000, 1000);
                    binding.materialbutton1.setOnClickListener(new SwitchButtonClickListener(1, FirstActivity.this));
                } catch (JsonSyntaxException | NumberFormatException | NullPointerException |
                         UnsupportedEncodingException e) {
                    e.printStackTrace();
                    ++tries;
                    if (tries >= MAX_TRIES) {
                        loadDialog.dismiss();
                        finishAffinity();
                    } else {
                        loadDialog.dismiss();
                        showRoutePicker(tries);
                    }
                }
            }
        });
    }

    /**
     * Equals the number of routes offered by showRoutePicker.
     */
    private final int MAX_TRIES = 6;
    /**
     * Counts failures, but showRoutePicker also sets it to the chosen index. Picking index 4
     * leaves two more failures before the limit of 6.
     */
    int tries = 0;

    /**
     * checkedItem preselects a route. The positive button retries the selected URL and the
     * negative button quits.
     */
    final void showRoutePicker(int checkedItem) {
        String[] askTitles = new String[6];
        String[] askUrls = new String[6];
        for (int i = 0; i < 6; ++i) {
            askTitles[i] = titles[i];
            askUrls[i] = urls[i];
        }
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setPositiveButton(stringDecrypt("",11), (dialog, which) -> {
                    // INVALID_POSITION means nothing is selected, which happens when checkedItem
                    // was outside the list; the dialog then closes without a new request.
                    int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    if (pos != ListView.INVALID_POSITION) {
                        makeHttpRequest(askUrls[pos]);
                        tries = pos;
                    }
                })
                .setNegativeButton(stringDecrypt("",11), (dialog, which) -> finishAffinity())
                .setSingleChoiceItems(askTitles, checkedItem, null).setCancelable(false).create();
        alertDialog.setTitle(stringDecrypt("",11));
        alertDialog.show();
        Window window = alertDialog.getWindow();
        Objects.requireNonNull(window);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 90% of screen width: 1080 px gives 1080 / 10 * 9 = 972 px.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels / 10 * 9;
        alertDialog.getWindow().setAttributes(layoutParams);
        alertDialog.getWindow().setWindowAnimations(R.style.popupWindantion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot click a button on a destroyed activity.
        timer.cancel();
    }
}

/*
 * Shows a paged, pull-to-refresh list of songs for a keyword and plays a chosen song in a
 * bottom-sheet player. A refresh resets the page to zero and installs a new adapter built from the
 * parsed response. Load-more increments the page, appends to listmap and notifies the adapter
 * already on the RecyclerView, so a refresh has to have run first. playMusic fetches a song's play
 * data, opens the dialog and hands the stream to the one MediaPlayer created in onInitView. The
 * handler and runnable move the slider from that player once a second, and onDestroyView stops the
 * loop and releases the player.
 */
package com.app.applist.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.lsjrjknb.adapter.MusicOneAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.R;
import com.app.media.databinding.DialogMusicPlayBinding;
import com.app.media.databinding.FragmentMusicOneBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import listener.SongClickListener;
import listener.SwitchButtonClickListener;
import player.PlayerCompletionListener;
import player.PlayerDismissListener;
import player.PlayerPreparedListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import ui.PlayerSheetShowListener;
import util.AppUtils;
import util.RequestCallback;

public class MusicOneFragment extends BaseFragment<FragmentMusicOneBinding> {

    /**
     * Rows of the current list. Each refresh replaces this list, and each load-more page is
     * appended to it.
     */
    ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> morelistmap = new ArrayList<>();
    /**
     * Zero-based page number sent in the URL. A failed load-more steps it back so the same page is
     * requested again.
     */
    private int pageIndex = 0;
    private String keyword;

    /**
     * Leaves keyword null, and string concatenation then puts the text "null" into request URLs
     * until refresh(String) sets a keyword.
     */
    public MusicOneFragment() {
        this(null);
    }

    public MusicOneFragment(String keyword) {
       this.keyword = keyword;
    }

    @Override
    public void lazyLoad() {
        // Triggers the refresh listener registered in onInitView, which runs refreshList.
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentMusicOneBinding binding, FragmentActivity activity) {
        // A very large cache keeps item views from being recycled. Load-more later lowers it to
        // the list size.
        binding.rv.setItemViewCacheSize(9999);
        // The player is created once here and reused for every song played from this fragment.
        mediaPlayer = new MediaPlayer();
        binding.srl.setOnRefreshListener(refreshLayout -> refreshList(binding, refreshLayout));
        binding.srl.setOnLoadMoreListener(refreshLayout -> loadMoreList(binding, refreshLayout));
    }

    private void refreshList(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        pageIndex = 0;
        HttpRequest request = new HttpRequest();
        // The URL is three decoded pieces with the page number and keyword placed between them.
        request.url = stringDecrypt("", 76) + pageIndex + stringDecrypt("", 76) + keyword + stringDecrypt("", 76);
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int code, Object body) {
                String data = (String) body;
                // The spinner is stopped before parsing, so it ends even when the body fails to
                // parse.
                binding.getRoot().finishRefresh(true);
                try {
                    HashMap<String, Object> map = new Gson().fromJson(data, new MapTypeToken().getType());
                    // The response is parsed as a map, and one field of it is serialised and
                    // parsed again to get a typed list of row maps.
                    listmap = new Gson().fromJson(new Gson().toJson(map.get(decodeText(""))), new MapListTypeToken().getType());
                    TransitionManager.beginDelayedTransition(binding.rv, new AutoTransition());
                    // A new adapter on every refresh drops the earlier rows and their scroll
                    // position.
                    MusicOneAdapter adapter = new MusicOneAdapter(listmap);
                    adapter.setOnItemClickListener(new SongClickListener(new SongList(MusicOneFragment.this)));
                    binding.rv.setAdapter(adapter);
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Each two-character pair becomes one byte: the first character's position in a lookup
            // alphabet gives the high four bits, and the second gives the low four bits. Any odd
            // trailing character is ignored.
            public static String decodeText(String str) {
                try {
                    int length = str.length() / 2;
                    char[] toCharArray = str.toCharArray();
                    byte[] bArr = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int i2 = i * 2;
                        bArr[i] = (byte) (("".indexOf(toCharArray[i2]) << 4) | "".indexOf(toCharArray[i2 + 1]));
                    }
                    byte b = (byte) 122;
                    // The first byte is XORed with 1 and seeds the chain.
                    byte b2 = (byte) (1 ^ bArr[0]);
                    bArr[0] = b2;
                    for (int i3 = 1; i3 < length; i3++) {
                        // Each later byte is XORed with the previous decoded byte and then with
                        // 122, so every output byte depends on all bytes before it.
                        byte b3 = (byte) (b2 ^ bArr[i3]);
                        b2 = (byte) (b3 ^ b);
                        bArr[i3] = b2;
                    }
                    return new String(bArr, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onError() {
                binding.getRoot().finishRefresh(false);
            }
        });
    }

    private void loadMoreList(FragmentMusicOneBinding binding, RefreshLayout refreshLayout) {
        // The page is advanced before the request, and onError undoes this.
        pageIndex += 1;
        HttpRequest request = new HttpRequest();
        request.url = stringDecrypt("", 76) + pageIndex + stringDecrypt("", 76) + keyword + stringDecrypt("", 76);
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int code, Object body) {
                String data = (String) body;
                binding.getRoot().finishLoadMore(true);
                try {
                    HashMap<String, Object> map = new Gson().fromJson(data, new MapTypeToken().getType());
                    // The list field is read under a key from decodeKey, and the response is
                    // parsed the same way as in refresh.
                    morelistmap = new Gson().fromJson(new Gson().toJson(map.get(decodeKey())), new MapListTypeToken().getType());
                    listmap.addAll(morelistmap);
                    binding.rv.setItemViewCacheSize(listmap.size());
                    // The insert starts at the old size. For example, 20 rows plus 10 new gives
                    // size 30, and rows 20 to 29 are reported as inserted.
                    Objects.requireNonNull(binding.rv.getAdapter()).notifyItemRangeInserted((listmap.size() - morelistmap.size()), morelistmap.size());
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Reads seven byte pairs from its built-in text. The first byte is XORed with 6, and
            // each later byte is chained with the previous one and XORed with 1.
            public static String decodeKey() {
                try {
                    char[] toCharArray = "".toCharArray();
                    byte[] bArr = new byte[7];
                    for (int i = 0; i < 7; i++) {
                        int i2 = i * 2;
                        bArr[i] = (byte) (("".indexOf(toCharArray[i2]) << 4) | "".indexOf(toCharArray[i2 + 1]));
                    }
                    byte b = bArr[0];
                    byte b2 = (byte) 1;
                    byte b3 = (byte) (6 ^ b);
                    bArr[0] = b3;
                    for (int i3 = 1; i3 < 7; i3++) {
                        byte b4 = (byte) (b3 ^ bArr[i3]);
                        b3 = (byte) (b4 ^ b2);
                        bArr[i3] = b3;
                    }
                    return new String(bArr, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onError() {
                // Steps back the page that did not arrive, so the next load-more asks for it
                // again.
                pageIndex -= 1;
                binding.getRoot().finishLoadMore(false);
            }
        });
    }

    /**
     * Treats time as milliseconds from the epoch and formats it with a decoded pattern in the
     * default time zone and locale.
     */
    public final String formatTime(int time) {
        Date date = new Date(time);
        return new SimpleDateFormat(stringDecrypt("", 76)).format(date);
    }

    /**
     * While false, ticks leave the slider value alone.
     */
    public boolean seekEnabled = true;
    public MediaPlayer mediaPlayer;
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The slider is moved only while playing, but the runnable reposts itself either way.
            // The loop therefore keeps running until onDestroyView removes it.
            if (mediaPlayer.isPlaying()) {
                int curPos = mediaPlayer.getCurrentPosition();
                if (seekEnabled) {
                    // The slider takes the position in milliseconds, matching getCurrentPosition.
                    seekBar.setValue(curPos);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };
    public Slider seekBar;

    final void playMusic(HashMap<String, Object> item) {
        HttpRequest request = new HttpRequest();
        // The play URL puts a field of the clicked row between two decoded pieces.
        request.url = stringDecrypt("", 76) + item.get(stringDecrypt("", 76)) + stringDecrypt("", 76);
        // One header carries the device's default WebView user agent, and the next carries a
        // decoded prefix followed by the keyword.
        request.addHeader(stringDecrypt("", 76), WebSettings.getDefaultUserAgent(context));
        request.addHeader(stringDecrypt("", 76), stringDecrypt("", 76) + keyword);
        request.enqueue(new RequestCallback(1) {
            @Override
            public void onSuccess(int code, Object body) {
                String playData = (String) body;
                // The loading dialog is dismissed on success here and on failure in onError.
                AppUtils.loadingDialog.dismiss();
                try {
                    HashMap<String, Object> map = new Gson().fromJson(playData, new MapTypeToken().getType());

                    // Each play builds a new dialog and binding. Its dismiss listener receives
                    // this fragment.
                    DialogMusicPlayBinding binding = DialogMusicPlayBinding.inflate(LayoutInflater.from(context));
                    final BottomSheetDialog dialog;
                    dialog = new BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme);
                    dialog.setContentView(binding.getRoot());
                    dialog.setOnShowListener(new PlayerSheetShowListener(MusicOneFragment.this, dialog, binding));
                    dialog.setOnDismissListener(new PlayerDismissListener(MusicOneFragment.this));
                    dialog.show();
                    dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    AppUtils.setCornerRadius(context, binding.getRoot(), 24, 24, 0, 0);
                    binding.title.setText(String.valueOf(item.get(decodeText(""))));
                    binding.subTitle.setText(String.valueOf(item.get(decodeText(""))));

                    // From here on the runnable writes to the slider of this newest dialog.
                    seekBar = binding.seekbar;
                    try {
                        // Reset returns the player to idle, which setDataSource requires even if
                        // an earlier song is still playing.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(String.valueOf(map.get(decodeText(""))));
                        // Preparation runs asynchronously, and PlayerPreparedListener receives the
                        // ready event for this fragment.
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(MusicOneFragment.this));
                        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(dialog));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    binding.button1.setOnClickListener(new SwitchButtonClickListener(4, dialog));
                } catch (JsonSyntaxException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Same pairing and chaining as the list decoder, but the first byte is XORed with 2
            // and the chain constant is 70.
            public static String decodeText(String str) {
                try {
                    int length = str.length() / 2;
                    char[] toCharArray = str.toCharArray();
                    byte[] bArr = new byte[length];
                    for (int i = 0; i < length; i++) {
                        int i2 = i * 2;
                        bArr[i] = (byte) (("".indexOf(toCharArray[i2]) << 4) | "".indexOf(toCharArray[i2 + 1]));
                    }
                    byte b = (byte) 70;
                    byte b2 = (byte) (bArr[0] ^ 2);
                    bArr[0] = b2;
                    for (int i3 = 1; i3 < length; i3++) {
                        byte b3 = (byte) (b2 ^ bArr[i3]);
                        b2 = (byte) (b3 ^ b);
                        bArr[i3] = b2;
                    }
                    return new String(bArr, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onError() {
                AppUtils.loadingDialog.dismiss();
            }
        });
    }

    // Decodes a hex-encoded, XOR-chained string; returns "" on failure.
    public static String stringDecrypt(String str, int i) {
        // With i = 76, the chain key is 76 XOR 69 = 9, and the first byte is XORed with 29.
        try {
            int length = str.length() / 2;
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                bArr[i2] = (byte) (("").indexOf(toCharArray[i3]) << 4 | "".indexOf(toCharArray[i3 + 1]));
            }
            byte b = (byte) (i ^ 69);
            byte b2 = (byte) (bArr[0] ^ 29);
            bArr[0] = b2;
            for (int i4 = 1; i4 < length; i4++) {
                byte b3 = (byte) (b2 ^ bArr[i4]);
                b2 = (byte) (b3 ^ b);
                bArr[i4] = b2;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks are removed before the player is released, so no pending tick calls isPlaying
        // on a released player.
        handler.removeCallbacks(runnable);
        mediaPlayer.release();
    }

    /**
     * Swaps in a new keyword and starts a refresh, which also resets pageIndex to zero.
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        binding.srl.autoRefresh();
    }
}

/*
 * Shows a header from the shared FirstActivity.config map and a list of FirstActivity.inform
 * entries. Tapping an entry either opens it in BrowserActivity with two extras copied from the
 * item, or passes a parsed URI to another app through an implicit intent. The icon card sends a
 * config value through a system chooser. Every map key, action and type string comes from
 * stringDecrypt with key 43.
 */
package com.app.applist.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.app.media.BrowserActivity;
import com.app.media.FirstActivity;
import com.app.lsjrjknb.adapter.InformListAdapter;
import com.app.applist.base.BaseAdapter;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentThreeBinding;
import com.just.agentweb.AgentWeb;

import java.util.HashMap;

import util.AppUtils;

public class ThreeFragment extends BaseFragment<FragmentThreeBinding> {

    public AgentWeb mAgentWeb;

    @Override
    public void lazyLoad() {

        // Any exception while building the adapter is printed, and the list keeps whatever adapter
        // it already had.
        try {
            TransitionManager.beginDelayedTransition(binding.getRoot(), new AutoTransition());
            BaseAdapter adapter = new InformListAdapter(FirstActivity.inform);
            adapter.setOnItemClickListener((view, item, position) -> onItemClick(view, item, position));
            binding.rv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentThreeBinding binding, FragmentActivity activity) {

        // String.valueOf turns a missing config entry into the text "null" instead of throwing.
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 43))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 43))));
        AppUtils.setCornerRadius(context, binding.cardOne, 12, 12, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        binding.iconCard.setOnClickListener(view -> onIconClick(view));

    }

    private void onItemClick(View view, HashMap<String, Object> item, int position) {
        // String.valueOf makes a missing field read as "null", which does not match the decoded
        // constant and so takes the external-app branch.
        if (String.valueOf(item.get(stringDecrypt("", 43))).equals(stringDecrypt("", 43))) {
            Intent intent = new Intent(view.getContext(), BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 43), String.valueOf(item.get(stringDecrypt("", 43))));
            intent.putExtra(stringDecrypt("", 43), String.valueOf(item.get(stringDecrypt("", 43))));
            startActivity(intent);
        } else {
            // An entry whose field does not match is treated as a URI and handed to whichever app
            // handles the decoded action.
            Uri uri = Uri.parse(String.valueOf(item.get(stringDecrypt("", 43))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 43));
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void onIconClick(View view) {
        Intent intent = new Intent();
        intent.setAction(stringDecrypt("", 43));
        intent.putExtra(stringDecrypt("", 43), String.valueOf(FirstActivity.config.get(stringDecrypt("", 43))));
        intent.setType(stringDecrypt("", 43));
        // Wrapping the intent in a chooser makes the system ask for a target each time instead of
        // using a default app.
        startActivity(Intent.createChooser(intent, stringDecrypt("", 43)));
    }

    // Decodes a hex-encoded string that was obfuscated with a chained XOR.
    public static String stringDecrypt(String input, int key) {
        // Same two-characters-per-byte and chained decoding as StickerFragment.stringDecrypt, with
        // the constants 94 and 18; failures return an empty string.
        try {
            int len = input.length() / 2;
            char[] c_array = input.toCharArray();
            byte[] bytes = new byte[len];
            String outstr;
            for (int i = 0; i < len; i++) {
                int high = ("".indexOf(c_array[i * 2])) << 4;
                bytes[i] = (byte) ("".indexOf(c_array[i * 2 + 1]) | high);
            }
            byte k = (byte) (key ^ 94);
            byte a = (byte) (bytes[0] ^ 18);
            bytes[0] = a;
            for (int i = 1; i < len; i++) {
                a = (byte) (a ^ bytes[i] ^ k);
                bytes[i] = a;
            }
            outstr = new String(bytes, "");
            return outstr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

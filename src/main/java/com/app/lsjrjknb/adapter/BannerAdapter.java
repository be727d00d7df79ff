/*
 * Feeds BannerItem objects into a BaseBannerAdapter. bindData loads each item's image with Glide,
 * sets its title and attaches a BannerClickListener to the card. openLink builds an Intent whose
 * action comes from stringDecrypt and whose data is the item's link, then starts it from the
 * clicked view's context; onBannerClick simply forwards to it.
 */
package com.app.lsjrjknb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.app.media.R;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import listener.BannerClickListener;

import model.BannerItem;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class BannerAdapter extends BaseBannerAdapter<BannerItem> {

    public static void onBannerClick(BannerItem item, View view) {
        openLink(item, view);
    }

    private static void openLink(BannerItem item, View view) {
        Intent webIntent = new Intent();
        // For key 95 the chain key is 0x5F ^ 0x7B, which is 0x24 (36).
        webIntent.setAction(stringDecrypt("", 95));
        webIntent.setData(Uri.parse(item.link));
        // startActivity throws ActivityNotFoundException when nothing handles the intent, and it
        // is not caught here.
        view.getContext().startActivity(webIntent);
    }

    // Decodes a hex-encoded, xor-chained string with the given key
    public static String stringDecrypt(String sEncoded, int key) {
        try {
            String sNotes = "";
            int len = sEncoded.length();
            byte[] sEncodedBytes = new byte[len / 2];
            for (int i = 0; i < len / 2; i++) {
                sEncodedBytes[i] = (byte) (sNotes.indexOf(sEncoded.charAt(i * 2)) << 4 | sNotes.indexOf(sEncoded.charAt(i * 2 + 1)));
            }
            byte[] out = sEncodedBytes;
            int bLength = out.length;
            byte bKey = (byte) (key ^ 123);
            byte bytes = (byte) (out[0] ^ 80);
            out[0] = bytes;
            for (int i = 1; i < bLength; i++) {
                bytes = (byte) (bytes ^ out[i] ^ bKey);
                out[i] = bytes;
            }
            // Unlike the other adapters' copies, the decoded bytes are read as UTF-8.
            return new String(out, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every page uses the same layout whatever its view type.
        return R.layout.item_banner;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        MaterialCardView materialCard = holder.findViewById(R.id.banner_card);
        AppCompatImageView imageView = holder.findViewById(R.id.banner_image);
        AppCompatTextView title = holder.findViewById(R.id.title);
        // Integer.MIN_VALUE is Glide's original-size value, so the image is fetched at full
        // resolution and faded in over 300 ms.
        Glide.with(imageView).load(data.imageUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(imageView);
        title.setText(data.title);
        // A new listener is set on each bind, so a reused card opens the link of the item now
        // shown rather than an earlier one.
        materialCard.setOnClickListener(new BannerClickListener(data));
    }
}

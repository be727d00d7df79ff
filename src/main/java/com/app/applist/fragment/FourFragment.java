/*
 * Fills a settings-style screen from the static maps FirstActivity.config and
 * FirstActivity.fourItem, and wires each view's click to a private handler. The four item handlers
 * each read one entry of fourItem (indexes 0 to 3). Each either opens BrowserActivity with two
 * extras or sends an implicit intent built from a parsed Uri. Share and contact send chooser
 * intents built from config values, and the update check shows a loading indicator that a
 * background task later handles. Every map key and intent string is produced by stringDecrypt at
 * the moment of use, and public static on* methods let outside code trigger the private handlers.
 */
package com.app.applist.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.media.BrowserActivity;
import com.app.media.DownActivity;
import com.app.media.FirstActivity;
import com.app.applist.base.BaseFragment;
import com.app.media.databinding.FragmentFourBinding;

import util.AppUtils;
import util.ContextTask;
import util.DismissLoadingTask;

public class FourFragment extends BaseFragment<FragmentFourBinding> {

    /**
     * Works on the entry at index 2. If one of its fields equals a constant, it opens
     * BrowserActivity inside the app with two fields as extras; otherwise it parses a field as a
     * Uri and hands it to the system with an action set. Only ActivityNotFoundException on the
     * implicit branch is caught, so a list shorter than three entries throws to the click caller.
     * String.valueOf turns a missing value into the text "null", which fails the comparison and is
     * then parsed as the Uri.
     */
    private void handleItemThreeClick(View view) {
        if (String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))).equals(stringDecrypt("", 46))) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))));
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))));
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 46));
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Set by handleCheckUpdateClick from the package manager; it stays null until the first update
     * check.
     */
    public String versionName;
    /**
     * Builds a two-stop gradient running from the top-left to the bottom-right corner and replaces
     * the view's background. Color.parseColor accepts forms such as "#RRGGBB" and throws
     * IllegalArgumentException for text it cannot parse, which is not caught here.
     */
    private void setGradientDrawable(View view, String startColor, String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        view.setBackground(drawable);
    }
    /**
     * Opens DownActivity with no extras; onInitView wires this to the icon card.
     */
    private void handleDownloadClick(View view) {
        Intent intent = new Intent(context, DownActivity.class);
        startActivity(intent);
    }
    /**
     * Has the same shape as handleShareClick: an action, one text extra read from config, and a
     * MIME type. These are wrapped in createChooser so the user picks the receiving app on every
     * click.
     */
    private void handleContactClick(View view) {
        Intent intentShare = new Intent();
        intentShare.setAction(stringDecrypt("", 46));
        intentShare.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        intentShare.setType(stringDecrypt("", 46));
        startActivity(Intent.createChooser(intentShare, stringDecrypt("", 46)));
    }
    /**
     * The config value is passed through String.valueOf, so a missing key shares the text "null"
     * rather than failing.
     */
    private void handleShareClick(View view) {
        Intent intentShare = new Intent();
        intentShare.setAction(stringDecrypt("", 46));
        intentShare.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        intentShare.setType(stringDecrypt("", 46));
        startActivity(Intent.createChooser(intentShare, stringDecrypt("", 46)));
    }
    /**
     * Same branching as handleItemThreeClick, applied to the entry at index 0.
     */
    private void handleItemOneClick(View view) {
        if (String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))).equals(stringDecrypt("", 46))) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))));
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))));
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 46));
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same branching for index 3, but the whole body is inside a catch of Exception. A missing
     * fourth entry, a null map or an unhandled implicit intent is printed and the click does
     * nothing, instead of propagating as with the other three items.
     */
    private void handleItemFourClick(View view) {try {
        if (String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))).equals(stringDecrypt("", 46))) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))));
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))));
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 46));
            intent.setData(uri);
            startActivity(intent);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }}
    /**
     * Same branching as handleItemThreeClick, applied to the entry at index 1.
     */
    private void handleItemTwoClick(View view) {
        if (String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))).equals(stringDecrypt("", 46))) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))));
            intent.putExtra(stringDecrypt("", 46), String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))));
            startActivity(intent);
        } else {
            Uri uri = Uri.parse(String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))));
            Intent intent = new Intent();
            intent.setAction(stringDecrypt("", 46));
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads this app's own version name with flags 0. A lookup failure is rethrown unchecked, so
     * in that case the loading indicator is never shown. Otherwise it shows loading on the calling
     * thread and starts a new thread running DismissLoadingTask over a ContextTask built from the
     * same context.
     */
    private void handleCheckUpdateClick(View view) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AppUtils.showLoading(context);
        ContextTask contextTask = new ContextTask(context);

        new Thread(new DismissLoadingTask(contextTask)).start();
    }


    /**
     * Nothing is deferred here; all binding happens in onInitView.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentFourBinding binding, FragmentActivity activity) {
        // Each text comes from one config value; a missing key shows the literal text "null".
        binding.title.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        binding.subtitle.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        binding.name.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        binding.content.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        binding.size.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 46))));
        // The first card gets 12 for the first two values and 0 for the last two, and the second
        // card gets 24 for all four; what each position means is defined by
        // AppUtils.setCornerRadius.
        AppUtils.setCornerRadius(context, binding.cardOne, 12, 12, 0, 0);
        AppUtils.setCornerRadius(context, binding.cardTwo, 24, 24, 24, 24);
        binding.one.setOnClickListener(v -> {
            handleCheckUpdateClick(v);
        });
        binding.two.setOnClickListener(v -> {
            handleShareClick(v);
        });
        binding.three.setOnClickListener(v -> {
            handleContactClick(v);
        });

        // The four items are bound in order inside one try. For example, if fourItem holds only
        // two entries, items one and two get text and listeners, the read of index 2 throws
        // IndexOutOfBoundsException, and items three and four stay blank and unclickable.
        try {binding.oneName.setText(String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))));
            binding.oneContent.setText(String.valueOf(FirstActivity.fourItem.get(0).get(stringDecrypt("", 46))));
            binding.itemOne.setOnClickListener(v -> {
                handleItemOneClick(v);
            });
            binding.twoName.setText(String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))));
            binding.twoContent.setText(String.valueOf(FirstActivity.fourItem.get(1).get(stringDecrypt("", 46))));
            binding.itemTwo.setOnClickListener(v -> {
                handleItemTwoClick(v);
            });
            binding.threeName.setText(String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))));
            binding.threeContent.setText(String.valueOf(FirstActivity.fourItem.get(2).get(stringDecrypt("", 46))));
            binding.itemThree.setOnClickListener(v -> {
                handleItemThreeClick(v);
            });
            binding.fourName.setText(String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))));
            binding.fourContent.setText(String.valueOf(FirstActivity.fourItem.get(3).get(stringDecrypt("", 46))));
            binding.itemFour.setOnClickListener(v -> {
                handleItemFourClick(v);
            });
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
        // Set after the catch, so the icon card is wired even when fourItem is short or null.
        binding.iconCard.setOnClickListener(v -> {
            handleDownloadClick(v);
        });
    }

    /**
     * Reads the input as pairs of characters. Each pair becomes one byte, whose high and low
     * nibbles are the positions of the two characters in a lookup string; for example, positions 3
     * and 10 give 0x3A. The bytes are then unchained with XOR and turned into text. Any exception
     * along the way is printed, and the method returns an empty string instead.
     */
    public static String stringDecrypt(String input, int key) {
        try {
            String decrypted = "";
            int newStrLen = input.length() / 2;
            char[] newStrChars = input.toCharArray();
            byte[] newStrBytesRawData = new byte[newStrLen];
            for (int i = 0; i < newStrLen; ++i) {
                int offset = 2 * i;
                int trueVal1 = "".indexOf(newStrChars[offset]) << 4;
                int trueVal2 = "".indexOf(newStrChars[offset + 1]);
                newStrBytesRawData[i] = (byte) (trueVal1 | trueVal2);
            }

            // 做异或计算
            byte pwd = (byte) (key ^ 0x72);
            // pwd is key XOR 0x72, which gives 0x5C for key 46. The first byte is XORed with 0x7e,
            // and each later byte is XORed with pwd and with the previous decoded byte, so bytes
            // must be decoded strictly in order.
            byte prePwd = (byte) (newStrBytesRawData[0] ^ 0x7e);
            newStrBytesRawData[0] = prePwd;
            for (int i = 1; i < newStrLen; ++i) {
                prePwd = (byte) (newStrBytesRawData[i] ^ pwd ^ prePwd);
                newStrBytesRawData[i] = prePwd;
            }

            // The decoded bytes are turned into text with the named charset; a lookup failure
            // lands in the catch below.
            decrypted = new String(newStrBytesRawData, "");
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static forwarders that let code holding a FourFragment run its private click handlers, with
     * the same behavior and exceptions as a direct click.
     */
    public static void onItemThreeClick(FourFragment fragment, View v) {
        fragment.handleItemThreeClick(v);
    }

    public static void onItemFourClick(FourFragment fragment, View v) {
        fragment.handleItemFourClick(v);
    }

    public static void onDownloadClick(FourFragment fragment, View v) {
        fragment.handleDownloadClick(v);
    }

    public static void onItemOneClick(FourFragment fragment, View v) {
        fragment.handleItemOneClick(v);
    }

    public static void onCheckUpdateClick(FourFragment fragment, View v) {
        fragment.handleCheckUpdateClick(v);
    }

    public static void onContactClick(FourFragment fragment, View v) {
        fragment.handleContactClick(v);
    }

    public static void onItemTwoClick(FourFragment fragment, View v) {
        fragment.handleItemTwoClick(v);
    }

    public static void onShareClick(FourFragment fragment, View v) {
        fragment.handleShareClick(v);
    }
}

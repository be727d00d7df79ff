/*
 * Installs the copy action when the dialog is shown, because the dialog's buttons exist only from
 * then on. Clicking copies the full text to the clipboard and closes the dialog.
 */
package handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

// ShortVideoActivity's response dialog: its positive button copies the text and closes it.
public class CopyTextShowListener implements DialogInterface.OnShowListener {
    private final AlertDialog dialog;
    private final AppCompatActivity context;
    private final String text;

    public CopyTextShowListener(AlertDialog dialog, AppCompatActivity context, String text) {
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface d) {
        // A listener set on the button itself replaces the dialog's own click handling, so the
        // dialog closes only through dismiss below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is empty; the clip holds the whole response text.
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            dialog.dismiss();
        });
    }
}

/*
 * Opens, through an ACTION_VIEW intent, the link stored in FirstActivity's static config map under
 * a decrypted key.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.media.FirstActivity;

// FirstActivity's splash image: opens the link the config gives for it.
public class SplashImageClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every exception from building or starting the intent is caught and logged, so a tap on
        // the splash image cannot crash the screen.
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.valueOf(FirstActivity.config.get(FirstActivity.stringDecrypt("", 11))))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

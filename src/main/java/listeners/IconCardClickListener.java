package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.media.FirstActivity;

import util.RequestCallback;

// FirstActivity's splash image (case 2): opens the link the config gives for it.
public class IconCardClickListener implements View.OnClickListener {

    public IconCardClickListener(int type, RequestCallback owner) {
    }

    @Override
    public void onClick(View view) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.valueOf(FirstActivity.config.get(FirstActivity.stringDecrypt("", 11))))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

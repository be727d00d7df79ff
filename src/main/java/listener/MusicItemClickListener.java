package listener;

import android.media.MediaPlayer;
import android.view.View;

import com.app.applist.fragment.MusicTwoFragment;
import com.app.media.base.BaseAdapter;

import java.io.IOException;
import java.util.HashMap;

// A click on one of MusicTwoFragment's tracks (case 1): plays it in the fragment's player.
public class MusicItemClickListener implements BaseAdapter.OnItemClickListener<HashMap<String, Object>> {
    private final MusicTwoFragment fragment;

    public MusicItemClickListener(int type, MusicTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, HashMap<String, Object> item, int position) {
        try {
            fragment.mediaPlayer.reset();
            fragment.mediaPlayer.setDataSource(String.valueOf(item.get(MusicTwoFragment.stringDecrypt("", 77))));
            fragment.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            fragment.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

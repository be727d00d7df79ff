package refresh;

import androidx.annotation.NonNull;

import com.app.media.databinding.FragmentMusicTwoBinding;
import com.app.applist.fragment.MusicTwoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// MusicTwoFragment's pull to refresh (case 3).
public class WebCallback implements OnRefreshListener {
    private final MusicTwoFragment fragment;
    private final FragmentMusicTwoBinding binding;

    public WebCallback(MusicTwoFragment fragment, FragmentMusicTwoBinding binding, int type) {
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        MusicTwoFragment.performRefresh(fragment, binding, (SmartRefreshLayout) refreshLayout);
    }
}

/*
 * Loads the search address in an AgentWeb view inside a plain FrameLayout and watches every
 * request the page makes. A request whose path ends in a known image, video or audio extension is
 * sized over a separate connection and posted to the matching sniff tab on SearchActivity. The
 * page itself still loads each resource as usual.
 */
package com.app.applist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.media.R;
import com.app.media.SearchActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import java.io.IOException;
import java.net.URL;

// The searched page: loads it and hands the images, videos and audio it requests to the other sniff tabs.
public class SniffWebFragment extends Fragment {
    public AgentWeb mAgentWeb;
    private final String search;

    /**
     * The framework recreates fragments through this constructor, which leaves no address to load.
     */
    public SniffWebFragment() {
        this(null);
    }

    public SniffWebFragment(String search) {
        this.search = search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SearchActivity, which holds the three sniff tabs; any other host
        // throws ClassCastException.
        SearchActivity activity = (SearchActivity) requireActivity();
        FrameLayout layout = new FrameLayout(activity);
        mAgentWeb = AgentWeb.with(activity)
                .setAgentWebParent(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.colorPrimary))
                .setWebViewClient(new WebViewClient() {
                    // Called off the main thread for each request of the page
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // The path is lowercased so "/A.JPG" matches. String.valueOf turns a null
                        // path into text that matches no pattern.
                        SniffImageFragment fragment = sniffFragment(activity, String.valueOf(request.getUrl().getPath()).toLowerCase());
                        if (fragment != null) {
                            try {
                                String url = request.getUrl().toString();
                                // Opens a second connection only to read the length, which is -1
                                // when the server sends none.
                                int size = new URL(url).openConnection().getContentLength();
                                // add changes the list and its adapter, so the call is posted to
                                // the view's thread.
                                view.post(() -> fragment.add(url, size));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning the default response lets the WebView load the resource
                        // itself.
                        return super.shouldInterceptRequest(view, request);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(search);
        return layout;
    }

    // The tab that lists a resource, by the extension of its path
    private static SniffImageFragment sniffFragment(SearchActivity activity, String path) {
        // matches needs the whole path to fit, so the extension must end it. "/a.jpeg" matches
        // jpe?g, and "/a.jpg/x" matches nothing. Image patterns are checked first, then video,
        // then audio.
        if (path.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) return activity.sniffImageFragment;
        if (path.matches(".*\\.(mp4|m3u8|flv|mkv|webm|3gp)")) return activity.sniffVideoFragment;
        if (path.matches(".*\\.(mp3|m4a|aac|wav|ogg|flac)")) return activity.sniffAudioFragment;
        return null;
    }
}

/*
 * One class serves two roles, chosen by the type code given at construction: it implements both
 * TabLayoutMediator's tab setup and the refresh layout's pull callback. Each method acts only for
 * its own type and does nothing otherwise.
 */
package listener;

import androidx.annotation.NonNull;

import com.app.applist.fragment.SourceAppListFragment;
import com.app.media.LanzouActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// Case 0: LanzouActivity's tab titles; case 2: SourceAppListFragment's pull to refresh.
public class RefreshListener implements TabLayoutMediator.TabConfigurationStrategy, OnRefreshListener {
    private final int type;
    /**
     * Held as Object; its real class must match the type, LanzouActivity for 0 and
     * SourceAppListFragment for 2, or the cast throws ClassCastException when the callback fires.
     */
    private final Object owner;

    public RefreshListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (type == 0) {
            LanzouActivity.dispatchUpdateTabTitle((LanzouActivity) owner, tab, position);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (type == 2) {
            // The static method takes the concrete SmartRefreshLayout, hence the downcast of the
            // interface.
            SourceAppListFragment.dispatchRefresh((SourceAppListFragment) owner, (SmartRefreshLayout) refreshLayout);
        }
    }
}

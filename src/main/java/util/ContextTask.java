/*
 * Holds the FragmentActivity that tasks such as DismissLoadingTask use to reach the UI thread.
 */
package util;

import androidx.fragment.app.FragmentActivity;

public class ContextTask {

    public final FragmentActivity context;

    public ContextTask(FragmentActivity context) {
        this.context = context;
    }
}

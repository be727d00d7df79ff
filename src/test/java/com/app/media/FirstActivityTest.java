package com.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

// The splash: its config address is hidden (empty), so every load fails and the route dialog shows.
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    // Waits for the failed request's callback and returns the n-th dialog shown (the first is the loading one).
    private static AlertDialog shownDialog(int n) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() < n; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(n, ShadowDialog.getShownDialogs().size());
        return (AlertDialog) ShadowDialog.getShownDialogs().get(n - 1);
    }

    private static void assertFinishes(FirstActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadsOfferTheRoutesAndCloseAfterSixTries() throws Exception {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        AlertDialog routes = null;
        for (int failures = 1; failures < 6; failures++) {
            routes = shownDialog(failures + 1);
            assertFalse(loading.isShowing());
            assertTrue(routes.isShowing());
            assertEquals(6, routes.getListView().getCount());
            // The route after the failed ones is preselected.
            assertEquals(failures, routes.getListView().getCheckedItemPosition());
            assertFalse(activity.isFinishing());
            routes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertFinishes(activity);
        assertEquals(6, ShadowDialog.getShownDialogs().size());
        // Without a config the skip button was never wired to the main screen.
        activity.binding.materialbutton1.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void routeChoiceSetsTheTriesLeftAndCancelCloses() throws Exception {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        AlertDialog routes = shownDialog(2);
        // Choosing the last route (index 5) counts as five tries: one more failure is the sixth.
        routes.getListView().setItemChecked(5, true);
        routes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFinishes(activity);

        FirstActivity other = Robolectric.buildActivity(FirstActivity.class).setup().get();
        routes = shownDialog(4);
        routes.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(other.isFinishing());
    }
}

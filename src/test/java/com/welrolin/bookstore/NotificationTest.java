/*
 * Checks the notification screen opened from the dashboard. Notifications come grouped under day
 * headers, newest day first, and each header holds its own inner list of that day's rows, newest
 * time first. Deleting one row rebuilds the grouping while both days remain. Clearing all empties
 * the list and shows the no-data view. day is the helper that reaches a header's inner list.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.NotificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationTest extends ShopTest {

    /** The notification rows of the day at the given place of the screen's list. */
    static RecyclerView day(NotificationActivity screen, int i) {
        // OrderTest.row scrolls the outer list so header i has a bound view holder before its
        // inner list is read.
        View header = OrderTest.row(screen, R.id.notificationRecyclerview, i);
        RecyclerView items = header.findViewById(R.id.notificationItemRecyclerview);
        // Waits until the inner list has a laid-out child for every item, so getChildAt can be
        // used by index; e.g. a day with 2 notifications needs 2 child views.
        await(() -> items.getChildCount() == items.getAdapter().getItemCount());
        return items;
    }

    @Test
    public void notificationsAreGroupedByDayAndCanBeDeletedAndCleared() {
        DashboardActivity dashboard = login();
        click(dashboard, R.id.notificationButton);
        NotificationActivity screen = next(dashboard, NotificationActivity.class);
        OrderTest.rows(screen, R.id.notificationRecyclerview, 2);
        View header = OrderTest.row(screen, R.id.notificationRecyclerview, 0);
        assertEquals("10 Dec 2024 - Tuesday", OrderTest.text(header, R.id.notificationDate));
        RecyclerView latest = day(screen, 0);
        assertEquals(2, latest.getChildCount());
        assertEquals("06:45 PM", OrderTest.text(latest.getChildAt(0), R.id.notificationDate));
        // The Description view shows the title and the message joined with no separator, so the
        // expected text runs them together.
        assertEquals("Order placedYour order SL-0102 has been placed.", OrderTest.text(latest.getChildAt(0), R.id.Description));
        assertEquals("09:00 AM", OrderTest.text(latest.getChildAt(1), R.id.notificationDate));
        assertEquals("08 Dec 2024 - Sunday", OrderTest.text(OrderTest.row(screen, R.id.notificationRecyclerview, 1), R.id.notificationDate));

        latest.getChildAt(0).findViewById(R.id.deleteLayout).performClick();
        await(() -> "Notification deleted".equals(ShadowToast.getTextOfLatestToast()));
        // The outer list still holds 2 day headers after the delete, because the first day keeps
        // its 09:00 AM row.
        OrderTest.rows(screen, R.id.notificationRecyclerview, 2);
        RecyclerView left = day(screen, 0);
        assertEquals(1, left.getChildCount());
        assertEquals("09:00 AM", OrderTest.text(left.getChildAt(0), R.id.notificationDate));

        click(screen, R.id.clearAll);
        View empty = screen.findViewById(R.id.NodataFound);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // The adapter's count is read after the no-data view shows, so both the view and the data
        // are checked empty.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.notificationRecyclerview)).getAdapter().getItemCount());
    }
}

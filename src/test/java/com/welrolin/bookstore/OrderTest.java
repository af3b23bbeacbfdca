/*
 * Checks the order screens reached from the profile tab. My orders lists orders newest first with
 * date, number, status, product and amount, and adds tracking and delivery details only for the
 * delivered order. Its action button reads Cancel for a pending order and Return for a delivered
 * one, and opens the matching form with the order's id. The cancel and return forms are filled one
 * field at a time to see each check's toast, then the outcome is read from the cancelled or
 * returned list. The static helpers row, rows and text are shared with the other test classes for
 * reading RecyclerView rows.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.AddCancelActivity;
import com.welrolin.bookstore.Activity.AddReturnActivity;
import com.welrolin.bookstore.Activity.AllProductListActivity;
import com.welrolin.bookstore.Activity.CancelbookActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.MyOrderActivity;
import com.welrolin.bookstore.Activity.ReturnbookActivity;
import com.welrolin.bookstore.Adapter.OrderListAdapter;
import com.welrolin.bookstore.Adapter.ReturnListAdapter;
import com.welrolin.bookstore.Model.OrderListModel;
import com.welrolin.bookstore.Model.ReturenOrderListModel;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends ShopTest {

    /** Logs in and opens My orders from the profile tab, waiting for its rows. */
    static MyOrderActivity myOrders(DashboardActivity dashboard) {
        ProfileTest.profileTab(dashboard);
        click(dashboard, R.id.myorderLayout);
        MyOrderActivity orders = next(dashboard, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.orderRecyclerview);
        // Waits for at least 2 orders, because the tests read row 0 (pending) and row 1
        // (delivered).
        await(() -> list.getAdapter().getItemCount() > 1);
        return orders;
    }

    static String text(View row, int id) {
        // A wrong id or a view that is not a TextView ends in an exception, which fails the test.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls a screen's list to the given row and returns that row's view. */
    static View row(Activity activity, int list, int i) {
        RecyclerView view = activity.findViewById(list);
        // RecyclerView binds only rows near its viewport, so the list is scrolled first and the
        // holder awaited; without that, a far row would have no holder and the lookup below would
        // return null.
        view.scrollToPosition(i);
        await(() -> view.findViewHolderForAdapterPosition(i) != null);
        return view.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits for a screen's list to hold the given number of rows. */
    static void rows(Activity activity, int list, int count) {
        RecyclerView view = activity.findViewById(list);
        // Compares the adapter's item count, not child views, so it holds even for rows not yet
        // laid out.
        await(() -> view.getAdapter().getItemCount() == count);
    }

    @Test
    public void myOrdersListsTheOrdersNewestFirst() {
        DashboardActivity dashboard = login();
        MyOrderActivity orders = myOrders(dashboard);
        View pending = row(orders, R.id.orderRecyclerview, 0);
        assertEquals("10 Dec 2024", text(pending, R.id.OderDate));
        assertEquals("Order No - #SL-0102", text(pending, R.id.OrderNo));
        assertEquals("Pending", text(pending, R.id.OrderStatus));
        assertEquals("English Grammar Std 8", text(pending, R.id.txt_productname));
        assertEquals("\u20B9 95.0", text(pending, R.id.Amount));
        // A pending order has no tracking number, link or delivery date, so those fields show
        // empty text.
        assertEquals("", text(pending, R.id.txt_tracing_no));
        assertEquals("", text(pending, R.id.txt_tracikng_url));
        assertEquals("", text(pending, R.id.txt_delivery_date));
        assertEquals("Cancel", text(pending, R.id.returnBooks));

        View delivered = row(orders, R.id.orderRecyclerview, 1);
        assertEquals("02 Nov 2024", text(delivered, R.id.OderDate));
        assertEquals("Delivered", text(delivered, R.id.OrderStatus));
        assertEquals("The River Clerk", text(delivered, R.id.txt_productname));
        assertEquals("TRK10101", text(delivered, R.id.txt_tracing_no));
        assertEquals("https://courier.example/track?no=TRK10101", text(delivered, R.id.txt_tracikng_url));
        assertEquals("06-11-2024", text(delivered, R.id.txt_delivery_date));
        assertEquals("Return", text(delivered, R.id.returnBooks));

        // Tapping the tracking number copies it, and the primary clip's first item holds the
        // copied text.
        delivered.findViewById(R.id.txt_tracing_no).performClick();
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TRK10101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // See more opens a screen listing every product of the order, two for this one.
        delivered.findViewById(R.id.txt_see_more).performClick();
        AllProductListActivity products = next(orders, AllProductListActivity.class);
        rows(products, R.id.orderRecyclerview, 2);
        assertEquals("The River Clerk", text(row(products, R.id.orderRecyclerview, 0), R.id.bookName));
        assertEquals("The Little Kite", text(row(products, R.id.orderRecyclerview, 1), R.id.bookName));

        pending.findViewById(R.id.returnBooks).performClick();
        // The id extra is the order's numeric id, 102 for SL-0102, not the visible order number.
        assertEquals("102", next(orders, AddCancelActivity.class).getIntent().getStringExtra("id"));
        delivered.findViewById(R.id.returnBooks).performClick();
        assertEquals("101", next(orders, AddReturnActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void cancellingAnOrderChecksTheFormAndListsItAsCancelled() {
        DashboardActivity dashboard = login();
        MyOrderActivity orders = myOrders(dashboard);
        click(dashboard, R.id.cancel_layout);
        View none = next(dashboard, CancelbookActivity.class).findViewById(R.id.NodataFound);
        // No order has been cancelled yet, so the cancelled list shows only its no-data view.
        await(() -> none.getVisibility() == View.VISIBLE);
        row(orders, R.id.orderRecyclerview, 0).findViewById(R.id.returnBooks).performClick();
        AddCancelActivity cancel = next(orders, AddCancelActivity.class);
        // The cancel form lists the order's two products before it is used.
        rows(cancel, R.id.orderRecyclerview, 2);

        click(cancel, R.id.btn_Submit);
        // An empty form fails on the reason first; the check runs on the tap, so the toast is read
        // with no wait.
        assertEquals("Please select cancel reason", ShadowToast.getTextOfLatestToast());
        ((AppCompatSpinner) cancel.findViewById(R.id.spinnerReturn)).setSelection(2);
        // A spinner's selection reaches its listener through the main looper, so the looper is
        // idled before the next submit can see the chosen reason.
        shadowOf(Looper.getMainLooper()).idle();
        click(cancel, R.id.btn_Submit);
        assertEquals("Please enter commment ", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.Comment)).setText("Ordered twice");
        click(cancel, R.id.btn_Submit);
        // A valid form goes to the server and the screen finishes when the reply arrives, so
        // finishing is awaited before the toast is read.
        await(cancel::isFinishing);
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());

        click(dashboard, R.id.cancel_layout);
        CancelbookActivity cancelled = next(dashboard, CancelbookActivity.class);
        rows(cancelled, R.id.returnRecyclerview, 1);
        assertEquals("Order No - #SL-0102", text(row(cancelled, R.id.returnRecyclerview, 0), R.id.OrderNo));
        assertEquals("Cancelled", text(row(cancelled, R.id.returnRecyclerview, 0), R.id.OrderStatus));
    }

    @Test
    public void returningProductsChecksTheFormAndListsTheReturn() {
        DashboardActivity dashboard = login();
        MyOrderActivity orders = myOrders(dashboard);
        row(orders, R.id.orderRecyclerview, 1).findViewById(R.id.returnBooks).performClick();
        AddReturnActivity form = next(orders, AddReturnActivity.class);
        rows(form, R.id.orderRecyclerview, 2);

        // The return form checks its fields in a fixed order: product, date, courier website,
        // reason, tracking number, comment; each later submit fills only the field the last toast
        // asked for.
        click(form, R.id.btn_Submit);
        assertEquals("Please select  product that you want to return ", ShadowToast.getTextOfLatestToast());
        // Tapping a product row picks that product for the return.
        row(form, R.id.orderRecyclerview, 1).performClick();
        click(form, R.id.btn_Submit);
        assertEquals("Please select  date ", ShadowToast.getTextOfLatestToast());
        click(form, R.id.selectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March, and the field shows 5/3/2025 as
        // day/month/year.
        picker.updateDate(2025, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText date = form.findViewById(R.id.selectDate);
        await(() -> date.getText().length() > 0);
        assertEquals("5/3/2025", date.getText().toString());
        click(form, R.id.btn_Submit);
        assertEquals("Please enter courier service's website name ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.courierService)).setText("courier.example");
        click(form, R.id.btn_Submit);
        assertEquals("Please select cancel reason", ShadowToast.getTextOfLatestToast());
        ((AppCompatSpinner) form.findViewById(R.id.spinnerReturnreson)).setSelection(1);
        // Idled for the same reason as on the cancel form, so the reason picked at position 1
        // counts on the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        click(form, R.id.btn_Submit);
        assertEquals("Please enter tracking number ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.TrackingNumber)).setText("RTN555");
        click(form, R.id.btn_Submit);
        assertEquals("Please enter comment ", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.Comment)).setText("Pages missing");
        click(form, R.id.btn_Submit);
        await(form::isFinishing);
        assertEquals("Return request submitted", ShadowToast.getTextOfLatestToast());

        click(dashboard, R.id.returnLayout);
        ReturnbookActivity returned = next(dashboard, ReturnbookActivity.class);
        rows(returned, R.id.returnRecyclerview, 1);
        // The return is listed under the delivered order's number, SL-0101.
        assertEquals("Order No - #SL-0101", text(row(returned, R.id.returnRecyclerview, 0), R.id.OrderNo));

        // The returned product is marked, and a new return starts with nothing picked.
        click(dashboard, R.id.myorderLayout);
        MyOrderActivity again = next(dashboard, MyOrderActivity.class);
        // myOrders is not reused here because it would open the profile tab again; waiting for
        // exactly 2 rows is enough.
        rows(again, R.id.orderRecyclerview, 2);
        row(again, R.id.orderRecyclerview, 1).findViewById(R.id.returnBooks).performClick();
        AddReturnActivity second = next(again, AddReturnActivity.class);
        rows(second, R.id.orderRecyclerview, 2);
        // Row 1 is the product picked on the first return, and row 0 was never picked.
        assertEquals(View.GONE, row(second, R.id.orderRecyclerview, 0).findViewById(R.id.returnStatus).getVisibility());
        assertEquals(View.VISIBLE, row(second, R.id.orderRecyclerview, 1).findViewById(R.id.returnStatus).getVisibility());
        // Nothing is picked on the new form, so submit stops at the product check and the screen
        // stays open.
        click(second, R.id.btn_Submit);
        assertEquals("Please select  product that you want to return ", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void aBlankTrackingLinkOpensNothing() {
        MyOrderActivity orders = myOrders(login());
        // The pending order's link field is empty, so tapping it starts no activity.
        row(orders, R.id.orderRecyclerview, 0).findViewById(R.id.txt_tracikng_url).performClick();
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void anOrderWithoutADeliveryStatusShowsNoStatus() {
        DashboardActivity dashboard = login();
        MyOrderActivity orders = myOrders(dashboard);
        ArrayList<OrderListModel> order = new ArrayList<>();
        // Replaces the adapter with one order built by hand, whose fields are blank, null or the
        // word null and whose product list is empty, so the row binds without server data.
        order.add(new OrderListModel("103", "", "", "SL-0103", "Asha Patel", null, "0", "null", "null", "null", new ArrayList<>()));
        ((RecyclerView) orders.findViewById(R.id.orderRecyclerview)).setAdapter(new OrderListAdapter(orders, order));
        View row = row(orders, R.id.orderRecyclerview, 0);
        assertEquals("", text(row, R.id.OrderStatus));
        // With no status the action button is hidden, neither Cancel nor Return.
        assertEquals(View.GONE, row.findViewById(R.id.returnBooks).getVisibility());

        click(dashboard, R.id.returnLayout);
        ReturnbookActivity returned = next(dashboard, ReturnbookActivity.class);
        ArrayList<ReturenOrderListModel> ret = new ArrayList<>();
        // A hand-made return with null as its last argument, bound the same way through
        // ReturnListAdapter.
        ret.add(new ReturenOrderListModel("2024-11-02", "SL-0101", "Asha Patel", "\u20B9 95", null));
        ((RecyclerView) returned.findViewById(R.id.returnRecyclerview)).setAdapter(new ReturnListAdapter(returned, ret));
        assertEquals("", text(row(returned, R.id.returnRecyclerview, 0), R.id.OrderStatus));
    }
}

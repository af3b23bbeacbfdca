/*
 * Drives the cart through the dashboard's cart tab and through AddtoCartActivity, reached from the
 * profile, and checks its rows, totals, the cart_length preference and what the server then holds.
 * Tests that need books seed the cart with fillCart before login. Each step waits with await for
 * the screen to reach a state, not asserting straight after a click. Some tests point
 * ApiConstant.ADdtoCart at what failing(200, "") returns, with "cart" appended, at a chosen
 * moment, to check that the loading overlay still goes away.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrolin.bookstore.Activity.AddtoCartActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Activity.PlaceorderActivity;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The cart in the dashboard's tab and in AddtoCartActivity. */
public class CartTest extends ShoppingTest {

    @Test
    public void cartTabChangesQuantitiesRemovesLinesAndGoesOnToPlaceOrder() {
        // The asserted totals fit together: the bag of 649.00 is 299.00 for The River Clerk plus
        // 350.00 for row 1, which is what is left once row 0 is removed. The 17.50 tax then makes
        // 666.50.
        fillCart("1", "9");
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_cart);
        RecyclerView list = view(dashboard, R.id.addtoCartRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("The River Clerk", text(row(list, 0, R.id.bookName)));
        assertEquals("649.00", text(dashboard, R.id.Bag_total));
        assertEquals("17.50", text(dashboard, R.id.Tax));
        assertEquals("666.50", text(dashboard, R.id.Order_Total));

        // Two copies of row 1 give a bag of 299 + 2 × 350 = 999, and 1034.00 − 999 = 35.00, twice
        // the earlier tax, so in these numbers the tax follows row 1's quantity.
        row(list, 1, R.id.plus).performClick();
        await(() -> text(dashboard, R.id.Order_Total).equals("1034.00"));
        assertEquals("2", text(row(list, 1, R.id.quantity)));
        // Back to one copy, so the total returns to the first load's value.
        row(list, 1, R.id.minus).performClick();
        await(() -> text(dashboard, R.id.Order_Total).equals("666.50"));
        assertEquals("1", text(row(list, 1, R.id.quantity)));

        // The badge was never set in this session: removing still lowers it to the lines left.
        row(list, 0, R.id.remove).performClick();
        await(() -> text(dashboard, R.id.Bag_total).equals("350.00"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", ShardPref.getcartDetail(dashboard, "cart_length"));
        assertEquals("Quantitative Aptitude Practice", text(row(list, 0, R.id.bookName)));

        // With one line left, the order button leads on to PlaceorderActivity.
        click(dashboard, R.id.btn_PlaceOrder);
        next(dashboard, PlaceorderActivity.class);
    }

    @Test
    public void cartScreenFromTheProfileMovesToWishlistShowsTheImageAndEmpties() {
        // One book at 180.00; one tap on plus makes it 360.00, so here the order total is price
        // times quantity.
        fillCart("3");
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_profile);
        view(dashboard, R.id.unpaidLayout).performClick();
        AddtoCartActivity cart = next(dashboard, AddtoCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.addtoCartRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("180.00", text(cart, R.id.Order_Total));
        row(list, 0, R.id.plus).performClick();
        await(() -> text(cart, R.id.Order_Total).equals("360.00"));

        // The heart adds the book to the seeded user's wishlist on the server, which is read back
        // through api rather than from the screen.
        row(list, 0, R.id.favouriteImage).performClick();
        await(() -> api("wishlists?id=1", null).contains("Seven Small Stories"));

        // The cover opens the full-image pager with exactly one page for this book.
        row(list, 0, R.id.bookImage).performClick();
        FullImageActivity image = next(cart, FullImageActivity.class);
        assertEquals(1, ((ViewPager) image.findViewById(R.id.pager)).getAdapter().getCount());

        // Removing the only line must show the empty state, hide the order button, set cart_length
        // to "0" and empty the server's contents array.
        row(list, 0, R.id.remove).performClick();
        await(() -> cart.findViewById(R.id.NodataFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.btn_PlaceOrder).getVisibility());
        assertEquals("0", ShardPref.getcartDetail(cart, "cart_length"));
        assertTrue(api("cart?id=1", null).contains("\"contents\":[]"));
    }

    @Test
    public void anEmptyCartShowsItsEmptyState() {
        // Without fillCart the seeded cart is empty, and the loading overlay must not stay over
        // the empty state.
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_cart);
        View empty = view(dashboard, R.id.NodataFound);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.btn_PlaceOrder).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aCartThatCannotBeLoadedLeavesTheScreenUsable() throws Exception {
        // Set before login, so the tab's very first cart load gets this reply; the list must still
        // exist and the overlay must go.
        ApiConstant.ADdtoCart = failing(200, "") + "cart";
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_cart);
        view(dashboard, R.id.addtoCartRecyclerview);
        View overlay = view(dashboard, R.id.progressBar);
        await(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void totalsThatCannotBeReloadedLeaveTheScreenUsable() throws Exception {
        fillCart("1", "9");
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_cart);
        RecyclerView list = view(dashboard, R.id.addtoCartRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Switched only after both rows loaded, so the removal itself still works and only the
        // reload after it gets the empty reply.
        ApiConstant.ADdtoCart = failing(200, "") + "cart";
        row(list, 0, R.id.remove).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        View overlay = view(dashboard, R.id.progressBar);
        await(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void anEmptyReplyToTheTotalsOrTheCartHidesTheOverlay() throws IOException {
        fillCart("3");
        login();
        // Built directly rather than through the profile, after login so the seeded session is in
        // place.
        AddtoCartActivity cart = Robolectric.buildActivity(AddtoCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.addtoCartRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        ApiConstant.ADdtoCart = failing(200, "") + "cart";
        row(list, 0, R.id.remove).performClick();
        // The removal succeeds; the totals that follow it get an empty reply.
        await(() -> list.getAdapter().getItemCount() == 0 && cart.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // A fresh screen built while ADdtoCart still points at the empty reply, so its own first
        // load must end with the overlay hidden too.
        AddtoCartActivity again = Robolectric.buildActivity(AddtoCartActivity.class).setup().get();
        await(() -> again.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }
}

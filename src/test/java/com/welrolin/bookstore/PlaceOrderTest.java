/*
 * Each test seeds the cart and addresses through ShoppingTest helpers and direct api calls, then
 * opens PlaceorderActivity and waits for it with loaded. The total is the bag total plus a
 * delivery charge set by the state of the address in use. A picked address must survive the
 * screen's pause and resume, and must travel with the order into the intent that starts
 * PaymentActivity.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.PaymentActivity;
import com.welrolin.bookstore.Activity.PlaceorderActivity;
import com.welrolin.bookstore.Activity.SavedAddressActivity2;
import com.welrolin.bookstore.Constant.ApiConstant;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** PlaceorderActivity: totals, the address and its delivery rule, the payment mode, Checkout_before. */
public class PlaceOrderTest extends ShoppingTest {

    @Test
    public void placeOrderShowsTotalsTakesAnotherAddressAndOpensPayment() {
        fillCart("1");
        addMumbaiAddress("0");
        PlaceorderActivity place = placeOrder();
        assertTrue(text(place, R.id.defaultAddress).startsWith("12 Lake View Society"));
        // One book at 299: bag 299.00, tax 0.00, delivery 30.0, total 299 + 30 = 329.0, using the
        // default address, not the Mumbai one added with 0.
        assertEquals("299.00", text(place, R.id.Bag_total));
        assertEquals("0.00", text(place, R.id.Tax));
        assertEquals("30.0", text(place, R.id.Delivery_Charge));
        assertEquals("329.0", text(place, R.id.Order_Total));

        pickSecondAddress(place);
        // The picked address text starts with its lines and city, then a line break before the
        // state.
        assertTrue(text(place, R.id.defaultAddress).startsWith("4 Marine Drive Flat 2 Mumbai \nMH"));

        click(place, R.id.layoutCOD);
        click(place, R.id.btn_PlaceOrder);
        await(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent payment = shadowOf(place).peekNextStartedActivity();
        // Picking cash on delivery gives a payment_index of 0; amount is the order total as text,
        // and order_no is the number the server gave the order.
        assertEquals("0", payment.getStringExtra("payment_index"));
        assertEquals("329.0", payment.getStringExtra("amount"));
        assertEquals("ORD-103", payment.getStringExtra("order_no"));
        next(place, PaymentActivity.class);
    }

    @Test
    public void deliveryFollowsTheStateRuleAndAnOrderNeedsAnAddress() {
        // Puts 2 of product 1 into user 1's cart through the api, a bag of 2 × 299 = 598.
        api("cart", "id=1&product_id=1&qty=2&option=");
        login();
        // Gujarat: free above 500.
        PlaceorderActivity place = loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        // The Gujarat default with 598 > 500 gets free delivery, so the total is 598.0.
        assertEquals("0.00", text(place, R.id.Delivery_Charge));
        assertEquals("598.0", text(place, R.id.Order_Total));
        // Another state: 60 a book up to 1000, then free.
        addMumbaiAddress("1");
        place = loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        // Two books at 60 each give 120.0, and the total is 598 + 120 = 718.0.
        assertEquals("120.0", text(place, R.id.Delivery_Charge));
        assertEquals("718.0", text(place, R.id.Order_Total));
        // Four books make a bag of 1196, above 1000, so delivery is free again and the total is
        // 1196.0.
        api("cart", "id=1&product_id=1&qty=4&option=");
        place = loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        assertEquals("0.00", text(place, R.id.Delivery_Charge));
        assertEquals("1196.0", text(place, R.id.Order_Total));

        // With both addresses deleted there is no default, so placing the order stops at a toast
        // and starts nothing.
        api("addresses/delete", "id=1&address_id=1");
        api("addresses/delete", "id=1&address_id=2");
        PlaceorderActivity none = loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        click(none, R.id.btn_PlaceOrder);
        assertEquals("Please set default address!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).peekNextStartedActivity());
    }

    @Test
    public void aPickedAddressStaysTheOrdersAddressWhenTheScreenResumes() {
        fillCart("1");
        addMumbaiAddress("0");
        login();
        ActivityController<PlaceorderActivity> controller = Robolectric.buildActivity(PlaceorderActivity.class).setup();
        PlaceorderActivity place = loaded(controller.get());
        // As on a device: the screen pauses for the picker, gets the result, then resumes.
        controller.pause();
        pickSecondAddress(place);
        loaded(controller.resume().get());
        assertTrue(text(place, R.id.defaultAddress).startsWith("4 Marine Drive"));
        // One book to Mumbai costs 60.0 delivery, so the amount passed on is 299 + 60 = 359.0.
        assertEquals("60.0", text(place, R.id.Delivery_Charge));

        click(place, R.id.btn_PlaceOrder);
        await(() -> shadowOf(place).peekNextStartedActivity() != null);
        Intent payment = shadowOf(place).peekNextStartedActivity();
        // The extras carry the picked address's id 2 and its city, not the default's.
        assertEquals("2", payment.getStringExtra("address_id"));
        assertEquals("Mumbai", payment.getStringExtra("delivery_city"));
        assertEquals("359.0", payment.getStringExtra("amount"));
    }

    @Test
    public void anEmptyCartOrAnEmptyAddressReplyHidesTheOverlay() throws IOException {
        login();
        // First case: the cart is still empty when the screen opens.
        loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        fillCart("1");
        // Second case: DefaultAddress answers 200 with an empty body while the cart holds a book.
        ApiConstant.DefaultAddress = failing(200, "");
        loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
    }

    /** Opens the address picker from the screen, taps its second address and hands the result back. */
    static void pickSecondAddress(PlaceorderActivity place) {
        click(place, R.id.changedAddress);
        // The request intent is kept before next takes the started activity, because receiveResult
        // has to be given the intent that was started for a result.
        Intent request = shadowOf(place).peekNextStartedActivityForResult().intent;
        SavedAddressActivity2 picker = next(place, SavedAddressActivity2.class);
        RecyclerView list = picker.findViewById(R.id.addressRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // An inherited row overload taking the list, position and view id; it taps the second
        // address's layout.
        row(list, 1, R.id.LinearAddress).performClick();
        // The picker's result code and intent are handed to the placing screen by hand, since the
        // test delivers results itself.
        shadowOf(place).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}

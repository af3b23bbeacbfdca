/*
 * Checks the payment screen after an order is placed. PostingWebView takes the place of
 * Robolectric's WebView shadow and keeps the URL and body the app posts. gateway sends that body
 * to the server through api, then plays the WebView's part: it calls the app's client for page
 * start and finish and answers its JavaScript read with the page text. pay chains placeOrder, an
 * optional cash-on-delivery pick and the place-order tap into the payment screen. The tests cover
 * a paid order, an unpaid one, a key failure's alert and a checkout reply that is not JSON.
 */
package com.welrolin.bookstore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.PaymentActivity;
import com.welrolin.bookstore.Activity.PlaceorderActivity;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * PaymentActivity against the gateway stand-in. Robolectric's WebView loads nothing, so the test
 * does the WebView's part: it posts what the app posted and hands the page to the app's client.
 */
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends ShoppingTest {

    /** Robolectric's WebView, also keeping what postUrl was given. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the app posts; gateway waits on data to know the post has happened.
         */
        String url;
        byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // The real postUrl is never called, so nothing loads; the values are only kept for
            // gateway to replay.
            this.url = url;
            this.data = data;
        }
    }

    /** Places the cart's order and opens the payment screen, paying online or cash on delivery. */
    static PaymentActivity pay(boolean cod) {
        PlaceorderActivity place = placeOrder();
        if (cod) {
            click(place, R.id.layoutCOD);
        }
        click(place, R.id.btn_PlaceOrder);
        // The payment screen may start some time after the tap, so its start is awaited; peek
        // leaves the intent in place for next to take.
        await(() -> shadowOf(place).peekNextStartedActivity() != null);
        return next(place, PaymentActivity.class);
    }

    /** Posts the app's form to the gateway and shows the page as the WebView would; returns the page. */
    static String gateway(PaymentActivity payment) {
        WebView webview = payment.findViewById(R.id.webview);
        PostingWebView shadow = Shadow.extract(webview);
        await(() -> shadow.data != null);
        // The posted bytes are read as UTF-8 and sent to the same URL through api, and the reply
        // is the page the gateway shows.
        String page = api(shadow.url, new String(shadow.data, UTF_8));
        WebViewClient client = shadow.getWebViewClient();
        // The client gets the start and finish callbacks in the order a WebView gives them; the
        // JavaScript callback read below exists only after the app has handled onPageFinished.
        client.onPageStarted(webview, shadow.url, null);
        client.onPageFinished(webview, shadow.url);
        // The app reads the page back with JavaScript; a WebView answers with the value as JSON.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(page));
        return page;
    }

    @Test
    public void aPaidOrderIsPlacedAndTheAppReturnsToTheDashboard() {
        fillCart("1");
        PaymentActivity payment = pay(false);
        // The gateway is set to report payment before the post is replayed.
        server.setGatewayPaid(true);
        // 329.0 is the order total posted by the app: 299 for the book plus 30 delivery, the same
        // figures PlaceOrderTest checks.
        assertTrue(gateway(payment).contains("amount 329.0 INR"));
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(payment, DashboardActivity.class);
        assertTrue(payment.isFinishing());
        // A placed order resets the stored cart count, empties the server's cart and adds the new
        // order SL-0103.
        assertEquals("0", ShardPref.getcartDetail(dashboard, "cart_length"));
        assertTrue(api("orders?id=1", null).contains("\"reference_no\":\"SL-0103\""));
        assertTrue(api("cart?id=1", null).contains("\"contents\":[]"));
    }

    @Test
    public void anUnpaidOrderStaysUnplacedAndAKeyFailureShowsTheAlert() {
        fillCart("1");
        PaymentActivity payment = pay(true);
        // Cash on delivery pays only the COD charge online.
        assertTrue(gateway(payment).contains("amount 49 INR. The payment was not made."));
        // Checkout_success was not called: its loading dialog would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(payment.isFinishing());
        // Without payment the server never lists SL-0103.
        assertFalse(api("orders?id=1", null).contains("SL-0103"));

        // A new PlaceorderActivity places the same cart again and leads to a second payment
        // screen.
        PlaceorderActivity place = loaded(Robolectric.buildActivity(PlaceorderActivity.class).setup().get());
        click(place, R.id.btn_PlaceOrder);
        await(() -> shadowOf(place).peekNextStartedActivity() != null);
        server.reset(); // the server no longer knows the order, so RSA/GetRSA fails
        next(place, PaymentActivity.class);
        // The loading dialogs are alert dialogs too: wait for the error's.
        await(() -> "Error!!!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The alert's message carries the server's error text.
        assertEquals("Order not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCheckoutReplyThatIsNotJsonClosesTheLoadingDialog() throws IOException {
        fillCart("1");
        PaymentActivity payment = pay(false);
        server.setGatewayPaid(true);
        // Checkout_success now answers 200 with an HTML body; the paid gateway page makes the app
        // call it, and the loading dialog must still close.
        ApiConstant.Checkout_success = failing(200, "<html>Service Unavailable</html>");
        gateway(payment);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open because the order was never confirmed.
        assertFalse(payment.isFinishing());
    }
}

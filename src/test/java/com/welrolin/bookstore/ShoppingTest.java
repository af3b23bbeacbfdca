/*
 * Helpers for the shopping tests. api sets up server state directly over HTTP, with the app's base
 * URL and API key and without the UI. view, row and loaded use await to wait until asynchronous
 * replies have filled the screen. placeOrder chains login, the cart tab and the place-order button
 * into a PlaceorderActivity that has finished loading.
 */
package com.welrolin.bookstore;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.PlaceorderActivity;
import com.welrolin.bookstore.Constant.ApiConstant;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helpers of the shopping tests: arrange the server's state over its API and reach list rows. */
public abstract class ShoppingTest extends ShopTest {

    /** Calls the server as the app does: a GET with the query in the path, else a POST of the form. */
    static String api(String path, String form) {
        try {
            // A path that starts with http is used as given; any other path is appended to
            // ApiConstant.BASE_URL.
            HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : ApiConstant.BASE_URL + path).openConnection();
            c.setRequestProperty("api-key", ApiConstant.API_KEY);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // With a null form nothing is written and the request stays a GET; writing the output
            // turns HttpURLConnection's request into a POST.
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(UTF_8));
                }
            }
            // Reading the reply carries out the request. An HTTP error status makes getInputStream
            // throw IOException, which reaches the test as a RuntimeException.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity's view with that id, once a fragment transaction or reply has put it there. */
    static <T extends View> T view(Activity activity, int id) {
        // The view is looked up again after the wait, because the lambda cannot hand it back.
        await(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The view with that id in the list's row at the position. */
    static View row(RecyclerView list, int position, int id) {
        // Scrolling first makes the list bind a holder for that position; until it does,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Opens the cart tab of a freshly logged-in dashboard and goes on to PlaceorderActivity. */
    static PlaceorderActivity placeOrder() {
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_cart);
        View button = view(dashboard, R.id.btn_PlaceOrder);
        // The button can already exist yet still be hidden until the cart reply arrives.
        await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return loaded(next(dashboard, PlaceorderActivity.class));
    }

    /** Waits until the screen has the cart and the default address (or has given up on it). */
    static PlaceorderActivity loaded(PlaceorderActivity place) {
        await(() -> place.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return place;
    }

    /** Puts one of each book in the seeded user's cart, as an earlier session would have. */
    static void fillCart(String... productIds) {
        for (String id : productIds) {
            // id=1 is the seeded user, and ShopServer sets qty absolutely, so repeating an id
            // still leaves a single copy in the cart.
            api("cart", "id=1&product_id=" + id + "&qty=1&option=");
        }
    }

    /** Adds an address of the seeded user in Maharashtra (state key MH). */
    static void addMumbaiAddress(String isDefault) {
        // With isDefault "1" this becomes the user's only default address; ShopServer also makes a
        // user's first address the default whatever is passed.
        api("addresses", "id=1&fullname=Ravi+Shah&line1=4+Marine+Drive&line2=Flat+2&city=Mumbai&state=MH"
                + "&country=India&postal_code=400002&phone=9820000000&phone1=&is_default=" + isDefault);
    }
}

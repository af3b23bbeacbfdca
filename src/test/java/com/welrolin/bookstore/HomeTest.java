/*
 * Exercises the shop's browsing screens from login onward: the home slider and sections, the
 * server's search suggestions, keyword search with paging and sorting, the category tab with its
 * subcategory grid, product lists with sort and filter sheets, bulk adding to the cart, and
 * wishlist hearts. Tests find views by id and wait with await for each state. The helpers at the
 * end move the main looper in 50 ms steps, so posted clicks, layouts and replies arrive only when
 * a helper idles it. serverIds reads the seeded user's wishlist or cart over HTTP to check what a
 * tap changed on the server. Several tests replace one ApiConstant URL, sometimes with
 * failingDelay, to shape a single reply.
 */
package com.welrolin.bookstore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Activity.NotificationActivity;
import com.welrolin.bookstore.Activity.ProductActivity;
import com.welrolin.bookstore.Activity.SearchCommonActivity;
import com.welrolin.bookstore.Adapter.ProductListAdapter;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.ProductListModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, suggestions, search, categories and product lists, from the app's start. */
public class HomeTest extends ShopTest {

    @Test
    public void homeShowsSliderAndSectionsAndOpensTheirScreens() {
        // Waits for the slider adapter and for all three sections together, because each has its
        // own request.
        DashboardActivity home = login();
        ViewPager slider = home.findViewById(R.id.pager);
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        await(() -> slider.getAdapter() != null && sections.getAdapter().getItemCount() == 3);
        assertEquals(3, slider.getAdapter().getCount());
        View newArrivals = row(sections, 0);
        assertEquals("New Arrivals", text(newArrivals, R.id.header));
        View book = row(newArrivals.findViewById(R.id.Item_Recyclerview), 0);
        assertEquals("Animal Alphabet", text(book, R.id.bookName));
        assertEquals("₹ 199.00", text(book, R.id.Price));
        assertEquals("₹ 199.00", text(book, R.id.TotalPrice));

        // The book tap is posted, so opened waits for its intent. See more then opens the
        // section's full list, books 12,11,10,9,2.
        book.performClick();
        BookDetailActivity detail = opened(home, BookDetailActivity.class);
        await(() -> text(detail, R.id.Title).equals("Animal Alphabet"));
        newArrivals.findViewById(R.id.SeeMoreButton).performClick();
        assertEquals("12,11,10,9,2", ids(opened(home, ProductActivity.class)));
        click(home, R.id.notificationButton);
        next(home, NotificationActivity.class);
        // The test device has no messaging app installed, so the button's fallback toast is what
        // can be checked.
        click(home, R.id.openwhatsapp);
        assertEquals("Whatsapp is not installed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSliderRequestGetsNoOtherRequestsReply() throws Exception {
        // The slider's request fails after the sections' request, sent at the same time, succeeded.
        failingDelay = 1000;
        // With failingDelay the 404 arrives a second late. The sections must still show all three,
        // and the slider must stay without an adapter, so the failure is not filled with another
        // request's data.
        ApiConstant.Slider_Home = failing(404, "") + "Slider";
        DashboardActivity home = login();
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        await(() -> "Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, sections.getAdapter().getItemCount());
        assertNull(((ViewPager) home.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void aBannerReplyAfterTheTabChangedLeavesTheAppRunning() throws Exception {
        failingDelay = 1000;
        // A good banner reply whose image URL is built on UNREACHABLE, delayed by failingDelay so
        // that it arrives after the test has moved to the category tab.
        ApiConstant.Slider_Home = failing(200, "{\"status\":true,\"data\":[\"" + UNREACHABLE + "banner.png\"]}") + "Slider";
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        // Two seconds of wall-clock time make sure the delayed reply has come, before checking
        // that the category screen is still in place.
        long replied = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > replied);
        assertNotNull(home.findViewById(R.id.category_Product_Recyclerview));
    }

    @Test
    public void suggestionsShowTheServersMatchesAndOpenThePickedBook() {
        DashboardActivity home = login();
        AutoCompleteTextView box = home.findViewById(R.id.searchBooks);
        // A suggestion reads name, newline, then the brand in parentheses; picking it starts
        // BookDetailActivity with product_id 10.
        assertEquals("The Little Kite\n(Lotus Leaf Press)", suggest(box, "kite"));
        assertEquals("10", pick(box, home).getStringExtra("product_id"));

        // The category tab has its own box under the same id, so the box is looked up again after
        // the switch.
        tab(home, R.id.navigation_category);
        AutoCompleteTextView categoryBox = home.findViewById(R.id.searchBooks);
        // A book without a brand has no brand line.
        assertEquals("GPSC Prelims Guide\n", suggest(categoryBox, "gpsc"));
        assertEquals("8", pick(categoryBox, home).getStringExtra("product_id"));

        // A product list's own box, searchProduct, gives the same suggestions.
        ProductActivity list = firstSubcategoryList(home);
        AutoCompleteTextView listBox = list.findViewById(R.id.searchProduct);
        assertEquals("GPSC Prelims Guide\n", suggest(listBox, "gpsc"));
        assertEquals("8", pick(listBox, list).getStringExtra("product_id"));
    }

    @Test
    public void aSuggestionPickedFromTheNarrowedListOpensThatBook() throws Exception {
        DashboardActivity home = login();
        AutoCompleteTextView box = home.findViewById(R.id.searchBooks);
        assertEquals("English Grammar Std 8\n(Lotus Leaf Press)", suggest(box, "li"));
        // Typing on narrows the shown list before the server's next reply (here none) comes.
        ApiConstant.auto_product_url = failing(200, "");
        box.setText("lit");
        // Waits for a single entry with the popup still open. The pick must map that entry back to
        // its own book, 10, and not to the book that was at position 0 before narrowing.
        await(() -> box.getAdapter().getCount() == 1 && box.isPopupShowing());
        assertEquals("10", pick(box, home).getStringExtra("product_id"));
    }

    @Test
    public void aNarrowedSuggestionOpensTheBookItShows() {
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        AutoCompleteTextView box = home.findViewById(R.id.searchBooks);
        assertEquals("Mathematics Std 8\n(Sabarmati Books)", suggest(box, "std"));
        // No name holds "leaf", so the shown suggestions narrow to the one whose brand does.
        narrow(box, "leaf");
        // Among the "std" matches only book 7 has a brand holding "leaf". The pick must follow the
        // narrowed row, not the first row of the full list.
        assertEquals("7", pick(box, home).getStringExtra("product_id"));

        // The list screen's box must behave the same way.
        ProductActivity list = firstSubcategoryList(home);
        AutoCompleteTextView listBox = list.findViewById(R.id.searchProduct);
        assertEquals("Mathematics Std 8\n(Sabarmati Books)", suggest(listBox, "std"));
        narrow(listBox, "leaf");
        assertEquals("7", pick(listBox, list).getStringExtra("product_id"));
    }

    @Test
    public void searchPagesSortsAndKeepsTheWishlist() throws Exception {
        // The keyword "e" matches all twelve books, shown newest id first, ten to a page.
        SearchCommonActivity search = search(login(), "e");
        RecyclerView list = search.findViewById(R.id.productRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("12,11,10,9,8,7,6,5,4,3", ids(search));
        // Laying out row 9, the last of the first page, makes the list ask for the next page,
        // which adds books 2 and 1.
        row(list, 9);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("12,11,10,9,8,7,6,5,4,3,2,1", ids(search));

        // Sort entry 3 reloads from the first page, so the count goes back to ten, in the new
        // order.
        sort(search, 3);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("7,5,6,11,3,10,12,4,1,9", ids(search));

        // The seeded wishlist already holds 2. The first heart adds 7, now the top row, and the
        // second takes it off again.
        heart(row(list, 0));
        assertEquals("2,7", serverIds("wishlists"));
        heart(row(list, 0));
        assertEquals("2", serverIds("wishlists"));
    }

    @Test
    public void clearingTheSortDropsThePageStillLoading() throws Exception {
        SearchCommonActivity search = search(login(), "e");
        RecyclerView list = search.findViewById(R.id.productRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the end asks for the second page; its reply waits on the main thread.
        list.scrollBy(0, 100000);
        Thread.sleep(500);
        sheet(search, R.id.sortButton, R.id.clearButton);
        assertEquals("12,11,10,9,8,7,6,5,4,3", ids(search));
    }

    @Test
    public void comingBackToSearchKeepsOneSuggestionWatcher() {
        // Counts the box's TextWatchers after setup; two pause and resume rounds must leave the
        // count unchanged.
        ActivityController<SearchCommonActivity> screen = Robolectric.buildActivity(SearchCommonActivity.class).setup();
        AutoCompleteTextView box = screen.get().findViewById(R.id.searchProduct);
        int watchers = shadowOf(box).getWatchers().size();
        screen.pause().resume().pause().resume();
        assertEquals(watchers, shadowOf(box).getWatchers().size());
    }

    @Test
    public void aGuestIsSentToLoginForTheWishlist() {
        // Entering as a guest leaves login_status empty. A heart tap then sends the user to
        // LoginActivity and finishes the search screen.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(start, R.id.txt_guest);
        SearchCommonActivity search = search(next(start, DashboardActivity.class), "kite");
        RecyclerView list = search.findViewById(R.id.productRecyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.favouriteImage).performClick();
        next(search, LoginActivity.class);
        assertEquals("", ShardPref.getloginDetail(search, "login_status"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void categoriesAndBrandsOpenTheirBooks() {
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        RecyclerView categories = home.findViewById(R.id.category_Recyclerview);
        RecyclerView grid = home.findViewById(R.id.category_Product_Recyclerview);
        await(() -> categories.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 2);
        // The first category's subcategories fill the grid by themselves when the tab opens.
        assertEquals("Fiction,Academic,Children,Brands", names(categories, R.id.categoryName));
        assertEquals("Novels,Short Stories", names(grid, R.id.productName));

        // Children, at position 2, swaps the grid to its own subcategories; Picture Books holds
        // books 12 and 10.
        row(categories, 2).performClick();
        await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals("Picture Books,Activity Books", names(grid, R.id.productName));
        row(grid, 0).performClick();
        assertEquals("12,10", ids(next(home, ProductActivity.class)));

        // Brands, at position 3, fills the grid with brands; Lotus Leaf Press, the second, lists
        // 10,9,7,4,2.
        row(categories, 3).performClick();
        await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals("Sabarmati Books,Lotus Leaf Press", names(grid, R.id.productName));
        row(grid, 1).performClick();
        assertEquals("10,9,7,4,2", ids(next(home, ProductActivity.class)));
    }

    @Test
    public void aSecondTapBeforeTheFirstListArrivesShowsOnlyItsRows() {
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        RecyclerView categories = home.findViewById(R.id.category_Recyclerview);
        RecyclerView grid = home.findViewById(R.id.category_Product_Recyclerview);
        await(() -> categories.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 2);
        row(categories, 2).performClick();
        // Brands is tapped before the Children list has come.
        layOut(categories);
        // layOut gives the Brands row a holder without idling the looper, so this tap lands while
        // the Children reply is still undelivered.
        categories.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> grid.getVisibility() == View.VISIBLE);
        // Half a second of wall-clock time lets a late Children reply arrive; the grid must still
        // show only the brands.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("Sabarmati Books,Lotus Leaf Press", names(grid, R.id.productName));
    }

    @Test
    public void bulkSubcategoryAddsThePickedRowsToTheCart() throws Exception {
        ProductActivity bulk = bulkList();
        RecyclerView rows = bulk.findViewById(R.id.productRecyclerview);
        // Rows 0 and 2 of the bulk list 7,6,5 are books 7 and 5. The add sends both, closes the
        // screen and sets cart_length to 2.
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        click(bulk, R.id.btn_AddtoCart);
        await(bulk::isFinishing);
        assertEquals("7,5", serverIds("cart"));
        assertEquals("2", ShardPref.getcartDetail(bulk, "cart_length"));
    }

    @Test
    public void bulkAddAfterAFailedAddSendsTheNewPick() throws Exception {
        ProductActivity bulk = bulkList();
        RecyclerView rows = bulk.findViewById(R.id.productRecyclerview);
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        // Kept so that the working URL can be put back after the refusal.
        String cart = ApiConstant.ADdtoCart;
        click(bulk, R.id.btn_AddtoCart);
        // The first book goes in; the server turns the second one down.
        ApiConstant.ADdtoCart = failing(200, "{\"status\":false,\"message\":\"Out of stock\"}") + "cart";
        await(() -> "Out of stock".equals(ShadowToast.getTextOfLatestToast()));
        ApiConstant.ADdtoCart = cart;
        // Rows 0 and 2 are tapped again and then row 1 is tapped. The server ends with 7,6: 7 from
        // the first attempt and 6 from this one, so the refused 5 is not sent again.
        row(rows, 0).performClick();
        row(rows, 2).performClick();
        row(rows, 1).performClick();
        click(bulk, R.id.btn_AddtoCart);
        await(bulk::isFinishing);
        assertEquals("7,6", serverIds("cart"));
    }

    @Test
    public void productListPagesSortsFiltersAndKeepsTheWishlist() throws Exception {
        DashboardActivity home = login();
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        await(() -> sections.getAdapter().getItemCount() == 3);
        row(sections, 0).findViewById(R.id.SeeMoreButton).performClick();
        ProductActivity list = opened(home, ProductActivity.class);
        assertEquals("12,11,10,9,2", ids(list));
        // Scrolling to the end asks for the next page, which must add nothing.
        RecyclerView rows = list.findViewById(R.id.productRecyclerview);
        // Row 4 is the last of five. Reaching it asks for another page, and after half a second
        // the list must still hold the same five books.
        row(rows, 4);
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("12,11,10,9,2", ids(list));

        // Sort entry 3 gives 11,10,12,9,2, and the sheet's clear button brings back the original
        // order.
        sort(list, 3);
        assertEquals("11,10,12,9,2", ids(list));
        sheet(list, R.id.sortButton, R.id.clearButton);
        assertEquals("12,11,10,9,2", ids(list));
        // The filter sheet's spinner lists variants. After idle passes the Hardcover pick to its
        // listener, Apply keeps books 12, 10 and 2.
        Spinner variants = sheet(list, R.id.filterButton, 0).findViewById(R.id.spinnerFilter);
        assertEquals("Hardcover", variants.getItemAtPosition(2).toString());
        variants.setSelection(2);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.applyButton).performClick();
        assertEquals("12,10,2", ids(list));
        sheet(list, R.id.filterButton, R.id.clearButton);
        assertEquals("12,11,10,9,2", ids(list));

        // The seeded wishlist holds 2. Hearting book 12 adds it, and a second tap removes it.
        heart(row(rows, 0));
        assertEquals("2,12", serverIds("wishlists"));
        heart(row(rows, 0));
        assertEquals("2", serverIds("wishlists"));
    }

    @Test
    public void aSubcategoryTappedWhileTheGridUpdatesOpensNothing() {
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        RecyclerView grid = home.findViewById(R.id.category_Product_Recyclerview);
        await(() -> grid.getAdapter().getItemCount() == 2);
        View first = row(grid, 0);
        // After notifyDataSetChanged, the old row has no adapter position until the grid is laid
        // out again, so tapping it then must start no activity.
        grid.getAdapter().notifyDataSetChanged();
        first.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSubcategoryWithoutAnImageShowsThePlaceholderNotTheLastOne() throws Exception {
        String novels = "{\"status\":true,\"message\":\"\",\"data\":[{\"id\":\"1\",\"subcategory\":\"Novels\",\"image\":\"%s\",\"is_bulk\":\"0\"}]}";
        // At first the server's Novels entry has an image, and loaded waits until Picasso shows
        // it.
        ApiConstant.categoryProduct = failing(200, String.format(novels, ApiConstant.BASE_URL + "img/sub-novels.png")) + "Categoryproduct";
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        RecyclerView categories = home.findViewById(R.id.category_Recyclerview);
        RecyclerView grid = home.findViewById(R.id.category_Product_Recyclerview);
        await(() -> categories.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 1);
        ImageView image = row(grid, 0).findViewById(R.id.productImage);
        loaded(image);

        // The next reply gives Novels an empty image. After a tap on Academic, the row must show
        // the placeholder rather than the earlier picture.
        failing(200, String.format(novels, ""));
        row(categories, 1).performClick();
        await(() -> grid.getVisibility() == View.VISIBLE);
        ImageView shown = row(grid, 0).findViewById(R.id.productImage);
        assertEquals(R.drawable.img_placeholder, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBookWithoutACoverShowsThePlaceholderNotTheLastCover() throws Exception {
        // Fetches the home product list straight from the server (homelist=1, user 1) so that an
        // edited copy can be served in its place.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstant.BASE_URL + "products").openConnection();
        connection.setRequestProperty("api-key", ApiConstant.API_KEY);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        connection.getOutputStream().write("homelist=1&user_id=1".getBytes(UTF_8));
        JSONObject books = new JSONObject(new String(connection.getInputStream().readAllBytes(), UTF_8));
        // The Little Kite (10) has no cover.
        books.getJSONObject("data").getJSONArray("data").getJSONObject(2).put("image_url", "");
        ApiConstant.ProductsUrl = failing(200, books.toString()) + "products";
        DashboardActivity home = login();
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        await(() -> sections.getAdapter().getItemCount() == 3);
        row(sections, 0).findViewById(R.id.SeeMoreButton).performClick();
        ProductActivity list = opened(home, ProductActivity.class);
        assertEquals("12,11,10,9,2", ids(list));
        RecyclerView rows = list.findViewById(R.id.productRecyclerview);
        ImageView cover = row(rows, 0).findViewById(R.id.bookImage);
        loaded(cover);

        ((TextView) list.findViewById(R.id.searchProduct)).setText("kite");
        await(() -> rows.getAdapter().getItemCount() == 1);
        ImageView shown = row(rows, 0).findViewById(R.id.bookImage);
        assertEquals(R.drawable.img_placeholder, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    // ------------------------------------------------------------------ helpers

    static void idle() {
        // Moves the paused main looper 50 ms ahead and runs everything posted or due by then.
        // Every helper that needs layout or posted work goes through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits for Picasso to show a loaded image in the view (its batches wait on the clock). */
    static void loaded(ImageView image) {
        // Idles inside the condition because the image batches wait on the clock, and await alone
        // does not move it. A placeholder drawable does not count as loaded.
        await(() -> {
            idle();
            return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.img_placeholder;
        });
    }

    /** The view of a list's row, laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolls first so that an off-screen position gets a holder, then idles so the layout
        // runs. A missing holder fails with its position in the message.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lays a view out at once, as the next frame would, without delivering any reply. */
    static void layOut(View view) {
        // Measures and lays out at the view's current size and place, so positions already in
        // range get holders while no looper work runs.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of a view in each row of a list. */
    static String names(RecyclerView list, int id) {
        // Goes through row for every position, so the list is scrolled and each row bound in turn.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), id));
        }
        return String.join(",", names);
    }

    /** The ids of the books a product list shows, once it has loaded. */
    static String ids(Activity activity) {
        // Waits for the list view to exist, then for it to be visible and non-empty. Ids come from
        // the adapter's idDataListFilterble, so they reflect any search or filter, and an empty
        // list keeps the wait going.
        await(() -> activity.findViewById(R.id.productRecyclerview) != null);
        RecyclerView list = activity.findViewById(R.id.productRecyclerview);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        List<String> ids = new ArrayList<>();
        for (ProductListModel book : ((ProductListAdapter) list.getAdapter()).idDataListFilterble) {
            ids.add(book.getId());
        }
        return String.join(",", ids);
    }

    /** The activity that the given one started from a posted click. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // The starting click runs from the looper, so this waits until an intent is queued before
        // next takes it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Logs in and opens the bulk list of the second category's first subcategory. */
    static ProductActivity bulkList() {
        DashboardActivity home = login();
        tab(home, R.id.navigation_category);
        RecyclerView categories = home.findViewById(R.id.category_Recyclerview);
        RecyclerView grid = home.findViewById(R.id.category_Product_Recyclerview);
        // The first category's subcategories load by themselves: wait for them before the tap.
        await(() -> categories.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() == 2);
        // Academic, the second category; its first subcategory is a bulk list of books 7,6,5.
        row(categories, 1).performClick();
        await(() -> grid.getVisibility() == View.VISIBLE);
        row(grid, 0).performClick();
        ProductActivity bulk = next(home, ProductActivity.class);
        assertEquals("7,6,5", ids(bulk));
        return bulk;
    }

    /** Waits for the first category's subcategories on the category tab and opens the first one's list. */
    static ProductActivity firstSubcategoryList(DashboardActivity home) {
        RecyclerView subcategories = home.findViewById(R.id.category_Product_Recyclerview);
        await(() -> subcategories.getAdapter().getItemCount() == 2);
        row(subcategories, 0).performClick();
        return next(home, ProductActivity.class);
    }

    static void tab(DashboardActivity dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigation)).setSelectedItemId(item);
        // Idles so that the tab switch is carried out before the caller looks up the tab's views.
        idle();
    }

    /** Types into a search box and returns the first suggestion shown. */
    static String suggest(AutoCompleteTextView box, String text) {
        box.setText(text);
        // Needs an adapter, at least one entry and an open popup. The entry's toString is the name
        // and brand text the tests compare.
        await(() -> box.getAdapter() != null && box.getAdapter().getCount() > 0 && box.isPopupShowing());
        return box.getAdapter().getItem(0).toString();
    }

    /** Types on so that the shown suggestions narrow to one. */
    static void narrow(AutoCompleteTextView box, String text) {
        box.setText(text);
        await(() -> box.getAdapter().getCount() == 1);
    }

    /** Picks the first suggestion and returns the intent that it started. */
    static Intent pick(AutoCompleteTextView box, Activity activity) {
        // Highlights entry 0 and completes it, which runs the box's item click.
        // getNextStartedActivity removes the intent from the queue, so each pick sees only its
        // own.
        box.setListSelection(0);
        box.performCompletion();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Searches from the home box with the keyboard's Done action. */
    static SearchCommonActivity search(DashboardActivity home, String keyword) {
        AutoCompleteTextView box = home.findViewById(R.id.searchBooks);
        box.setText(keyword);
        // The Done action on the home box is what opens the search screen with the keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return next(home, SearchCommonActivity.class);
    }

    /** Opens a sheet (sort or filter) and presses one of its buttons (0: none); returns it. */
    static Dialog sheet(Activity activity, int button, int action) {
        click(activity, button);
        // The sheet is the most recent dialog. An action of 0 only opens it, for callers that work
        // its views themselves.
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (action != 0) {
            sheet.findViewById(action).performClick();
        }
        return sheet;
    }

    /** Sorts by the sort sheet's entry at the given position. */
    static void sort(Activity activity, int position) {
        Dialog sheet = sheet(activity, R.id.sortButton, 0);
        ((Spinner) sheet.findViewById(R.id.spinnerSort)).setSelection(position);
        // Idles so the spinner's selection is delivered before Apply is pressed.
        idle();
        sheet.findViewById(R.id.applyButton).performClick();
    }

    /** Taps a heart and waits for the reply's toast. */
    static void heart(View row) {
        // Clears older toasts, so the wait ends only on this tap's reply.
        ShadowToast.reset();
        row.findViewById(R.id.favouriteImage).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** The product ids of the seeded user's "wishlists" or "cart", as the server holds them. */
    static String serverIds(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstant.BASE_URL + path + "?id=1").openConnection();
        connection.setRequestProperty("api-key", ApiConstant.API_KEY);
        Object data = new JSONObject(new String(connection.getInputStream().readAllBytes(), UTF_8)).get("data");
        // For wishlists, data is the array itself; for cart, it is an object holding the array
        // under contents. Each item carries a product_id.
        JSONArray items = data instanceof JSONArray ? (JSONArray) data : ((JSONObject) data).getJSONArray("contents");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            ids.add(items.getJSONObject(i).getString("product_id"));
        }
        return String.join(",", ids);
    }
}

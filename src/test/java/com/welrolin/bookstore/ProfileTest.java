/*
 * Checks the dashboard's profile tab. It covers the user's name and the Login or Logout label, the
 * wishlist and recently viewed pages of the tab's pager, the rows that open other screens, logout,
 * guest use and editing the profile details. grid finds a pager page by the fragment behind each
 * child view, and name reads a grid cell's text. openBookFromHome opens and leaves a book so it is
 * recorded as viewed, and texts collects every TextView's text under a view. Changes are checked
 * both on screen and in the preferences or on the server.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.AddtoCartActivity;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.CancelbookActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Activity.MyOrderActivity;
import com.welrolin.bookstore.Activity.ProfileDetailActivity;
import com.welrolin.bookstore.Activity.ReturnbookActivity;
import com.welrolin.bookstore.Activity.SavedAddressActivity;
import com.welrolin.bookstore.Activity.SupportActivity;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Fragment.RecentlyViewFragment;
import com.welrolin.bookstore.Fragment.WishListFragment;
import com.welrolin.bookstore.Model.ProductListModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ShopTest {

    /** The grid of the shown profile pager's page of the given type. */
    static GridView grid(DashboardActivity dashboard, Class<? extends Fragment> type) {
        // The pager holds only the pages it has built, so each child's fragment is looked up and
        // tested against the type; the first match wins.
        ViewGroup pager = dashboard.findViewById(R.id.Profile_ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(FragmentManager.findFragment(pager.getChildAt(i)))) {
                return pager.getChildAt(i).findViewById(R.id.WishListGridView);
            }
        }
        // No matching page among the built ones fails the test, naming the type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String name(GridView grid, int i) {
        // Reads the cell's bookPrice text; the tests compare it with book names.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.bookPrice)).getText().toString();
    }

    /** Opens the book at the given place of Home's first section and leaves its detail screen. */
    static String openBookFromHome(DashboardActivity dashboard, int i) {
        RecyclerView sections = dashboard.findViewById(R.id.FirstItem_Recyclerview);
        // Waits for the first section, then for its inner list to have more than i children, so
        // getChildAt(i) is laid out.
        await(() -> sections.getChildCount() > 0);
        RecyclerView row = sections.getChildAt(0).findViewById(R.id.Item_Recyclerview);
        await(() -> row.getChildCount() > i);
        String name = ((TextView) row.getChildAt(i).findViewById(R.id.bookName)).getText().toString();
        row.getChildAt(i).performClick();
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        BookDetailActivity book = next(dashboard, BookDetailActivity.class);
        // The view counts as recorded only once the my_book preference holds the name, which keeps
        // the order of views the tests rely on.
        await(() -> ShardPref.getBookDetail(book, "my_book").contains(name));
        // Finishing the detail screen leaves the dashboard ready for the next book.
        book.finish();
        return name;
    }

    /** Opens the dashboard's profile tab. */
    static void profileTab(DashboardActivity dashboard) {
        click(dashboard, R.id.navigation_profile);
        // UserName exists only while the profile tab is shown, so its presence marks the tab as
        // ready.
        await(() -> dashboard.findViewById(R.id.UserName) != null);
    }

    @Test
    public void profileShowsNameWishlistAndRecentlyViewed() {
        DashboardActivity dashboard = login();
        // First book 0, then book 1, so recently viewed must list the second before the first.
        String first = openBookFromHome(dashboard, 0);
        String second = openBookFromHome(dashboard, 1);

        profileTab(dashboard);
        assertEquals("Asha Patel", ((TextView) dashboard.findViewById(R.id.UserName)).getText().toString());
        assertEquals("Logout", ((TextView) dashboard.findViewById(R.id.loginorlogout)).getText().toString());

        // Wishlist: the server's one book; move it to the cart, open it, remove it.
        GridView wish = grid(dashboard, WishListFragment.class);
        await(() -> wish.getChildCount() > 0);
        // getCount is the adapter's count, 1 from the server; the getChildCount awaited above
        // counts only laid-out cells.
        assertEquals(1, wish.getCount());
        assertEquals("Monsoon Letters", name(wish, 0));
        wish.getChildAt(0).findViewById(R.id.MoveTOCART).performClick();
        await(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast()));
        wish.getChildAt(0).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        // The opened book's model comes from the product_details bundle; id 2 is the wishlist
        // book.
        assertEquals("2", ((ProductListModel) open.getBundleExtra("product_details").getSerializable("PRODUCT_MODEL")).getId());
        wish.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // The no-data view is a sibling of the grid, reached through the grid's parent.
        View empty = ((View) wish.getParent()).findViewById(R.id.NodataFound);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, wish.getCount());

        // Recently viewed: newest first; add to cart; delete.
        GridView recent = grid(dashboard, RecentlyViewFragment.class);
        await(() -> recent.getChildCount() > 1);
        assertEquals(second, name(recent, 0));
        assertEquals(first, name(recent, 1));
        // Cell 1 is the first book viewed.
        recent.getChildAt(1).findViewById(R.id.MoveTOCART).performClick();
        await(() -> "Product added to cart".equals(ShadowToast.getTextOfLatestToast()));
        recent.getChildAt(0).performClick();
        // The detail screen records the book as viewed when it loads, so that comes before the delete.
        BookDetailActivity opened = next(dashboard, BookDetailActivity.class);
        await(() -> ((TextView) opened.findViewById(R.id.Title)).getText().toString().equals(second));
        recent.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // Both the adapter count and the laid-out cells must drop to 1 before cell 0 is read; it
        // now holds the first book.
        await(() -> recent.getCount() == 1 && recent.getChildCount() == 1);
        assertEquals(first, name(recent, 0));

        // Back on the tab after another one, the pager shows its pages again.
        click(dashboard, R.id.navigation_home);
        // UserName disappearing shows the home tab has replaced the profile layout, so the next
        // visit builds the pager again.
        await(() -> dashboard.findViewById(R.id.UserName) == null);
        profileTab(dashboard);
        // Both pager pages must exist again, and recently viewed must show its one remaining book.
        await(() -> ((ViewGroup) dashboard.findViewById(R.id.Profile_ViewPager)).getChildCount() == 2
                && grid(dashboard, RecentlyViewFragment.class).getChildCount() == 1);
        assertEquals(first, name(grid(dashboard, RecentlyViewFragment.class), 0));
    }

    @Test
    public void recentlyViewedBooksKeepTheirPicture() throws Exception {
        DashboardActivity dashboard = login();
        openBookFromHome(dashboard, 0);
        JSONArray books = new JSONArray(ShardPref.getBookDetail(dashboard, "my_book"));
        // The first stored book's image URL is what every opened copy must carry.
        String image = books.getJSONObject(0).getString("image_url");
        // The same book once more, stored with an empty gallery.
        books.put(new JSONObject(books.getJSONObject(0).toString()).put("pro_gallery", "[]"));
        // The changed list is written back, so the grid builds its two cells from it.
        ShardPref.setBookDetail(dashboard, "my_book", books.toString());

        profileTab(dashboard);
        GridView recent = grid(dashboard, RecentlyViewFragment.class);
        await(() -> recent.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            recent.getChildAt(i).performClick();
            Intent open = shadowOf(dashboard).getNextStartedActivity();
            // The stored book and its copy with an empty gallery both open with the same
            // image_url.
            assertEquals(image, ((ProductListModel) open.getBundleExtra("product_details").getSerializable("PRODUCT_MODEL")).getImage_url());
        }
    }

    @Test
    public void aWishlistThatCannotBeLoadedLeavesTheTabUsable() throws Exception {
        // The wishlist URL now answers 500, and the test passes only once the page's overlay is
        // hidden.
        ApiConstant.WishlistUrl = failing(500, "Internal Server Error") + "wishlists";
        DashboardActivity dashboard = login();
        profileTab(dashboard);
        View overlay = ((View) grid(dashboard, WishListFragment.class).getParent()).findViewById(R.id.progressBar);
        await(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutEndsTheLogin() {
        DashboardActivity dashboard = login();
        profileTab(dashboard);
        // rows and screens are parallel: tapping rows[i] must start screens[i], and
        // getNextStartedActivity removes each start so the next check reads the next one.
        int[] rows = {R.id.unpaidLayout, R.id.myorderLayout, R.id.profileLayout, R.id.myaddressLayout,
                R.id.returnLayout, R.id.cancel_layout};
        Class<?>[] screens = {AddtoCartActivity.class, MyOrderActivity.class, ProfileDetailActivity.class,
                SavedAddressActivity.class, ReturnbookActivity.class, CancelbookActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(dashboard, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        // Support is opened for real so its texts can be read; texts walks its whole window.
        click(dashboard, R.id.supportLayout);
        SupportActivity support = next(dashboard, SupportActivity.class);
        assertEquals("Support", ((TextView) support.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(texts(support.getWindow().getDecorView()).contains("Email: support@bookstore.example"));

        click(dashboard, R.id.logoutLayout);
        // Logout empties login_status and id, finishes the dashboard and starts LoginActivity.
        assertEquals("", ShardPref.getloginDetail(dashboard, "login_status"));
        assertEquals("", ShardPref.getloginDetail(dashboard, "id"));
        assertTrue(dashboard.isFinishing());
        next(dashboard, LoginActivity.class);
    }

    @Test
    public void aGuestHasNoOrdersAndIsSentToLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_guest);
        DashboardActivity dashboard = next(login, DashboardActivity.class);
        profileTab(dashboard);
        assertEquals("Login", ((TextView) dashboard.findViewById(R.id.loginorlogout)).getText().toString());
        click(dashboard, R.id.myorderLayout);
        View none = next(dashboard, MyOrderActivity.class).findViewById(R.id.NodataFound);
        // A guest's My orders shows only its no-data view.
        await(() -> none.getVisibility() == View.VISIBLE);
        click(dashboard, R.id.logoutLayout);
        next(dashboard, LoginActivity.class);
        // For a guest the logout row opens login and the guest status stays stored.
        assertEquals("guest", ShardPref.getloginDetail(dashboard, "login_status"));
    }

    @Test
    public void profileDetailsSaveTheNameAndTheHeaderShowsIt() {
        DashboardActivity dashboard = login();
        profileTab(dashboard);
        click(dashboard, R.id.profileLayout);
        // The request is kept so the dashboard can be handed the detail screen's result later.
        Intent request = shadowOf(dashboard).peekNextStartedActivityForResult().intent;
        ProfileDetailActivity details = next(dashboard, ProfileDetailActivity.class);
        EditText first = details.findViewById(R.id.edt_first_name);
        // The fields fill from a server reply, so the first name is awaited before the others are
        // read.
        await(() -> first.getText().toString().equals("Asha"));
        assertEquals("Patel", ((EditText) details.findViewById(R.id.edt_last_name)).getText().toString());
        assertEquals("reader@bookstore.test", ((TextView) details.findViewById(R.id.txt_email)).getText().toString());
        assertEquals("9876543210", ((TextView) details.findViewById(R.id.txt_phone)).getText().toString());

        // A lone space counts as empty: the update is refused and the screen stays open.
        first.setText(" ");
        click(details, R.id.btn_Update);
        assertEquals("Please enter first name!", ShadowToast.getTextOfLatestToast());
        assertTrue(!details.isFinishing());

        first.setText("Asha Rani");
        click(details, R.id.btn_Update);
        await(details::isFinishing);
        assertEquals("Asha Rani", ShardPref.getloginDetail(dashboard, "first_name"));
        // The result is delivered by hand with no intent, after which the header shows the saved
        // first name followed by the last name.
        shadowOf(dashboard).receiveResult(request, shadowOf(details).getResultCode(), null);
        assertEquals("Asha Rani Patel", ((TextView) dashboard.findViewById(R.id.UserName)).getText().toString());

        // The server keeps it: the screen shows it when opened again.
        click(dashboard, R.id.profileLayout);
        ProfileDetailActivity again = next(dashboard, ProfileDetailActivity.class);
        // A new detail screen opens with Asha Rani, read back after the save.
        await(() -> ((EditText) again.findViewById(R.id.edt_first_name)).getText().toString().equals("Asha Rani"));
    }

    static String texts(View view) {
        // A TextView ends its branch of the walk, giving its text followed by a line break.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither TextViews nor groups add nothing; groups add their children's
        // text depth first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

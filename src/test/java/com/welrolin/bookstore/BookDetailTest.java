/*
 * Robolectric tests for the two book detail screens, reached from the logged-in home sections, the
 * search box or the similar-books row. They check that fields, gallery, features and similar books
 * show the expected data, and that links and see-all taps start the expected activities. They also
 * check that the wishlist heart and cart buttons change the server's lists, and that missing data
 * or failed requests hide parts of the screen and clear its progress bar. openBook is the usual
 * way in; HomeTest and ShopTest helpers do the waiting, row lookups and server reads.
 */
package com.welrolin.bookstore;

import static com.welrolin.bookstore.HomeTest.heart;
import static com.welrolin.bookstore.HomeTest.ids;
import static com.welrolin.bookstore.HomeTest.names;
import static com.welrolin.bookstore.HomeTest.opened;
import static com.welrolin.bookstore.HomeTest.pick;
import static com.welrolin.bookstore.HomeTest.row;
import static com.welrolin.bookstore.HomeTest.serverIds;
import static com.welrolin.bookstore.HomeTest.suggest;
import static com.welrolin.bookstore.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrolin.bookstore.Activity.AddtoCartActivity;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.ProductActivity;
import com.welrolin.bookstore.Activity.productdetailsactivity;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The book detail screens, BookDetailActivity and productdetailsactivity. */
public class BookDetailTest extends ShopTest {

    @Test
    public void detailShowsTheBookAndOpensItsLists() {
        // Section 1, position 0 opens The River Clerk. Joining nine views' texts with spaces
        // checks them all, in order, in one assertion.
        BookDetailActivity detail = openBook(login(), 1, 0);
        assertEquals("The River Clerk ₹ 299.00 ₹ 350.00 15% Paperback Piece In Stock Sabarmati Books Novels",
                texts(detail, R.id.Title, R.id.Price, R.id.TotalPrice, R.id.Discount, R.id.Type, R.id.Unit,
                        R.id.InStock, R.id.Brand, R.id.txt_subcategory));
        // Two pages, one per picture in this book's gallery.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Author - Meera Joshi,Pages - 312", names(detail.findViewById(R.id.txt_feature), R.id.textView));
        assertEquals("● Paperback,● English,● 312 pages", names(detail.findViewById(R.id.txt_specification), R.id.textView));
        RecyclerView similar = detail.findViewById(R.id.SimolarBookRecyclerview);
        assertEquals("Colour the Zoo,The Little Kite,Mathematics Std 8,Tales of the Salt Road", names(similar, R.id.bookName));
        // Opening the detail also records the book under "my_book" as Gson JSON, where its String
        // id appears as a quoted field.
        assertTrue(ShardPref.getBookDetail(detail, "my_book").contains("\"id\":\"1\""));

        // Tapping a similar book's image passes only its id, "11" for Colour the Zoo, as
        // product_id.
        row(similar, 0).findViewById(R.id.bookImage).performClick();
        assertEquals("11", shadowOf(detail).getNextStartedActivity().getStringExtra("product_id"));
        // Each see-all or link tap starts a ProductActivity whose product ids are read in list
        // order. The brand list is longer than the see-all and subcategory lists, which match.
        click(detail, R.id.SecondItemSeeAll);
        assertEquals("2,1", ids(next(detail, ProductActivity.class)));
        click(detail, R.id.Brand);
        assertEquals("12,11,6,5,3,1", ids(next(detail, ProductActivity.class)));
        click(detail, R.id.txt_subcategory);
        assertEquals("2,1", ids(next(detail, ProductActivity.class)));

        // The video and the three social icons each start an ACTION_VIEW. viewed takes the started
        // intent off the queue, so each check reads only its own tap.
        click(detail, R.id.youtube_url);
        assertEquals("https://video.example/watch?v=river-clerk", viewed(detail));
        click(detail, R.id.img_share_fb);
        assertEquals("https://www.facebook.com/examplebooks", viewed(detail));
        click(detail, R.id.img_share_twitter);
        assertEquals("https://twitter.com/examplebooks?s=20", viewed(detail));
        click(detail, R.id.img_share_insta);
        assertEquals("https://www.instagram.com/examplebooks/", viewed(detail));
    }

    @Test
    public void detailPlaysItsOwnVideoWhateverItsSimilarBooksHave() {
        // The Little Kite's similar books end with The River Clerk, which has a video of its own.
        BookDetailActivity kite = openBook(login(), 0, 2);
        assertEquals("The Little Kite", text(kite, R.id.Title));
        assertEquals(View.VISIBLE, kite.findViewById(R.id.youtube_url).getVisibility());
        click(kite, R.id.youtube_url);
        // The address must be this book's own video, not that of its last similar book.
        assertEquals("https://video.example/watch?v=little-kite", viewed(kite));
    }

    @Test
    public void detailAddsToCartBuysAndKeepsTheWishlist() throws Exception {
        BookDetailActivity detail = openBook(login(), 1, 0);
        // Each heart tap toggles the wishlist on the server: the first adds book 1 next to the
        // existing 2, and the second removes it again.
        heart(detail.getWindow().getDecorView());
        assertEquals("2,1", serverIds("wishlists"));
        heart(detail.getWindow().getDecorView());
        assertEquals("2", serverIds("wishlists"));

        click(detail, R.id.btn_AddtoCart);
        // On this screen, Add to cart opens the cart screen, and the server cart then holds only
        // book 1.
        opened(detail, AddtoCartActivity.class);
        assertEquals("1", serverIds("cart"));
        // The toast is cleared first so that the wait sees only the buy-now toast. Buying a book
        // already in the cart shows a message instead of adding it again, so the cart stays at
        // one.
        ShadowToast.reset();
        click(detail, R.id.btn_buynow);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This item already in add to cart!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", serverIds("cart"));
    }

    @Test
    public void similarBookScreenShowsItsBookAndListsAndKeepsTheWishlist() throws Exception {
        BookDetailActivity detail = openBook(login(), 1, 0);
        row(detail.findViewById(R.id.SimolarBookRecyclerview), 0).findViewById(R.id.bookImage).performClick();
        productdetailsactivity similar = next(detail, productdetailsactivity.class);
        // This screen loads the book by id after it opens, so its title is awaited before any
        // other field is read.
        await(() -> text(similar, R.id.Title).equals("Colour the Zoo"));
        assertEquals("₹ 150.00 Set Sabarmati Books Activity Books",
                texts(similar, R.id.Price, R.id.Unit, R.id.Brand, R.id.txt_subcategory));
        // Opened by id, without the caller's model: the heart must still add, then remove.
        heart(similar.getWindow().getDecorView());
        assertEquals("2,11", serverIds("wishlists"));
        heart(similar.getWindow().getDecorView());
        assertEquals("2", serverIds("wishlists"));

        ShadowToast.reset();
        // Here Add to cart stays on the screen and shows a toast, whereas buy now opens the cart
        // screen.
        click(similar, R.id.btn_AddtoCart);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("11", serverIds("cart"));
        click(similar, R.id.btn_buynow);
        next(similar, AddtoCartActivity.class);
        // The brand's books open in the screen's own frame.
        click(similar, R.id.Brand);
        assertEquals("11", ids(similar));
    }

    @Test
    public void detailHidesWhatABookLacks() throws Exception {
        DashboardActivity home = login();
        // Books not reached from the home sections are opened through search: suggest types a
        // query, and pick returns the intent for the chosen suggestion, which starts
        // BookDetailActivity directly.
        AutoCompleteTextView box = home.findViewById(R.id.searchBooks);
        suggest(box, "salt");
        BookDetailActivity outOfStock = Robolectric.buildActivity(BookDetailActivity.class, pick(box, home)).setup().get();
        await(() -> text(outOfStock, R.id.Title).equals("Tales of the Salt Road"));
        // An out-of-stock book swaps the add/buy bar for the notify layout and hides the feature,
        // specification and video parts. A direct tap on Add to cart only repeats the stock text
        // in a toast, so the server cart stays empty.
        assertEquals("Restocking Soon", text(outOfStock, R.id.InStock));
        assertEquals(View.GONE, outOfStock.findViewById(R.id.add_buy).getVisibility());
        assertEquals(View.VISIBLE, outOfStock.findViewById(R.id.notifylayout).getVisibility());
        assertEquals(View.GONE, outOfStock.findViewById(R.id.title_feature).getVisibility());
        assertEquals(View.GONE, outOfStock.findViewById(R.id.txt_specification_title).getVisibility());
        assertEquals(View.GONE, outOfStock.findViewById(R.id.youtube_url).getVisibility());
        click(outOfStock, R.id.btn_AddtoCart);
        assertEquals("Restocking Soon", ShadowToast.getTextOfLatestToast());
        assertEquals("", serverIds("cart"));

        suggest(box, "gpsc");
        BookDetailActivity noBrand = Robolectric.buildActivity(BookDetailActivity.class, pick(box, home)).setup().get();
        await(() -> text(noBrand, R.id.Title).equals("GPSC Prelims Guide"));
        // A book without a brand hides both the brand value and its label.
        assertEquals(View.GONE, noBrand.findViewById(R.id.title_brand).getVisibility());
        assertEquals(View.GONE, noBrand.findViewById(R.id.Brand).getVisibility());
    }

    @Test
    public void detailScreensShowAndRemoveABookOfTheUsersWishlist() throws Exception {
        // Monsoon Letters is in the seeded user's wishlist; Home's list does not say so.
        DashboardActivity home = login();
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        await(() -> sections.getAdapter().getItemCount() == 3);
        // Position 4 of section 0 is Monsoon Letters. Its full heart must come from the detail
        // screen's own wishlist check, and one tap empties the wishlist.
        row(row(sections, 0).findViewById(R.id.Item_Recyclerview), 4).performClick();
        BookDetailActivity letters = opened(home, BookDetailActivity.class);
        await(() -> text(letters, R.id.Title).equals("Monsoon Letters"));
        assertEquals(R.drawable.favourite_dark_icon, heartIcon(letters));
        heart(letters.getWindow().getDecorView());
        assertEquals("", serverIds("wishlists"));

        // A similar book just added to the wishlist shows a full heart when opened again.
        BookDetailActivity detail = openBook(home, 1, 0);
        RecyclerView similar = detail.findViewById(R.id.SimolarBookRecyclerview);
        row(similar, 0).findViewById(R.id.bookImage).performClick();
        productdetailsactivity zoo = next(detail, productdetailsactivity.class);
        await(() -> text(zoo, R.id.Title).equals("Colour the Zoo"));
        heart(zoo.getWindow().getDecorView());
        // The same row of the still-open detail screen is tapped again, so the new screen must
        // read the wishlist afresh rather than rely on the similar-list row, which was loaded
        // before the heart was tapped.
        row(similar, 0).findViewById(R.id.bookImage).performClick();
        productdetailsactivity again = next(detail, productdetailsactivity.class);
        await(() -> text(again, R.id.Title).equals("Colour the Zoo"));
        assertEquals(R.drawable.favourite_dark_icon, heartIcon(again));
        heart(again.getWindow().getDecorView());
        assertEquals("", serverIds("wishlists"));
    }

    @Test
    public void detailScreensFreeTheScreenWhenTheBookCannotBeLoaded() throws Exception {
        DashboardActivity home = login();
        BookDetailActivity detail = openBook(home, 1, 0);
        // ApiConstant.Productbyid is a static field, so this change applies to every later request
        // in the test. Here the request answers with an error, and the screen must still hide its
        // progress bar.
        ApiConstant.Productbyid = failing(500, "Server down") + "Productbyid";
        row(detail.findViewById(R.id.SimolarBookRecyclerview), 0).findViewById(R.id.bookImage).performClick();
        productdetailsactivity similar = next(detail, productdetailsactivity.class);
        await(() -> similar.progressBar.getVisibility() == View.GONE);

        // This address gets no answer at all; the detail screen opened next must hide its progress
        // bar and show the generic error toast.
        ApiConstant.Productbyid = UNREACHABLE + "Productbyid";
        ShadowToast.reset();
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        row(row(sections, 1).findViewById(R.id.Item_Recyclerview), 0).performClick();
        BookDetailActivity offline = opened(home, BookDetailActivity.class);
        await(() -> offline.progressBar.getVisibility() == View.GONE);
        assertEquals("Error! Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDetailScreenTurnsItsOwnGallery() {
        DashboardActivity home = login();
        BookDetailActivity clerk = openBook(home, 1, 0);
        // A second detail screen opened on top puts the first out of front. Its pager must still
        // turn, so each screen runs its own timer.
        openBook(home, 0, 2);
        // The River Clerk has two pictures; its gallery turns every 3.5 s.
        ViewPager pager = clerk.findViewById(R.id.pager);
        int page = pager.getCurrentItem();
        // Only a change of page is awaited, so any next page counts.
        await(() -> pager.getCurrentItem() != page);
    }

    /** Opens the book at a position of a home section, with its similar books loaded. */
    static BookDetailActivity openBook(DashboardActivity home, int section, int position) {
        RecyclerView sections = home.findViewById(R.id.FirstItem_Recyclerview);
        // All three home sections must be listed before a row can be picked.
        await(() -> sections.getAdapter().getItemCount() == 3);
        row(row(sections, section).findViewById(R.id.Item_Recyclerview), position).performClick();
        BookDetailActivity detail = opened(home, BookDetailActivity.class);
        RecyclerView similar = detail.findViewById(R.id.SimolarBookRecyclerview);
        // Returning only once similar books are listed lets callers tap them straight away.
        await(() -> similar.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** The drawable that the screen's wishlist heart shows. */
    private static int heartIcon(Activity activity) {
        // Robolectric records the resource a drawable was created from, so the result can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.favouriteImage)).getDrawable()).getCreatedFromResId();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The separator depends on what has already been built, so an empty first text adds no
            // leading space; for example, texts "" and "B" give "B".
            texts.append(texts.length() > 0 ? " " : "").append(text(activity, id));
        }
        return texts.toString();
    }

    /** The address of the ACTION_VIEW that the activity started. */
    private static String viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails unless the started intent is a view action. Each call takes the next intent off
        // the queue.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}

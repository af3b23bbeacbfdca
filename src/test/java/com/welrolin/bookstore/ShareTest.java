/*
 * Checks that the share button, both on a book's detail screen and on the screen opened from its
 * similar-book list, starts an ACTION_SEND intent whose text carries the book's name, its price
 * and a short link from ShopServer's link endpoint. The @BeforeClass method fills the inherited
 * server field before ShopTest's @Before runs, so that method finds it set and only reseeds it.
 * Each test then grants INTERNET, clicks share and uses await to run the main looper until an
 * activity start is queued.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.productdetailsactivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import server.ShopServer;

/**
 * The share button builds its link with io.branch against the stub server's link endpoint. Run
 * in a JVM of its own (pom.xml): Branch is made once per process, with the first Application, so
 * the server and the setting must be there before it. Branch speaks only https: the JVM trusts
 * the stub's key, and its own TLS runs without Robolectric's Conscrypt provider.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest extends ShopTest {

    @BeforeClass
    public static void startServerFirst() {
        // This runs before ShopTest.startServer, which creates a server only while the field is
        // null, so every test in this class uses this server and the properties set here.
        server = ShopServer.start(0);
        System.setProperty("bookstore.base_url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("bookstore.branch_url", server.branchUrl());
        // The path is relative, so it is resolved against the working directory; it is the same
        // key file that ShopServer serves https with.
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/branch-tls.p12");
        // This is the password that ShopServer's tls() also uses to open branch-tls.p12.
        System.setProperty("javax.net.ssl.trustStorePassword", "bookstore");
    }

    @Test
    public void shareSendsTheBranchLinkOfTheShownBook() {
        // The Little Kite: its similar books (keyword "The") end with another book.
        BookDetailActivity detail = BookDetailTest.openBook(login(), 0, 2);
        // Android grants the manifest's INTERNET permission at install; Robolectric does not.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        click(detail, R.id.img_share);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it; polling is needed because the intent appears only after the link request has
        // been answered.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Book-Name : The Little Kite\nPrice : ₹ 180.00 \n"));
        assertTrue(text, text.matches("(?s).*\\nhttps://127\\.0\\.0\\.1:\\d+/l/[0-9a-f]{10}"));
    }

    @Test
    public void similarBookScreenSharesItsOwnBook() {
        BookDetailActivity detail = BookDetailTest.openBook(login(), 1, 0);
        // Tapping the image in row 1 of the similar-book list opens productdetailsactivity for
        // that row's book, which the assertion below expects to be The Little Kite.
        HomeTest.row(detail.findViewById(R.id.SimolarBookRecyclerview), 1).findViewById(R.id.bookImage).performClick();
        productdetailsactivity kite = next(detail, productdetailsactivity.class);
        // The Little Kite's similar books (keyword "The") end with another book.
        RecyclerView similar = kite.findViewById(R.id.SimolarBookRecyclerview);
        // Share is pressed only after this screen's own similar-book reply has filled its list.
        await(() -> similar.getAdapter().getItemCount() > 0);
        shadowOf(kite.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        click(kite, R.id.img_share);
        await(() -> shadowOf(kite).peekNextStartedActivity() != null);
        String text = shadowOf(kite).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Book-Name : The Little Kite\nPrice : ₹ 180.00 \n"));
    }
}

/*
 * Drives the app through its main screens in a Robolectric test and saves a PNG of each. The login
 * screen is captured as first shown. The dashboard from ShopTest.login is captured once its first
 * section list has rows, and then the category, cart and profile tabs are captured after each is
 * picked through the bottom navigation. Every capture after login follows a settle wait, so
 * replies and images have time to land. screenshot draws the window's decor view into a bitmap and
 * writes it under target/screens with the given name.
 */
package com.welrolin.bookstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (Robolectric) against the running stub server named by the
 * bookstore.base_url property: login screen, log in with the seeded user, then each dashboard
 * tab, writing a screenshot of each screen to target/screens/. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws IOException {
        // Registered before any screen is built, so Picasso can load images on the screens that
        // follow.
        Robolectric.setupContentProvider(PicassoProvider.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screenshot(login, "1-login");
        DashboardActivity dashboard = ShopTest.login();
        RecyclerView sections = dashboard.findViewById(R.id.FirstItem_Recyclerview);
        // The adapter may be set only after the server replies, so the null check comes before the
        // item count; the home capture waits for at least one section.
        ShopTest.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        settle();
        screenshot(dashboard, "2-home");
        BottomNavigationView navigation = dashboard.findViewById(R.id.bottomNavigation);
        // tabs and names are parallel arrays: tabs[i] is saved as names[i], so both must keep the
        // same length and order.
        int[] tabs = {R.id.navigation_category, R.id.navigation_cart, R.id.navigation_profile};
        String[] names = {"3-category", "4-cart", "5-profile"};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            settle();
            screenshot(dashboard, names[i]);
        }
    }

    /** Gives the server's replies and the images two seconds to arrive. */
    private static void settle() {
        // A fixed deadline, not a UI condition: await is given a test that turns true only once
        // the clock passes it, e.g. called at time t it returns after t + 2000 ms.
        long end = System.currentTimeMillis() + 2000;
        ShopTest.await(() -> System.currentTimeMillis() > end);
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size and is filled by drawing the view onto a
        // Canvas over it; the class's native graphics mode is what makes the drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; the result of mkdirs is ignored, so a failure
        // surfaces as an exception from the stream below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}

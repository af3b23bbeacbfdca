/*
 * Checks the login screen. A good login stores the user's status, id and first name, then opens
 * the dashboard, and a later start goes past login with no tap. Empty or wrong credentials show
 * toasts and store nothing, and the guest link stores a guest status. A server error page still
 * hides the progress bar and leaves the button usable. Each test builds LoginActivity with
 * Robolectric and relies on ShopTest's click, await, next and failing helpers.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTest {

    @Test
    public void loginKeepsTheUserAndOpensTheDashboard() {
        DashboardActivity dashboard = login();
        assertEquals("login", ShardPref.getloginDetail(dashboard, "login_status"));
        assertEquals("1", ShardPref.getloginDetail(dashboard, "id"));
        assertEquals("Asha", ShardPref.getloginDetail(dashboard, "first_name"));
        assertNotNull(dashboard.findViewById(R.id.bottomNavigation));
        // The next start goes straight on to the dashboard.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The earlier login left login_status as login in the preferences, so a fresh
        // LoginActivity must start the dashboard during setup by itself.
        next(again, DashboardActivity.class);
    }

    @Test
    public void badCredentialsAreRefusedAndAGuestGoesOn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the email check runs on the tap itself, so its toast can be read
        // at once without await.
        click(login, R.id.btn_Login);
        assertEquals("Please enter email!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edt_email)).setText("reader@bookstore.test");
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
        click(login, R.id.btn_Login);
        // The wrong password is checked by the server, so its refusal toast is awaited; after it
        // no screen has been started and the stored id is still empty.
        await(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ShardPref.getloginDetail(login, "id"));

        click(login, R.id.txt_guest);
        next(login, DashboardActivity.class);
        assertEquals("guest", ShardPref.getloginDetail(login, "login_status"));
    }

    @Test
    public void aServerErrorPageEndsTheWaitSoTheUserCanTryAgain() throws Exception {
        // LoginUrl is a static field, so reassigning it sends the app's next login call to an
        // endpoint that answers 500 with an HTML body.
        ApiConstant.LoginUrl = failing(500, "<html>Internal Server Error</html>") + "users/login";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("reader@bookstore.test");
        ((EditText) login.findViewById(R.id.edt_password)).setText("reader123");
        click(login, R.id.btn_Login);
        // The wait ends only once the progress bar is gone, which shows the error path ran to its
        // end instead of leaving the spinner up.
        await(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(login.findViewById(R.id.btn_Login).isClickable());
    }
}

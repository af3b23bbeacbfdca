/*
 * Drives the address screens end to end under Robolectric. Helpers log in, open the saved-address
 * list from the profile, wait for each asynchronous load, fill the add or edit form and read the
 * toast a submit leaves. The first test adds a new default address, edits the original back to
 * default and deletes the new one, checking the server's list directly at the end. The second test
 * submits the form again and again, filling one more field each time, to check that validation
 * stops at the first missing field in form order.
 */
package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.AddAddressActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.SavedAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SavedAddressActivity from the profile and AddAddressActivity. */
public class AddressTest extends ShoppingTest {

    /**
     * Starts from a fresh login and returns once exactly count rows are listed; count must match
     * the data the server holds, or the wait is never met.
     */
    static SavedAddressActivity addresses(int count) {
        DashboardActivity dashboard = login();
        click(dashboard, R.id.navigation_profile);
        view(dashboard, R.id.myaddressLayout).performClick();
        return listed(next(dashboard, SavedAddressActivity.class), count);
    }

    /**
     * The adapter's count is awaited because the rows arrive after the activity starts; reading
     * rows before then would find too few.
     */
    static SavedAddressActivity listed(SavedAddressActivity saved, int count) {
        RecyclerView list = saved.findViewById(R.id.addressRecyclerview);
        await(() -> list.getAdapter().getItemCount() == count);
        return saved;
    }

    static boolean isDefault(SavedAddressActivity saved, int position) {
        return row(saved.findViewById(R.id.addressRecyclerview), position, R.id.defaultAddress).getVisibility() == View.VISIBLE;
    }

    static AddAddressActivity form(AddAddressActivity add) {
        Spinner state = add.findViewById(R.id.spinnerState);
        // The form is only usable once the state spinner has an adapter; until then no state can
        // be selected.
        await(() -> state.getAdapter() != null);
        return add;
    }

    static void type(AddAddressActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /** Taps submit and returns the message it gave. */
    static String submit(AddAddressActivity add) {
        click(add, R.id.btn_Submit);
        // The progress bar going GONE marks the end of the request, and only then is the latest
        // toast read. This assumes every submit ends by hiding the bar and showing a toast.
        await(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addAStateAddressAsTheDefaultThenEditAndDelete() {
        SavedAddressActivity saved = addresses(1);
        assertTrue(isDefault(saved, 0));
        click(saved, R.id.btn_AddAddress);
        AddAddressActivity add = form(next(saved, AddAddressActivity.class));
        Spinner state = add.findViewById(R.id.spinnerState);
        assertEquals(7, state.getCount());
        type(add, R.id.edt_full_name, "Ravi Shah");
        type(add, R.id.lineOne, "4 Marine Drive");
        type(add, R.id.lineTwo, "Flat 2");
        type(add, R.id.City, "Mumbai");
        // Position 2 is the state that the new row is later expected to show as "MH".
        state.setSelection(2);
        type(add, R.id.Country, "India");
        type(add, R.id.postalCode, "400002");
        type(add, R.id.edt_mobile_no_1, "9820000000");
        // The checkbox asks for this address to become the default. The checks that follow expect
        // the new row to carry the badge and the old row to lose it, so only one default exists.
        click(add, R.id.checkBoxAddress);
        assertEquals("Address saved successfully!", submit(add));
        saved = listed(next(add, SavedAddressActivity.class), 2);
        assertTrue(isDefault(saved, 1));
        assertTrue(!isDefault(saved, 0));
        assertTrue(text(row(saved.findViewById(R.id.addressRecyclerview), 1, R.id.address)).contains("Mumbai, MH"));

        // Editing the first one keeps its state and makes it the default again.
        row(saved.findViewById(R.id.addressRecyclerview), 0, R.id.editAddress).performClick();
        // The edit form must come back filled with the seeded address, its state already selected
        // in the spinner.
        AddAddressActivity edit = form(next(saved, AddAddressActivity.class));
        assertEquals("Asha Patel", text(edit, R.id.edt_full_name));
        assertEquals("Gujarat", ((Spinner) edit.findViewById(R.id.spinnerState)).getSelectedItem().toString());
        type(edit, R.id.City, "Surat");
        click(edit, R.id.checkBoxAddress);
        assertEquals("Address saved successfully!", submit(edit));
        saved = listed(next(edit, SavedAddressActivity.class), 2);
        assertTrue(isDefault(saved, 0));
        assertTrue(text(row(saved.findViewById(R.id.addressRecyclerview), 0, R.id.address)).contains("Surat, GJ"));

        // After the delete, the list is awaited down to one row, and the server's own list is
        // queried so the check does not rest on the screen alone.
        row(saved.findViewById(R.id.addressRecyclerview), 1, R.id.deleteAddress).performClick();
        listed(saved, 1);
        assertTrue(!api("addresses?id=1", null).contains("Mumbai"));
    }

    @Test
    public void theFormRefusesEachEmptyFieldWithItsMessage() {
        SavedAddressActivity saved = addresses(1);
        click(saved, R.id.btn_AddAddress);
        AddAddressActivity add = form(next(saved, AddAddressActivity.class));
        // Each step holds the message expected on the next submit, then the field to fill so the
        // form gets past it. Ids are kept as strings so they fit one String array, and a null id
        // means choosing a state in the spinner instead. Both address lines share one message.
        String[][] steps = {
                {"Please enter full name!", String.valueOf(R.id.edt_full_name), "Ravi Shah"},
                {"Please enter address!", String.valueOf(R.id.lineOne), "4 Marine Drive"},
                {"Please enter address!", String.valueOf(R.id.lineTwo), "Flat 2"},
                {"Please enter city!", String.valueOf(R.id.City), "Mumbai"},
                {"Please enter state!", null, null},
                {"Please enter country!", String.valueOf(R.id.Country), "India"},
                {"Please enter postal code!", String.valueOf(R.id.postalCode), "400002"},
                {"Please enter mobile number!", String.valueOf(R.id.edt_mobile_no_2), "9820000000"},
        };
        for (String[] step : steps) {
            assertEquals(step[0], submit(add));
            if (step[1] == null) {
                ((Spinner) add.findViewById(R.id.spinnerState)).setSelection(2);
            } else {
                type(add, Integer.parseInt(step[1]), step[2]);
            }
        }
        // After eight refused submits nothing has been started, so no failed validation left the
        // form.
        assertNull(shadowOf(add).peekNextStartedActivity());
        // With every field filled, the same form saves, even though only the second mobile field
        // was ever filled.
        assertEquals("Address saved successfully!", submit(add));
    }
}

/*
 * Subclass that reuses the whole address screen and changes only the title and the adapter.
 * getInstance exposes the latest instance to other screens.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Adapter.SavedAddressAdapter;

/**
 * The user's saved addresses: the list, add, edit and delete of SavedAddressActivity2, without its
 * pick. After a save, AddAddressActivity finishes this screen through getInstance() and starts a
 * fresh one.
 */
public class SavedAddressActivity extends SavedAddressActivity2 implements SavedAddressAdapter.OnAddressItemClicklistner {

    private static SavedAddressActivity instance;

    /**
     * The last created instance; it stays set after that screen is finished.
     */
    public static SavedAddressActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set only after super.onCreate returns. During the parent's setup, including
        // newAdapter, getInstance still returns the previous instance, or null if none was ever
        // created.
        instance = this;
        // Replaces the "Select Address" title that the parent's init set moments before.
        toolbar_title.setText("My Address");
    }

    @Override
    RecyclerView.Adapter<?> newAdapter() {
        return new SavedAddressAdapter(SavedAddressActivity.this, addressList, this);
    }
}

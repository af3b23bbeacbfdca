/*
 * Thin host screen that sets up the toolbar with a back icon that finishes the activity, then
 * places a new OrderFragment in orderFrame; the fragment does the loading and display of the
 * orders.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolin.bookstore.Fragment.OrderFragment;
import com.welrolin.bookstore.R;

import java.util.Objects;

/**
 * Hosts OrderFragment, the logged-in user's orders, under a toolbar.
 */
public class MyOrderActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Orders");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // replace is used on every onCreate, so any fragment already in orderFrame is swapped out
        // rather than stacked beside it.
        getSupportFragmentManager().beginTransaction().replace(R.id.orderFrame, new OrderFragment()).commit();
    }
}

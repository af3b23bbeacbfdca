/*
 * Shows the support screen under a toolbar whose own title view reads "Support", with a back icon
 * that closes the screen.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrolin.bookstore.R;

import java.util.Objects;

/**
 * Shows the shop's contact details, which are plain text in the layout.
 */
public class SupportActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Support");
        // The toolbar becomes the action bar here, so the calls below see a non-null support
        // action bar.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The default title is hidden so that only toolbar_title shows text.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing returns to whatever screen opened this one.
                    finish();
                }
            });
        }
    }
}

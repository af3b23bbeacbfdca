/*
 * Full-screen image viewer that reads the list of image URLs passed in the intent and hands it to
 * FullImageAdapter on a ViewPager, one page per URL. The toolbar's back icon simply finishes the
 * activity.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welrolin.bookstore.Adapter.FullImageAdapter;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Pages through the image URLs of the "IMAGE" string-list extra, each zoomable.
 */
public class FullImageActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Image");
        pager = findViewById(R.id.pager);
        setSupportActionBar(toolbar);
        // The back icon and its listener are set only when the toolbar became the action bar. The
        // built-in title is hidden because toolbar_title shows the text instead.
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

        // FullImageAdapter displays through the Universal Image Loader singleton, which must be
        // initialised once per process before its first displayImage.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // The list goes to the adapter as received, so its order is the page order and the first
        // URL is the page shown on opening.
        ArrayList<String> images = getIntent().getStringArrayListExtra("IMAGE");
        pager.setAdapter(new FullImageAdapter(FullImageActivity.this, images));
    }
}

/*
 * Pages through a list of image paths full-screen in a ViewPager. Each page inflates a layout
 * holding a zoomable image view, shows the placeholder, then asks Universal Image Loader to load
 * the path into it. Pages are added to the pager when created and removed when destroyed.
 */
package com.welrolin.bookstore.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrolin.bookstore.Common.TouchImageView;
import com.welrolin.bookstore.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FullImageAdapter extends PagerAdapter {
    private ArrayList<String> imagePaths;
    private Activity act;
    /**
     * The loader singleton, fetched once when the adapter is built.
     */
    private ImageLoader imgloader = ImageLoader.getInstance();

    public FullImageAdapter(Activity act, ArrayList<String> imagePaths) {
        this.act = act;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the page root is a RelativeLayout, matching the cast in destroyItem.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TouchImageView imgDisplay;
        View viewLayout = null;
        LayoutInflater inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            viewLayout = inflater.inflate(R.layout.item_full_image,
                    container, false);

        }
        if (viewLayout != null) {
            imgDisplay = viewLayout
                    .findViewById(R.id.imgDisplay);
            // Setting the placeholder first means the page shows it until the loader delivers the
            // image.
            imgDisplay.setImageResource(R.drawable.img_placeholder);
            imgloader.displayImage(imagePaths.get(position), imgDisplay);
            ((ViewPager) container).addView(viewLayout);
        }

        // Null comes back when no inflater was available, and then no page is added.
        return viewLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}

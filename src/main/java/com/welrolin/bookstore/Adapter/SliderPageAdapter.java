/*
 * Supplies ViewPager pages, one for each image URL in the list given to the constructor.
 * instantiateItem inflates layout_slider, starts a Picasso load into its image view, adds the page
 * to the container and returns the page view itself as the key. isViewFromObject compares that key
 * by identity, and destroyItem removes it.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderPageAdapter extends PagerAdapter {
    ViewPager mImageViewPager;
    ArrayList<String> image_arraylist;
    Context context;
    private int count;
    private LayoutInflater layoutInflater;
    private int[] pageIDsArray;

    public SliderPageAdapter(Context context2, ViewPager viewPager, ArrayList<String> arraylist) {
        this.context = context2;
        this.image_arraylist = arraylist;
        this.mImageViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return this.image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = this.layoutInflater.inflate(R.layout.layout_slider, viewGroup, false);
        ImageView imageView = view.findViewById(R.id.im_slider);
        // An empty URL starts no load, so the page keeps whatever image the layout gives it.
        if (!this.image_arraylist.get(i).isEmpty()) {
            Picasso.get().load(this.image_arraylist.get(i)).centerCrop().fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(imageView, new Callback() {
                public void onSuccess() {
                }

                public void onError(Exception e) {

                }
            });
        }
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object is always the view returned by instantiateItem, so the cast holds.
        viewGroup.removeView((View) obj);
    }
}

/*
 * Shows the image files named in the "imagePaths" extra as full-screen pages in a ViewPager.
 * loadImages reads each file's dimensions, picks a sample size from the screen size and has
 * Picasso load a scaled-down copy into its own ImageView; that list of views becomes the pager's
 * adapter. Tapping any image closes the screen, and onDestroy empties the view list.
 */
package com.lanveria.customer.service.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.ImageBrowserViewPagerAdapter;
import com.lanveria.customer.service.utils.BitmapSampler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LanveriaImageBrowser extends Activity implements View.OnClickListener
{
    private ViewPager imagePager;
    /**
     * Kept as a field so onDestroy can clear the same list the adapter was given.
     */
    private ArrayList<ImageView> imageViews;

    private ArrayList<ImageView> loadImages()
    {
        String[] paths = getIntent().getStringArrayExtra("imagePaths");
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < paths.length; i++)
        {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            Display display = getWindowManager().getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths[i], options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // The target is the screen size in pixels; for a 4000x3000 file with a sample size of
            // 4, Picasso resizes to 1000x750.
            options.inSampleSize = BitmapSampler.calculateInSampleSize(options, w, h);
            Log.e("", "inSampleSize = " + options.inSampleSize);
            // A file that yields no positive size leaves its view empty, but the view is still
            // added, keeping one page per path.
            if (imageWidth > 0 && imageHeight > 0)
            {
                Picasso.with(getApplicationContext()).load(new File(paths[i]))
                        .resize(imageWidth / options.inSampleSize, imageHeight / options.inSampleSize)
                        .into(imageView);
            }
            imageViews.add(imageView);
        }
        return imageViews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lanveria_kefu_image_browser);
        imagePager = (ViewPager) findViewById(R.id.pager_image_browser);
        ArrayList<ImageView> images = loadImages();
        imagePager.setAdapter(new ImageBrowserViewPagerAdapter(images));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        imageViews.clear();
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }
}

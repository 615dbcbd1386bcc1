/*
 * Shows a full-screen image gallery. onCreate reads a list of image URLs and a starting URL from
 * the launching Intent, shows the images one per page in a ViewPager2, and keeps a "position /
 * total" counter in step with the page shown. Each page is bound by loading its URL with Glide
 * into a PhotoView, and the close button finishes the activity.
 */
package com.norrenor.listings.ui.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norrenor.listings.R;
import com.norrenor.listings.databinding.ActivityImageGalleryBinding;
import com.norrenor.listings.databinding.ItemGalleryImageBinding;
import com.norrenor.listings.ui.admin.AdminClickListener;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ImageGalleryActivity extends AppCompatActivity {
    /**
     * This method is static so AdminClickListener kind 1 can call it with the activity as its
     * target. The not-null check fails fast if that target is null.
     */
    public static void onCloseClick(ImageGalleryActivity imageGalleryActivity, View view) {
        Intrinsics.checkNotNullParameter(imageGalleryActivity, "this$0");
        imageGalleryActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityImageGalleryBinding binding = ActivityImageGalleryBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        setContentView(binding.getRoot());
        // A missing "images" extra yields an empty list, so the adapter never holds a null list.
        ArrayList<String> imageList = getIntent().getStringArrayListExtra("images");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // The list is copied into a final local so the anonymous adapter and the page callback can
        // capture it.
        final ArrayList<String> images = imageList;
        String currentUrl = getIntent().getStringExtra("current_url");
        // indexOf returns -1 when the starting URL is not in the list, and that case is clamped to
        // the first page. For example, images [a, b, c] with current_url "b" start at index 1.
        int currentIndex = images.indexOf(currentUrl == null ? "" : currentUrl);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        binding.btnClose.setOnClickListener(new AdminClickListener(1, this));
        binding.viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public final int getItemCount() {
                return images.size();
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                // The PhotoView is looked up on every bind, because each ViewHolder wraps only the
                // bare root of ItemGalleryImageBinding and caches no fields.
                PhotoView photoView = holder.itemView.findViewById(R.id.photoView);
                Glide.with(holder.itemView).as(Drawable.class).load(images.get(position)).into(photoView);
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                ItemGalleryImageBinding itemBinding = ItemGalleryImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(itemBinding.getRoot()) {
                };
            }
        });
        // Passing false jumps straight to the starting page without animating through the pages
        // before it.
        binding.viewPager.setCurrentItem(currentIndex, false);
        // The counter is 1-based, so index 1 of three images reads "2 / 3". It is set here for the
        // starting page, and the callback below rewrites it whenever a page is selected.
        binding.tvCounter.setText((currentIndex + 1) + " / " + images.size());
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(int position) {
                binding.tvCounter.setText((position + 1) + " / " + images.size());
            }
        });
    }
}

/*
 * Loads a list of image URLs into items with Glide and reports taps through a callback that
 * receives the tapped URL. Each position maps directly to one entry in the urls list.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.R;
import com.norrenor.listings.databinding.ItemPagerImageBinding;
import com.bumptech.glide.Glide;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ImagePagerAdapter — слайдер картинок
 */
public final class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.VH> {

    private final List<String> urls;
    private final Function1<? super String, Unit> onClick;

    public ImagePagerAdapter(List<String> urls, Function1<? super String, Unit> onClick) {
        this.urls    = urls;
        this.onClick = onClick;
    }

    /**
     * Invokes onClick with url, which is the same thing a tap on the image does.
     */
    public static void handleImageClick(ImagePagerAdapter adapter, String url, View view) {
        adapter.onClick.invoke(url);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemPagerImageBinding binding = ItemPagerImageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String url = urls.get(position);
        // Glide.with(view) ties the request to that view's lifecycle, and calling into on a
        // recycled ImageView replaces any load still running for it. The placeholder shows until
        // the image arrives, and centerCrop fills the view by cropping the overflow.
        Glide.with(holder.binding.ivImage)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.ic_placeholder)
                .into(holder.binding.ivImage);

        // Captures the URL for this position, so the callback gets the image currently shown.
        holder.binding.ivImage.setOnClickListener(v -> onClick.invoke(url));
    }

    @Override
    public int getItemCount() { return urls.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemPagerImageBinding binding;
        public VH(ItemPagerImageBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemPagerImageBinding getBinding() { return binding; }
    }
}

/*
 * Binds listing cards. Title and date are always shown, while price, city, category, VIP badge and
 * thumbnail appear only when their data is present. Because rows are recycled, every optional part
 * is set in both its present and its absent branch, which hides views and clears any tint or image
 * the previous listing left behind. Tapping anywhere on the card hands the listing to the onClick
 * callback.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.R;
import com.norrenor.listings.api.models.Listing;
import com.norrenor.listings.databinding.ItemListingBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ListingsAdapter — список объявлений
 */
public final class ListingsAdapter extends RecyclerView.Adapter<ListingsAdapter.VH> {

    private final List<Listing> items;
    private final Function1<? super Listing, Unit> onClick;

    public ListingsAdapter(List<Listing> items, Function1<? super Listing, Unit> onClick) {
        this.items   = items;
        this.onClick = onClick;
    }

    /**
     * Calls onClick with item, the same as tapping the card root.
     */
    public static void handleItemClick(ListingsAdapter adapter, Listing item, View view) {
        adapter.onClick.invoke(item);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemListingBinding binding = ItemListingBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Listing item = items.get(position);
        ItemListingBinding b = holder.binding;

        b.tvTitle.setText(item.getTitle());
        b.tvDate.setText(item.getDate());

        // Цена
        if (item.getPrice().length() > 0) {
            // Price and currency are joined with a space, e.g. "1500" and "UAH" give "1500 UAH".
            // An empty price hides the view, so the currency never shows on its own.
            b.tvPrice.setText(item.getPrice() + " " + item.getCurrency());
            b.tvPrice.setVisibility(View.VISIBLE);
        } else {
            b.tvPrice.setVisibility(View.GONE);
        }

        // Город
        if (item.getCity().length() > 0) {
            // The city gets a pin emoji prefix, e.g. Kyiv becomes "📍 Kyiv".
            b.tvCity.setText("📍 " + item.getCity());
            b.tvCity.setVisibility(View.VISIBLE);
        } else {
            b.tvCity.setVisibility(View.GONE);
        }

        // Категория
        if (item.getCategory().length() > 0) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so "auto"
            // always becomes "AUTO".
            b.tvCategory.setText(item.getCategory().toUpperCase(Locale.ROOT));
            b.tvCategory.setVisibility(View.VISIBLE);
        } else {
            b.tvCategory.setVisibility(View.GONE);
        }

        // VIP badge
        if (item.isVip()) {
            b.tvVipBadge.setVisibility(View.VISIBLE);
            b.tvVipBadge.setText(item.getVipLabel());
            // parseColor reads eight hex digits as alpha followed by RGB, so the leading 1A keeps
            // the VIP tint faint.
            b.getRoot().setBackgroundColor(
                    android.graphics.Color.parseColor("#1A3D2F00"));
        } else {
            b.tvVipBadge.setVisibility(View.GONE);
            // Transparent clears the tint a recycled VIP row would otherwise keep.
            b.getRoot().setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        // Изображение
        if (item.getThumb().length() > 0) {
            b.ivThumb.setVisibility(View.VISIBLE);
            // A 300 ms cross-fade brings the image in over the placeholder.
            Glide.with(b.ivThumb)
                    .load(item.getThumb())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .placeholder(R.drawable.ic_placeholder)
                    .into(b.ivThumb);
        } else {
            // Cancels a load still pending for the listing this row showed before.
            Glide.with(b.ivThumb).clear(b.ivThumb);
            // Placed after clear so that the placeholder is what the row ends up showing.
            b.ivThumb.setImageResource(R.drawable.ic_placeholder);
        }

        // The listener is bound again on every bind, so it reports the listing bound now and not
        // an earlier one.
        b.getRoot().setOnClickListener(v -> onClick.invoke(item));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemListingBinding binding;
        public VH(ItemListingBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemListingBinding getBinding() { return binding; }
    }
}

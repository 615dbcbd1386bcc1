/*
 * Lists the current user's own posts with title, date and a colored status line, and wires two
 * actions: tapping the row opens the post through onItemClick, and the delete button sends it to
 * onDeleteClick. The status text and color come from mapping the post's status string to one of
 * three fixed pairs.
 */
package com.norrenor.listings.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.Listing;
import com.norrenor.listings.databinding.ItemMyPostBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * MyPostsAdapter — список собственных постов пользователя
 */
public final class MyPostsAdapter extends RecyclerView.Adapter<MyPostsAdapter.VH> {

    /**
     * Held as given, so callers must notify the adapter after editing it.
     */
    private final List<Listing> items;
    private final Function1<? super Listing, Unit> onItemClick;
    private final Function1<? super Listing, Unit> onDeleteClick;

    public MyPostsAdapter(List<Listing> items,
                          Function1<? super Listing, Unit> onItemClick,
                          Function1<? super Listing, Unit> onDeleteClick) {
        this.items         = items;
        this.onItemClick   = onItemClick;
        this.onDeleteClick = onDeleteClick;
    }

    /**
     * Has the same effect as tapping the row's delete button.
     */
    public static void deleteListing(MyPostsAdapter adapter, Listing item, View view) {
        adapter.onDeleteClick.invoke(item);
    }

    /**
     * Has the same effect as tapping the row itself.
     */
    public static void openListing(MyPostsAdapter adapter, Listing item, View view) {
        adapter.onItemClick.invoke(item);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMyPostBinding binding = ItemMyPostBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Listing item = items.get(position);
        ItemMyPostBinding b = holder.binding;

        b.tvTitle.setText(item.getTitle());
        b.tvDate.setText(item.getDate());

        // Статус
        String statusText;
        int statusColor;
        String postStatus = item.getStatus();

        // The literal is the receiver of equals, so a null status falls through to the last branch
        // instead of throwing. For example, "publish" gives green and "pending" gives orange.
        if ("publish".equals(postStatus)) {
            statusText  = "✅ Опубликовано";
            statusColor = Color.parseColor("#4CAF50");
        } else if ("pending".equals(postStatus)) {
            statusText  = "⏳ На модерации";
            statusColor = Color.parseColor("#FF9800");
        } else {
            // Any other value, including unknown strings and null, is labelled as a draft in grey.
            statusText  = "📝 Черновик";
            statusColor = Color.parseColor("#9E9E9E");
        }

        b.tvStatus.setText(statusText);
        // Text and color are both set on each bind, so a recycled row never keeps the previous
        // post's color.
        b.tvStatus.setTextColor(statusColor);

        // A tap on the delete button is handled by that button's own listener rather than by the
        // row's listener.
        b.btnDelete.setOnClickListener(v -> onDeleteClick.invoke(item));
        b.getRoot().setOnClickListener(v -> onItemClick.invoke(item));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemMyPostBinding binding;
        public VH(ItemMyPostBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemMyPostBinding getBinding() { return binding; }
    }
}

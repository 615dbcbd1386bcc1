/*
 * Shows listings awaiting moderation as rows with title, author, date and category, and sends
 * approve, reject and delete taps to three callbacks supplied by the owner. The adapter keeps the
 * caller's list rather than a copy, so the caller must notify the adapter after changing that
 * list. Each bind installs fresh click listeners that capture the listing now at that position, so
 * a recycled row never reports the listing it showed before. rejectListing lets code that holds
 * the adapter take the same reject path.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.Listing;
import com.norrenor.listings.databinding.ItemAdminPostBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AdminListingsAdapter — список постов с кнопками одобрения, отклонения и удаления
 */
public final class AdminListingsAdapter extends RecyclerView.Adapter<AdminListingsAdapter.VH> {

    /**
     * Held by reference, so position i in the RecyclerView maps directly to items.get(i).
     */
    private final List<Listing> items;
    private final Function1<? super Listing, Unit> onApprove;
    private final Function1<? super Listing, Unit> onReject;
    private final Function1<? super Listing, Unit> onDelete;

    public AdminListingsAdapter(List<Listing> items,
                                Function1<? super Listing, Unit> onApprove,
                                Function1<? super Listing, Unit> onReject,
                                Function1<? super Listing, Unit> onDelete) {
        this.items     = items;
        this.onApprove = onApprove;
        this.onReject  = onReject;
        this.onDelete  = onDelete;
    }

    /**
     * Runs the same reject callback that the row's reject button runs.
     */
    public static void rejectListing(AdminListingsAdapter adapter, Listing item, View view) {
        adapter.onReject.invoke(item);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAdminPostBinding binding = ItemAdminPostBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Listing item = items.get(position);
        ItemAdminPostBinding b = holder.binding;

        b.tvTitle.setText(item.getTitle());
        // The author gets a fixed label prefix, e.g. author ivan is shown as "Автор: ivan".
        b.tvAuthor.setText("Автор: " + item.getAuthor());
        b.tvDate.setText(item.getDate());
        b.tvCategory.setText(item.getCategory());

        // Listeners are replaced on every bind, so each lambda holds the listing bound to this
        // holder now.
        b.btnApprove.setOnClickListener(v -> onApprove.invoke(item));
        b.btnReject.setOnClickListener(v -> onReject.invoke(item));
        b.btnDelete.setOnClickListener(v -> onDelete.invoke(item));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemAdminPostBinding binding;
        public VH(ItemAdminPostBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemAdminPostBinding getBinding() { return binding; }
    }
}

/*
 * Renders chat messages, choosing for each message between two layouts inside one item view: one
 * for the current user's messages and one for other people's messages. Both layouts live in the
 * same binding, and each bind shows one of them and hides the other.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.ChatMessage;
import com.norrenor.listings.databinding.ItemChatMessageBinding;

import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.VH> {
    private final List<ChatMessage> items;

    public ChatAdapter(List<ChatMessage> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemChatMessageBinding b = ItemChatMessageBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(b);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ChatMessage item = items.get(position);
        ItemChatMessageBinding b = holder.binding;
        // These two views are filled for every message, even when their layout is hidden below.
        b.tvMessage.setText(item.getMessage());
        b.tvTime.setText(item.getDate());

        // Both branches set both visibilities, because a recycled holder may still carry the
        // opposite state from an earlier message.
        if (item.isMine()) {
            b.layoutMine.setVisibility(View.VISIBLE);
            b.layoutOther.setVisibility(View.GONE);
        } else {
            b.layoutMine.setVisibility(View.GONE);
            b.layoutOther.setVisibility(View.VISIBLE);
            // The other-side views are refreshed only here, so in the mine branch they keep old
            // text but stay hidden.
            b.tvMessageOther.setText(item.getMessage());
            b.tvTimeOther.setText(item.getDate());
        }
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemChatMessageBinding binding;
        public VH(ItemChatMessageBinding b) { super(b.getRoot()); binding = b; }

        public final ItemChatMessageBinding getBinding() { return binding; }
    }
}

/*
 * Shows the list of message threads. Each row has the other participant's avatar text and name, a
 * preview of the last message, its date, the related post title and an unread counter. Every field
 * is written on each bind, including the empty and zero cases, so recycled rows carry nothing over
 * from earlier threads. Tapping a row passes its thread to the onClick callback.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.MessageThread;
import com.norrenor.listings.databinding.ItemMessageThreadBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * MessagesAdapter — список диалогов в сообщениях
 */
public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.VH> {

    private final List<MessageThread> items;
    private final Function1<? super MessageThread, Unit> onClick;

    public MessagesAdapter(List<MessageThread> items,
                           Function1<? super MessageThread, Unit> onClick) {
        this.items   = items;
        this.onClick = onClick;
    }

    /**
     * Invokes onClick with item, the same path a row tap takes.
     */
    public static void handleThreadClick(MessagesAdapter adapter, MessageThread item, View view) {
        adapter.onClick.invoke(item);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMessageThreadBinding binding = ItemMessageThreadBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        MessageThread item = items.get(position);
        ItemMessageThreadBinding b = holder.binding;

        // getOtherAv is set as text, so the avatar here is made of characters rather than an
        // image.
        b.tvAvatar.setText(item.getOtherAv());
        b.tvName.setText(item.getOtherName());
        // When isMine is true the preview gets the prefix "Вы: ", e.g. "Привет" is shown as "Вы:
        // Привет".
        b.tvPreview.setText(
                item.isMine() ? "Вы: " + item.getPreview() : item.getPreview());
        b.tvDate.setText(item.getDate());

        // Заголовок поста
        if (item.getPostTitle().length() > 0) {
            b.tvPostTitle.setText(item.getPostTitle());
        } else {
            // Writing an empty string here, instead of skipping the view, wipes the title a
            // recycled row showed for another thread.
            b.tvPostTitle.setText("");
        }

        // Непрочитанные
        if (item.getUnread() > 0) {
            // The count is shown as decimal text, e.g. 3 gives "3". Zero or a negative value hides
            // the badge.
            b.tvUnreadBadge.setText(String.valueOf(item.getUnread()));
            b.tvUnreadBadge.setVisibility(View.VISIBLE);
        } else {
            b.tvUnreadBadge.setVisibility(View.GONE);
        }

        b.getRoot().setOnClickListener(v -> onClick.invoke(item));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemMessageThreadBinding binding;
        public VH(ItemMessageThreadBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemMessageThreadBinding getBinding() { return binding; }
    }
}

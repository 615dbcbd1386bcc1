/*
 * Routes a click to one of three static adapter handlers, chosen by the kind code fixed at
 * construction. It hands each handler the adapter and item captured here. Both are cast to the
 * handler's expected types on every click, so the pair passed in must match the kind, or the click
 * throws ClassCastException.
 */
package com.norrenor.listings.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.Listing;
import com.norrenor.listings.api.models.MessageThread;

public final class ImageMessageClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter target;
    public final Object item;

    public ImageMessageClickListener(RecyclerView.Adapter target, Object item, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ImagePagerAdapter.handleImageClick((ImagePagerAdapter) this.target, (String) this.item, view);
                return;
            case 1:
                MessagesAdapter.handleThreadClick((MessagesAdapter) this.target, (MessageThread) this.item, view);
                return;
            // Every kind other than 0 or 1 lands here, including negatives. For example, kind 5
            // calls openListing.
            default:
                MyPostsAdapter.openListing((MyPostsAdapter) this.target, (Listing) this.item, view);
                return;
        }
    }
}

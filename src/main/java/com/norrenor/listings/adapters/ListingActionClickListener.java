/*
 * Dispatches a click to one of four static adapter actions, selected by an integer kind set at
 * construction, and passes each action the adapter and data item it was built with. Nothing is
 * checked before the casts. A kind paired with the wrong adapter or item type throws
 * ClassCastException only when the click arrives, not when the listener is created.
 */
package com.norrenor.listings.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.AdminUser;
import com.norrenor.listings.api.models.Listing;

public final class ListingActionClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter target;
    public final Object item;

    public ListingActionClickListener(RecyclerView.Adapter target, Object item, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdminListingsAdapter.rejectListing((AdminListingsAdapter) this.target, (Listing) this.item, view);
                return;
            case 1:
                AdminUsersAdapter.deleteUser((AdminUsersAdapter) this.target, (AdminUser) this.item, view);
                return;
            case 2:
                ListingsAdapter.handleItemClick((ListingsAdapter) this.target, (Listing) this.item, view);
                return;
            // Kinds 0 to 2 are matched explicitly; any other value, such as 3 or -1, reaches
            // deleteListing here.
            default:
                MyPostsAdapter.deleteListing((MyPostsAdapter) this.target, (Listing) this.item, view);
                return;
        }
    }
}

/*
 * Forwards a click on the detail screen, together with the Listing captured at construction, to
 * openViber for kind 0 and to openChat for any other kind. Each click passes that same listing
 * object to the handler.
 */
package com.norrenor.listings.ui.detail;

import android.view.View;

import com.norrenor.listings.api.models.Listing;

public final class DetailListingActionListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;
    public final Listing listing;

    public DetailListingActionListener(DetailActivity detailActivity, Listing listing, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
        this.listing = listing;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailActivity.openViber(this.activity, this.listing, view);
                break;
            default:
                DetailActivity.openChat(this.activity, this.listing, view);
                break;
        }
    }
}

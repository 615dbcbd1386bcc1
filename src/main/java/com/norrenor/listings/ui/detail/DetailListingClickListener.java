/*
 * Forwards a click on the detail screen, together with the Listing captured at construction, to
 * dialListingPhone for kind 0 and to shareListing for any other kind. The listing is passed
 * unchanged on every click.
 */
package com.norrenor.listings.ui.detail;

import android.view.View;

import com.norrenor.listings.api.models.Listing;

public final class DetailListingClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;
    public final Listing listing;

    public DetailListingClickListener(DetailActivity detailActivity, Listing listing, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
        this.listing = listing;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailActivity.dialListingPhone(this.activity, this.listing, view);
                break;
            default:
                DetailActivity.shareListing(this.activity, this.listing, view);
                break;
        }
    }
}

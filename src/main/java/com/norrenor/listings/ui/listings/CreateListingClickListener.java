/*
 * Sends a click to one of two static handlers on the stored CreateListingActivity, chosen by the
 * action code fixed at construction: 0 goes to onBackClick, and any other value goes to
 * onSubmitClick.
 */
package com.norrenor.listings.ui.listings;

public final class CreateListingClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final CreateListingActivity activity;

    public CreateListingClickListener(CreateListingActivity createListingActivity, int action) {
        this.action = action;
        this.activity = createListingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                CreateListingActivity.onBackClick(this.activity, view);
                return;
            // Every non-zero code lands here, not only 1.
            default:
                CreateListingActivity.onSubmitClick(this.activity, view);
                return;
        }
    }
}

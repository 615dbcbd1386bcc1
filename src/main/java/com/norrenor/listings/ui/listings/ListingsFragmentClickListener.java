/*
 * Sends a click to one of two static ListingsFragment handlers, chosen by the action code fixed at
 * construction: 0 calls onAddListingClick, and any other value calls loadNextPage.
 */
package com.norrenor.listings.ui.listings;

public final class ListingsFragmentClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ListingsFragment fragment;

    public ListingsFragmentClickListener(ListingsFragment listingsFragment, int action) {
        this.action = action;
        this.fragment = listingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                ListingsFragment.onAddListingClick(this.fragment, view);
                return;
            // Any code other than 0, including a negative one, loads the next page.
            default:
                ListingsFragment.loadNextPage(this.fragment, view);
                return;
        }
    }
}

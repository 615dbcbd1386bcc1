/*
 * Forwards a click on the detail screen to confirmDelete for kind 0 and to onBackClicked for any
 * other kind, passing the activity stored at construction and the clicked view.
 */
package com.norrenor.listings.ui.detail;

import android.view.View;

public final class DetailButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;

    public DetailButtonClickListener(DetailActivity detailActivity, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailActivity.confirmDelete(this.activity, view);
                break;
            default:
                DetailActivity.onBackClicked(this.activity, view);
                break;
        }
    }
}

/*
 * Forwards a click on the detail screen to openEditScreen for kind 0 and to onVipClicked for any
 * other kind, passing the activity stored at construction and the clicked view.
 */
package com.norrenor.listings.ui.detail;

import android.view.View;

public final class DetailNavClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;

    public DetailNavClickListener(DetailActivity detailActivity, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DetailActivity.openEditScreen(this.activity, view);
                break;
            default:
                DetailActivity.onVipClicked(this.activity, view);
                break;
        }
    }
}

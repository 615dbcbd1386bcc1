package com.norrenor.listings.ui.detail;

import android.view.View;

/**
 * Kind 0 asks DetailActivity to confirm deletion, and any other value runs onBackClicked.
 */
public final class DetailButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;

    public DetailButtonClickListener(DetailActivity detailActivity, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        DetailActivity detailActivity = this.activity;
        switch (kind) {
            case 0:
                DetailActivity.confirmDelete(detailActivity, view);
                break;
            default:
                DetailActivity.onBackClicked(detailActivity, view);
                break;
        }
    }
}

/*
 * Sends a click on the register screen to its back handler for kind 0 and to its register handler
 * for any other kind, forwarding the activity given at construction and the clicked view.
 */
package com.norrenor.listings.ui.auth;

import android.view.View;

public final class RegisterClickListener implements View.OnClickListener {
    public final int kind;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity registerActivity, int kind) {
        this.kind = kind;
        this.activity = registerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RegisterActivity.onBackClick(this.activity, view);
                break;
            default:
                RegisterActivity.onRegisterClick(this.activity, view);
                break;
        }
    }
}

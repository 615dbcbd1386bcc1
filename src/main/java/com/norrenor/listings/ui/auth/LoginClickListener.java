/*
 * Sends a click on the login screen to its back handler for kind 0 and to its register handler for
 * any other kind, passing the clicked view along with the activity captured at construction.
 */
package com.norrenor.listings.ui.auth;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginActivity.onBackClick(this.activity, view);
                break;
            default:
                LoginActivity.onRegisterClick(this.activity, view);
                break;
        }
    }
}

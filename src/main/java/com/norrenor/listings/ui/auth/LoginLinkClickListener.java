/*
 * Sends a login-screen link click to onLoginClick for kind 0 and to onForgotClick for every other
 * kind, passing the activity and the clicked view.
 */
package com.norrenor.listings.ui.auth;

import android.view.View;

public final class LoginLinkClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginLinkClickListener(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginActivity.onLoginClick(this.activity, view);
                break;
            default:
                LoginActivity.onForgotClick(this.activity, view);
                break;
        }
    }
}

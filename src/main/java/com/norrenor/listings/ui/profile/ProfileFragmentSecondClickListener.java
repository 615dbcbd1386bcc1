/*
 * Sends a click to one of two static ProfileFragment handlers, chosen by the action code fixed at
 * construction: 0 calls onRegisterClick, and any other value calls onLogoutClick.
 */
package com.norrenor.listings.ui.profile;

public final class ProfileFragmentSecondClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileFragmentSecondClickListener(ProfileFragment profileFragment, int action) {
        this.action = action;
        this.fragment = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                ProfileFragment.onRegisterClick(this.fragment, view);
                return;
            // Any code other than 0 triggers logout.
            default:
                ProfileFragment.onLogoutClick(this.fragment, view);
                return;
        }
    }
}

package inputfield;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Stand-in for Material's password-toggle end-icon helper under another name: holds a
 * TextInputLayout and its EditText, and refreshes the layout's end icon after the text's
 * masking changed.
 */
public final class PasswordFieldHolder {
    public final TextInputLayout layout;
    public final EditText passwordInput;

    public PasswordFieldHolder(TextInputLayout layout) {
        this.layout = layout;
        this.passwordInput = layout.getEditText();
    }

    public void refreshState() {
        layout.refreshEndIconDrawableState();
    }
}

package inputfield;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Stand-in for Material's clear-text end-icon helper under another name: holds a TextInputLayout
 * and its EditText, and shows the layout's end icon only while there is text to clear.
 */
public final class ClearableInputHolder {
    public final TextInputLayout layout;
    public final EditText input;

    public ClearableInputHolder(TextInputLayout layout) {
        this.layout = layout;
        this.input = layout.getEditText();
    }

    public void refreshState() {
        layout.setEndIconVisible(input.getText() != null && input.getText().length() > 0);
    }
}

/*
 * Keeps an EditText at no more than 240 characters and shows how many remain on a button used as a
 * counter. All the work happens in onTextChanged, which cuts any overflow, puts the cursor back
 * inside the shortened text and refreshes the count.
 */
package com.ixlenor.Activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class CharCountWatcher implements TextWatcher {
    final TextInputActivity activity;
    private EditText editText;
    private Button counterView;
    private int maxLength = 240;

    public CharCountWatcher(TextInputActivity activity,
            EditText editText, Button counterView) {
    	this.activity = activity;
        this.editText = editText;
        this.counterView = counterView;
        // Shows what is left for the text already there (the kept text when the screen reopens).
        this.counterView.setText(String.valueOf(maxLength - editText.length()));
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        Editable et = editText.getText();
        int selEndIndex;
        if (et.length() > maxLength) {
            selEndIndex = Selection.getSelectionEnd(et);
            String str = et.toString();
            // truncate
            str = str.substring(0, maxLength);
            // Setting the text calls this watcher again; that nested call finds the length within
            // the limit and only updates the counter.
            editText.setText(str);
            et = editText.getText();

            // Example: a paste that makes 250 characters with the cursor at 250 is cut to 240, the
            // cursor is clamped to 240 and the counter shows 0.
            if (selEndIndex > et.length()) {
                selEndIndex = et.length();
            }
            Selection.setSelection(et, selEndIndex);
        }
        int cnt = maxLength - et.length();
        counterView.setText(String.valueOf(cnt));
    }
}

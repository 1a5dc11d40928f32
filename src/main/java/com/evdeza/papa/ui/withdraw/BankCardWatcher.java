/*
 * Reformats the card number in place after every edit, rebuilding it from the text with its spaces
 * removed.
 */
package com.evdeza.papa.ui.withdraw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups the digits of the bank card number in fours as they are typed ("6222 0212 3456 7890").
 * BankCardUtils and the server drop the spaces again.
 */
class BankCardWatcher implements TextWatcher {
    final BindBankActivity activity;

    BankCardWatcher(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only spaces are removed, so other characters stay and are grouped with the digits. A
        // space the user types mid-number is dropped and spaces go back only at group boundaries.
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the fifth, ninth, thirteenth character and so on, so 62220212
            // becomes 6222 0212.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Replacing the text calls this method again, with text that is already grouped.
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
        }
    }
}

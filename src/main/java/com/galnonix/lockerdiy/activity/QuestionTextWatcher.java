/*
 * Watcher that SecurityQuestionDialog attaches to its answer field; none of its three callbacks
 * reads or changes the dialog's state, so typing affects nothing beyond the field itself.
 */
package com.galnonix.lockerdiy.activity;

import android.text.Editable;
import android.text.TextWatcher;

class QuestionTextWatcher implements TextWatcher {
    final SecurityQuestionDialog dialog;

    QuestionTextWatcher(SecurityQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() == 0) {
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Closes the question dialog and, only on the first-question flow, asks MainActivity to save the
 * lock style once.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

class QuestionCancelListener implements View.OnClickListener {
    final SecurityQuestionDialog dialog;

    QuestionCancelListener(SecurityQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Clearing the flag after the save stops later cancels from saving again; a null
        // mainActivity skips both steps.
        if (this.dialog.configStore.getBoolean("FIRST_UNLOCK_QUESTION", true) && this.dialog.mainActivity != null) {
            this.dialog.mainActivity.saveLockStyle();
            this.dialog.configStore.putBoolean("FIRST_UNLOCK_QUESTION", false);
        }
    }
}

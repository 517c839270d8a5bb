package com.galnonix.lockerdiy.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Stores the chosen question (1-based position in confirm_questions) and its answer where the lock
 * screen's forgotten-pattern check reads them, then closes the dialog as QuestionCancelListener
 * does.
 */
class QuestionSaveListener implements View.OnClickListener {
    final SecurityQuestionDialog dialog;
    final EditText answerText;

    QuestionSaveListener(SecurityQuestionDialog dialog, EditText answerText) {
        this.dialog = dialog;
        this.answerText = answerText;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex comes from the wheel, which also reports the question it starts on.
        this.dialog.preferences.setUnlockPosition(this.dialog.selectedIndex);
        this.dialog.preferences.setUnlockQuestion(this.answerText.getText().toString());
        this.dialog.dismiss();
        if (this.dialog.configStore.getBoolean("FIRST_UNLOCK_QUESTION", true) && this.dialog.mainActivity != null) {
            this.dialog.mainActivity.saveLockStyle();
            this.dialog.configStore.putBoolean("FIRST_UNLOCK_QUESTION", false);
        }
    }
}

/*
 * Click handler for the security-question dialog's save button. It reads the dialog's
 * package-visible fields: selectedIndex, preferences, configStore and mainActivity.
 */
package com.galnonix.lockerdiy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnonix.lockerdiy.R;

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
        // An empty answer is not stored; the dialog stays and asks for one.
        if (TextUtils.isEmpty(this.answerText.getText())) {
            this.answerText.setError(v.getResources().getString(R.string.enter_answer));
            return;
        }
        // selectedIndex comes from the wheel, which also reports the question it starts on.
        this.dialog.preferences.setUnlockPosition(this.dialog.selectedIndex);
        // setUnlockQuestion receives the answer text, not the question.
        this.dialog.preferences.setUnlockQuestion(this.answerText.getText().toString());
        this.dialog.dismiss();
        // FIRST_UNLOCK_QUESTION defaults to true, so the first save made with mainActivity set
        // also saves the lock style and then clears the flag. Later saves only store the question
        // and answer. When mainActivity is null the flag stays set.
        if (this.dialog.configStore.getBoolean("FIRST_UNLOCK_QUESTION", true) && this.dialog.mainActivity != null) {
            this.dialog.mainActivity.saveLockStyle();
            this.dialog.configStore.putBoolean("FIRST_UNLOCK_QUESTION", false);
        }
    }
}

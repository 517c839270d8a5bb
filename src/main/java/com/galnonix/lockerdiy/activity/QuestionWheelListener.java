/*
 * Copies the wheel's selected position into the dialog's selectedIndex on each selection; the item
 * text passed alongside is not kept.
 */
package com.galnonix.lockerdiy.activity;

import com.galnonix.lockerdiy.ui.OnWheelSelectListener;

class QuestionWheelListener extends OnWheelSelectListener {
    final SecurityQuestionDialog dialog;

    QuestionWheelListener(SecurityQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        this.dialog.selectedIndex = selectedIndex;
    }
}

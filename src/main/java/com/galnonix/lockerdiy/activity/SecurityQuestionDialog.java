/*
 * Builds a non-cancelable dialog in which a wheel offers the confirm questions beside an answer
 * field, with cancel and save buttons. Listener classes in this package share the dialog's
 * package-level fields: the wheel listener writes selectedIndex and the cancel listener reads
 * configStore and mainActivity. The dialogFlag argument travels in newInstance's Bundle, so it
 * survives re-creation of the fragment.
 */
package com.galnonix.lockerdiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ui.WheelView;

import java.util.Arrays;

public class SecurityQuestionDialog extends android.support.v4.app.DialogFragment {
    Preferences preferences;
    MainActivity mainActivity;
    int selectedIndex;
    PrefsStore configStore;
    private int dialogFlag;

    public static SecurityQuestionDialog newInstance(int dialogFlag) {
        SecurityQuestionDialog questionDialog = new SecurityQuestionDialog();
        Bundle args = new Bundle();
        args.putInt("question_dialog_flag", dialogFlag);
        questionDialog.setArguments(args);
        return questionDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to flag 1; with setCancelable(false), back presses and
        // outside touches do not close the dialog.
        this.dialogFlag = getArguments().getInt("question_dialog_flag", 1);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.preferences = new Preferences(LockerApplication.getAppContext());
        this.configStore = new PrefsStore(LockerApplication.getAppContext());
        // mainActivity is set only in the first-question flow, and then the host must be a
        // MainActivity or the cast throws.
        if (this.configStore.getBoolean("FIRST_UNLOCK_QUESTION", false)) {
            this.mainActivity = (MainActivity) getActivity();
        }
        String[] questionArray = getResources().getStringArray(R.array.confirm_questions);
        // A stored position of 0 is treated as 1, and the wheel takes position minus one, so 0 and
        // 1 both select the first question and 3 selects the third.
        int index = this.preferences.getUnlockPosition();
        if (index == 0) {
            index = 1;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        EditText answerText = (EditText) contentView.findViewById(R.id.ed_q);
        answerText.addTextChangedListener(new QuestionTextWatcher(this));
        WheelView questionWheel = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
        questionWheel.setOffset(1);
        questionWheel.setItems(Arrays.asList(questionArray));
        questionWheel.setSeletion(index - 1);
        questionWheel.setOnWheelViewListener(new QuestionWheelListener(this));
        ((Button) contentView.findViewById(R.id.cancel)).setOnClickListener(new QuestionCancelListener(this));
        ((Button) contentView.findViewById(R.id.save)).setOnClickListener(new QuestionSaveListener(this, answerText));
        getResources().getString(R.string.setting_install_notify_no);
        if (this.dialogFlag == 2) {
            getResources().getString(R.string.btn_cancel);
        }
        return new AlertDialog.Builder(getActivity()).setView(contentView).create();
    }
}

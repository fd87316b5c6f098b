package com.talrilor.registrator.dialogs;

import com.talrilor.registrator.R;
import com.talrilor.registrator.fragments.ResultFragment;

/**
 * Shown on Back while a timer runs: yes stops the timer and goes back.
 */
public class GoBackConfirmationDialogFragment extends StopTimerConfirmationDialogFragment {

    public static GoBackConfirmationDialogFragment newInstance(ResultFragment fragment) {
        return withTarget(new GoBackConfirmationDialogFragment(), fragment);
    }

    @Override
    int getMessageId() {
        return R.string.go_back_confirmation;
    }

    @Override
    void onConfirmed(ResultFragment fragment) {
        fragment.requestGoBack();
    }
}

package com.talrilor.registrator.dialogs;

import android.os.Bundle;

import com.talrilor.registrator.R;
import com.talrilor.registrator.fragments.ResultFragment;

/**
 * Shown on a tap on another timer row while a timer runs: yes stops the running timer and starts
 * the one at the given adapter position.
 */
public class StartAnotherTimerConfirmationDialogFragment extends StopTimerConfirmationDialogFragment {
    private static final String PositionArgName = "PositionArgName";

    public static StartAnotherTimerConfirmationDialogFragment newInstance(ResultFragment fragment, int position) {
        StartAnotherTimerConfirmationDialogFragment dialog = withTarget(new StartAnotherTimerConfirmationDialogFragment(), fragment);
        Bundle args = new Bundle();
        args.putInt(PositionArgName, position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    int getMessageId() {
        return R.string.start_another_timer_confirmation;
    }

    @Override
    void onConfirmed(ResultFragment fragment) {
        fragment.startTimerFromAdapterPosition(getArguments().getInt(PositionArgName));
    }
}

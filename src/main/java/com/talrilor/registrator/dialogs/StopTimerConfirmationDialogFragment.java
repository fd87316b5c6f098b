package com.talrilor.registrator.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talrilor.registrator.R;
import com.talrilor.registrator.fragments.ResultFragment;

/**
 * Asks before a running timer is stopped. Yes cancels the timer of the target ResultFragment, then
 * runs onConfirmed; no leaves everything as it was. Subclasses ask the same before more follows.
 */
public class StopTimerConfirmationDialogFragment extends DialogFragment {

    public static StopTimerConfirmationDialogFragment newInstance(ResultFragment fragment) {
        return withTarget(new StopTimerConfirmationDialogFragment(), fragment);
    }

    /**
     * The target fragment is kept by the fragment manager, so it survives recreation.
     */
    @SuppressWarnings("deprecation")
    static <T extends StopTimerConfirmationDialogFragment> T withTarget(T dialog, ResultFragment fragment) {
        dialog.setTargetFragment(fragment, 0);
        return dialog;
    }

    int getMessageId() {
        return R.string.stop_timer_confirmation;
    }

    void onConfirmed(ResultFragment fragment) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getMessageId())
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ResultFragment fragment = (ResultFragment) getTargetFragment();
                        fragment.cancelTimer();
                        onConfirmed(fragment);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}

/*
 * Builds a sectioned list of results: the chosen standard, the visible input arguments from
 * dm.arguments, and the values obtained by evaluating the common formulas followed by the
 * standard's formulas against those arguments. Rows whose variable has a timer unit start a
 * countdown when tapped. A running timer is described by four fields (finished flag, title, total
 * milliseconds and wall-clock start), which are saved to and restored from the instance bundle.
 * onStop cancels the CountDownTimer and releases the pre-alert player, and onStart restarts the
 * countdown with the time still left. Confirmation dialogs get this fragment when a running timer
 * would be stopped, replaced or left.
 */
package com.talrilor.registrator.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.R;
import com.talrilor.registrator.adapters.SectionRecyclerViewAdapter.Row;
import com.talrilor.registrator.adapters.SectionRecyclerViewAdapter.Section;
import com.talrilor.registrator.adapters.SectionRecyclerViewAdapter.SectionRecyclerViewAdapter;
import com.talrilor.registrator.dialogs.GoBackConfirmationDialogFragment;
import com.talrilor.registrator.dialogs.StartAnotherTimerConfirmationDialogFragment;
import com.talrilor.registrator.dialogs.StopTimerConfirmationDialogFragment;
import com.talrilor.registrator.interfaces.IOverrideActionBarFragment;
import com.talrilor.registrator.interfaces.IRecyclerViewClickListener;
import com.talrilor.registrator.models.Argument;
import com.talrilor.registrator.models.json.Variable;
import com.talrilor.registrator.utility.FloatHelper;
import com.talrilor.registrator.utility.InvalidFormulaException;
import com.talrilor.registrator.utility.MxParserHelper;
import com.talrilor.registrator.utility.TimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ResultFragment extends BaseFragment implements IOverrideActionBarFragment,
IRecyclerViewClickListener, View.OnClickListener {
    private SectionRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mTimerPanelView;
    private TextView mTimerValueTv;
    private TextView mTimerTitleTv;
    private Button mCancelTimerBtn;
    private CountDownTimer mCountDownTimer;

    // for restoring timer
    private boolean mIsTimerFinished = true;
    private String mTimerTitle;
    /**
     * mTimerStartsAt is the wall-clock start in milliseconds; mTimerValue is the full duration in
     * milliseconds, not the time remaining.
     */
    private long mTimerStartsAt, mTimerValue;
    private final String IS_TIMER_FINISHED_BUNDLE_KEY = "IS_TIMER_FINISHED_BUNDLE_KEY";
    private final String TIMER_TITLE_BUNDLE_KEY = "TIMER_TITLE_BUNDLE_KEY";
    private final String TIMER_VALUE_MILLIS_BUNDLE_KEY = "TIMER_VALUE_MILLIS_BUNDLE_KEY";
    private final String TIMER_STARTS_AT_MILLIS_BUNDLE_KEY = "TIMER_STARTS_AT_MILLIS_BUNDLE_KEY";

    /**
     * Cached root view; returning it from onCreateView avoids rebuilding the list and
     * re-evaluating formulas when the view is requested again.
     */
    private View view;
    /**
     * Looping pre-alert sound for the last seconds; it is recreated by every startCountDown and
     * freed by releasePrealertMediaPlayerSafe.
     */
    private MediaPlayer prealertMediaPlayer;

    public ResultFragment() { }

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null)
            return view;
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);

        addTalrilorLogoListener(rootView);

        mTimerPanelView = rootView.findViewById(R.id.fragment_result_bottom_panel);
        mTimerTitleTv = rootView.findViewById(R.id.fragment_result_timer_title_tv);
        mTimerValueTv = rootView.findViewById(R.id.fragment_result_time_tv);

        mCancelTimerBtn = rootView.findViewById(R.id.fragment_result_cancel_btn);
        mCancelTimerBtn.setOnClickListener(this);

        mRecyclerView = rootView.findViewById(R.id.fragment_result_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        List<Section> list;
        try {
            list = getData();
        }
        catch (InvalidFormulaException e) {
            list = new ArrayList<>();
            displayErrorAlert(getString(R.string.fragment_standart_selection_could_not_parse));
        }
        mAdapter = new SectionRecyclerViewAdapter(list, this);
        mRecyclerView.setAdapter(mAdapter);

        view = rootView;
        return view;
    }

    String fmt(float value) {
        return FloatHelper.withoutTrailingZeroes(value);
    }

    /**
     * Formats to the given number of decimals and swaps a locale comma for a dot. If the rounded
     * result equals the nearest integer of the original, the trailing zeros are dropped: 12.004 at
     * precision 2 gives "12.00", which equals 12 and becomes fmt(12); 12.46 at precision 1 stays
     * "12.5".
     */
    String fmtWithPrecision(float value, int precision) {
        String result = String.format("%." + precision + "f", value).replace(',', '.');
        float resultFloat = Float.parseFloat(result);
        if (resultFloat == Math.round(value)) {
            return fmt(resultFloat);
        }
        else {
            return result;
        }
    }

    /**
     * Builds rows in this order: the standard section with the title row, the initial parameters
     * section with visible arguments, and the welding section with the computed values. The last
     * row of each section has its bottom separator hidden.
     */
    List<Section> getData() throws InvalidFormulaException {
        List<Section> list = new ArrayList<>();
        Resources resources = getActivity().getResources();
        Section topSection = Section.create(resources.getString(R.string.fragment_result_selected_standart));
        topSection.topSeparatorEnabled = false;
        list.add(topSection);
        list.add(Row.createRow(dm.currentStandart.title.getLocalized(), "", 0d, false));

        list.add(Section.create(resources.getString(R.string.fragment_result_initial_parameters)));
        for (String key : dm.arguments.keySet()) {
            Argument argument = dm.arguments.get(key);
            if (!argument.isVisible) {
                continue;
            }
            String argumentWithoutDollar = key.replace("$", "");
            // Names without a matching Variable get a fresh one built from the name, so the row
            // still has a title.
            Variable tag = dm.findVariable(argumentWithoutDollar);
            if (tag == null) {
                tag = new Variable(argumentWithoutDollar);
            }
            String emphasisedTitle = getTitle(tag);
            list.add(Row.createRow(emphasisedTitle, fmt((float)argument.value), argument.value, true));
        }
        ((Row) list.get(list.size() - 1)).isBottomSeparatorVisible = false;

        list.add(Section.create(resources.getString(R.string.fragment_result_welding_parameters)));
        // Common formulas come first, then the standard's, and the whole array goes to
        // MxParserHelper.calculate together with the current arguments.
        List<String> formulas = new ArrayList<>(Arrays.asList(dm.getCommonFormulas()));
        formulas.addAll(Arrays.asList(dm.currentStandart.getFormulas()));
        String[] allFormulas = formulas.toArray(new String[0]);
        Map<String, Double> calculation = MxParserHelper.calculate(allFormulas, dm.arguments);
        for (String key : calculation.keySet()) {
            if (key.equals("$S")) {
                // $S is not needed for the user to see, so skip it
                continue;
            }
            String argumentWithoutDollar = key.replace("$", "");
            Variable variable = dm.findVariable(argumentWithoutDollar);
            if (variable == null) {
                variable = new Variable(argumentWithoutDollar);
            }
            String emphasisedTitle = getTitle(variable);
            String formattedValue;
            // "min" and "sec" variables are shown as time strings; all others use the variable's
            // precision.
            if(variable.timer.equals("min")){
                formattedValue = TimeHelper.minutesToString(getResources(), calculation.get(key));
            } else if(variable.timer.equals("sec")) {
                formattedValue = TimeHelper.secondsToString(getResources(), calculation.get(key));
            } else {
                formattedValue = fmtWithPrecision(calculation.get(key).floatValue(), variable.precision).replace(',', '.');
            }
            Row row = Row.createRow(emphasisedTitle, formattedValue, calculation.get(key), true);
            // Any timer value other than "none" gets the timer icon; the same test in ViewClicked
            // makes the row tappable.
            if(!variable.timer.equals("none")){
                row.iconId = R.drawable.ic_timer;
            }
            // The Variable is kept on the row so that a tap can later read its timer unit and
            // title.
            row.tag = variable;
            list.add(row);
        }
        ((Row) list.get(list.size() - 1)).isBottomSeparatorVisible = false;

        return list;
    }

    /**
     * Appends the units after a comma, as in "title, units", unless getUnits returns null.
     */
    String getTitle(Variable variable) {
        String units = getUnits(variable);
        if (units == null) {
            return variable.title.getLocalized();
        }
        else {
            return String.format("%s, %s", variable.title.getLocalized(), units);
        }
    }

    String getUnits(Variable variable) {
        // When the variable's unit depends on the apparatus and the selected apparatus has a
        // nonzero arm, the nm_units string replaces the variable's own unit.
        if (variable.unitDepends && dm.selectedApparatus != null && dm.selectedApparatus.arm != 0) {
            return getString(R.string.nm_units);
        }
        else {
            return variable.unit.getLocalized();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_result_cancel_btn) {
            // Stopping a running timer needs confirmation; when none is running, the panel is
            // simply hidden through cancelTimer.
            if (!mIsTimerFinished) {
                StopTimerConfirmationDialogFragment f = StopTimerConfirmationDialogFragment.newInstance(this);
                f.show(getFragmentManager(), null);
            }
            else {
                cancelTimer();
            }
        }
    }

    /**
     * Releases the pre-alert player, hides the panel, cancels the countdown, drops keep-screen-on,
     * and resets the timer fields so none of them survive a save or onStart.
     */
    public void cancelTimer() {
        releasePrealertMediaPlayerSafe();
        mTimerPanelView.setVisibility(View.GONE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onTimerFinished();
    }

    public void startTimerFromAdapterPosition(int position) {
        Row row = (Row)mAdapter.getItem(position);
        Variable tag = (Variable)row.tag;
        // "min" rows are converted to seconds through TimeHelper, while other timer rows are taken
        // as seconds; the result is scaled to milliseconds. For example, a "sec" value of 90 gives
        // 90000.
        long value = (long) ((tag.timer.equals("min") ?
                TimeHelper.convertToSeconds(row.rawValue) : row.rawValue) * 1000);
        // The start time and duration are recorded so that onStart can work out the remaining time
        // after a stop.
        mTimerStartsAt = new Date().getTime();
        mTimerTitle = tag.title.getLocalized();
        mTimerValue = value;
        startCountDown(value, mTimerTitle);
    }

    /**
     * Resets the state to "no timer", so that onSaveInstanceState stores a finished flag and
     * onStart does not restart anything.
     */
    private void onTimerFinished() {
        mIsTimerFinished = true;
        mTimerStartsAt = 0;
        mTimerValue = 0;
        mTimerTitle = null;
    }

    @Override
    public void ViewClicked(int position) {
        Row row = (Row)mAdapter.getItem(position);
        if (row != null) {
            Variable tag = (Variable) row.tag;
            // Only rows tagged with a timer variable react; while a timer is running, a tap asks
            // before replacing it.
            if (tag != null && !tag.timer.equals("none")) {
                if (mIsTimerFinished) {
                    startTimerFromAdapterPosition(position);
                } else {
                    StartAnotherTimerConfirmationDialogFragment f = StartAnotherTimerConfirmationDialogFragment.newInstance(this, position);
                    f.show(getFragmentManager(), null);
                }
            }
        }
    }

    public void requestGoBack() {
        getActivity().onBackPressed();
    }

    // Back button pressed
    @Override
    public boolean onBackPressed() {
        // A running countdown sends back navigation through GoBackConfirmationDialogFragment
        // instead of returning true.
        if (mIsTimerFinished) {
            return true;
        }
        else {
            GoBackConfirmationDialogFragment f = GoBackConfirmationDialogFragment.newInstance(this);
            f.show(getFragmentManager(), null);
            return false;
        }
    }

    void startCountDown(long value, String timerTitle) {
        mIsTimerFinished = false;

        // The pre-alert loops until it is released, so it keeps sounding through the final ten
        // seconds.
        prealertMediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.prealert);
        prealertMediaPlayer.setLooping(true);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The one-second tick interval drives the on-screen countdown text.
        mCountDownTimer = new CountDownTimer(value, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // in seconds
                long i = millisUntilFinished / 1000;
                mTimerValueTv.setText(TimeHelper.secondsToString(getResources(), Double.valueOf(i)));
                // The isPlaying check starts the looping sound once when ten or fewer seconds
                // remain, not on every tick.
                if (i <= 10 && !prealertMediaPlayer.isPlaying()) {
                    prealertMediaPlayer.start();
                }
            }

            @Override
            public void onFinish() {
                onTimerFinished();

                mTimerValueTv.setText("");
                mTimerPanelView.setVisibility(View.GONE);
                releasePrealertMediaPlayerSafe();
                Activity activity = getActivity();
                // The fragment may be detached when the timer ends, so the keep-screen-on flag is
                // cleared only if an activity is present.
                if(activity != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                final MediaPlayer mp = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.alert);
                // MediaPlayer.create returns null when the player cannot be created; the one-shot
                // alert frees itself when playback completes.
                if(mp != null){
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    mp.start();
                }
            }
        }.start();

        mTimerPanelView.setVisibility(View.VISIBLE);
        mTimerTitleTv.setText(timerTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mIsTimerFinished) {
            long newTime = mTimerValue;
            // Subtracts the time since start. For example, a 300000 ms timer started 120000 ms ago
            // resumes with 180000. If the time already ran out, the value is zero or negative and
            // CountDownTimer calls onFinish at once, playing the alert.
            if (mTimerStartsAt > 0) {
                long now = new Date().getTime();
                long timePassed = now - mTimerStartsAt;
                newTime -= timePassed;
            }
            startCountDown(newTime, mTimerTitle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restore timer
        if (savedInstanceState != null) {
            mIsTimerFinished = savedInstanceState.getBoolean(IS_TIMER_FINISHED_BUNDLE_KEY);
            // Timer fields are read only for an unfinished timer; otherwise they keep their
            // defaults.
            if (!mIsTimerFinished) {
                mTimerStartsAt = savedInstanceState.getLong(TIMER_STARTS_AT_MILLIS_BUNDLE_KEY);
                mTimerTitle = savedInstanceState.getString(TIMER_TITLE_BUNDLE_KEY);
                mTimerValue = savedInstanceState.getLong(TIMER_VALUE_MILLIS_BUNDLE_KEY);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_TIMER_FINISHED_BUNDLE_KEY, mIsTimerFinished);
        // All four values are written even when no timer runs, in which case the title is null and
        // the numbers are 0.
        outState.putString(TIMER_TITLE_BUNDLE_KEY, mTimerTitle);
        outState.putLong(TIMER_VALUE_MILLIS_BUNDLE_KEY, mTimerValue);
        outState.putLong(TIMER_STARTS_AT_MILLIS_BUNDLE_KEY, mTimerStartsAt);
    }

    /**
     * The field is not nulled after release, so a later call hits stop on a released player; the
     * resulting IllegalStateException is swallowed.
     */
    void releasePrealertMediaPlayerSafe(){
        try{
            if(prealertMediaPlayer != null) {
                prealertMediaPlayer.stop();
                prealertMediaPlayer.release();
            }
        } catch(IllegalStateException ex){
        }

    }

    @Override
    public void onStop() {
        // The countdown is cancelled while the fragment is stopped; onStart rebuilds it from the
        // stored start time.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        releasePrealertMediaPlayerSafe();
        super.onStop();
    }

    @Override
    public String Title() {
        return getString(R.string.fragment_result_title);
    }
}

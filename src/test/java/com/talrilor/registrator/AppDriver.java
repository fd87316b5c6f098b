package com.talrilor.registrator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talrilor.registrator.activities.MainActivity;
import com.talrilor.registrator.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user does: from the launcher activity, by taps on what the screens show.
 */
public class AppDriver {
    public final SplashActivity splash;
    public final ActivityController<MainActivity> controller;
    public MainActivity activity;

    public AppDriver() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        idle();
    }

    /** Starts the app and goes on without a machine with D 110, wall 10, pressure 2.5. */
    public static AppDriver openStandardSelection() {
        AppDriver app = new AppDriver();
        app.chooseApparatus(-1);
        app.enterParams("110", "10", "2.5");
        return app;
    }

    public void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    /** Goes on without a machine, or with the machine at the position, to parameter entry. */
    public void chooseApparatus(int position) {
        if (position < 0)
            tap(R.id.fragment_apparatus_selection_without_apparatus_btn);
        else
            tapRow(position);
    }

    /** Types the values as a user does, diameter first, since it rewrites the wall, then Next. */
    public void enterParams(String diameter, String wall, String pressure) {
        this.<EditText>view(R.id.fragment_enter_params_actual_diameter_editText).setText(diameter);
        idle();
        if (wall != null)
            this.<EditText>view(R.id.fragment_enter_params_actual_pipe_thickness_editText).setText(wall);
        this.<EditText>view(R.id.fragment_enter_params_pressure_resistance_editText).setText(pressure);
        tap(R.id.fragment_enter_params_next_btn);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the item at the position of the screen's only list. */
    public void tapRow(int position) {
        row(position).performClick();
        idle();
    }

    public View row(int position) {
        RecyclerView list = findList(activity.getWindow().getDecorView());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's items in order, each item's texts joined by " | ". */
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(String.join(" | ", texts(row(i))));
        return rows;
    }

    public String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The message of the dialog shown last; its texts when it has no message. */
    public static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.isShown())
            return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}

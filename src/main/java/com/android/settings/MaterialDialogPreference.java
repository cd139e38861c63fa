/*
 * Shows an AlertDialog when the preference is clicked, and on dismissal reports whether the
 * positive button was pressed. Subclasses hook in through createDialogBuilder, createDialogView,
 * onBindDialogView and onPrepareDialogBuilder, which showDialog calls in that order before it
 * creates and shows the dialog. The clickedButton field is the state shared by the button listener
 * and the dismiss listener, and the dialog field marks whether a dialog is open. Across
 * configuration changes, an open dialog's state is packed into SavedState and the dialog is
 * rebuilt on restore.
 */
package com.android.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.s7.galaxy.launcher.R;

public abstract class MaterialDialogPreference extends Preference implements
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    private CharSequence dialogTitle;
    /**
     * Last button pressed, reset to BUTTON_NEGATIVE each time a dialog opens, so a dismissal by
     * back or by an outside touch counts as negative.
     */
    private int clickedButton;
    private AlertDialog.Builder builder;
    /**
     * Non-null only while a dialog is open; onClick checks it so a second dialog is not opened,
     * and onDismiss clears it.
     */
    private Dialog dialog;
    /**
     * Zero means no custom layout, so createDialogView returns null and the dialog gets neither a
     * view nor a message.
     */
    private int dialogLayoutResId;
    private CharSequence negativeText;
    private CharSequence positiveText;

    public MaterialDialogPreference(Context context) {
        super(context);
        initDialogTexts();
    }

    public MaterialDialogPreference(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        initDialogTexts();
    }

    public MaterialDialogPreference(Context context,
                                    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDialogTexts();
    }

    public MaterialDialogPreference(Context context,
                                    AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDialogTexts();
    }

    private void showDialog(Bundle savedState) {
        this.clickedButton = DialogInterface.BUTTON_NEGATIVE;
        this.builder = createDialogBuilder();
        this.builder.setTitle(this.dialogTitle);
        this.builder.setIcon(null);
        this.builder.setPositiveButton(this.positiveText, this);
        this.builder.setNegativeButton(this.negativeText, this);
        // createDialogView inflates with the builder's context, so it must run after the builder
        // is assigned above.
        View view = createDialogView();
        if (view != null) {
            onBindDialogView(view);
            this.builder.setView(view);
        } else {
            this.builder.setMessage(null);
        }

        onPrepareDialogBuilder(this.builder);
        Dialog newDialog = this.builder.create();
        this.dialog = newDialog;
        // Restoring before show lets a dialog that is rebuilt after a configuration change keep
        // its widget state.
        if (savedState != null)
            newDialog.onRestoreInstanceState(savedState);
        newDialog.setOnDismissListener(this);
        newDialog.show();
    }

    private void initDialogTexts(){
        // The title is read only here at construction, so a later change to the preference title
        // does not reach the dialog.
        this.dialogTitle = getTitle();
        this.positiveText = getContext().getString(R.string.ok);
        this.negativeText = getContext().getString(R.string.cancel);
    }

    protected AlertDialog.Builder createDialogBuilder() {
        return new AlertDialog.Builder(getContext());
    }

    public final void setDialogLayoutResource(int layoutResId) {
        this.dialogLayoutResId = layoutResId;
    }



    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    }

    protected void onBindDialogView(View view) {
    }

    protected void onDialogClosed(boolean positiveResult) {
    }

    protected View createDialogView() {
        if (this.dialogLayoutResId != 0) return LayoutInflater.from(this.builder.getContext())
                .inflate(this.dialogLayoutResId, null);
        return null;
    }

    protected void onClick() {
        if ((this.dialog == null) || (!this.dialog.isShowing()))
            showDialog(null);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.clickedButton = which;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // Clearing this first means a save after dismissal no longer records the dialog as
        // showing.
        this.dialog = null;
        onDialogClosed(this.clickedButton == DialogInterface.BUTTON_POSITIVE);
    }

    protected void onRestoreInstanceState(Parcelable state) {
        // The class must match exactly, so only a SavedState built by onSaveInstanceState takes
        // the dialog path; null or any other state goes straight to the superclass.
        if ((state == null)
                || (!state.getClass().equals(
                SavedState.class))) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            if (savedState.dialogShowing)
                showDialog(savedState.dialogState);
        }
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // State is wrapped only while a dialog is open; otherwise the superclass state is returned
        // unchanged, and a restore then opens nothing.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            SavedState savedState = new SavedState(superState);
            savedState.dialogShowing = true;
            savedState.dialogState = this.dialog.onSaveInstanceState();
            return savedState;
        }
        return superState;
    }

    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        boolean dialogShowing;
        Bundle dialogState;

        public SavedState(Parcel parcel) {
            super(parcel);
            // The read order must mirror writeToParcel: first the showing flag as an int (1 for
            // true), then the dialog bundle.
            this.dialogShowing = (parcel.readInt() == 1);
            this.dialogState = parcel.readBundle();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.dialogShowing ? 1 : 0);
            parcel.writeBundle(this.dialogState);
        }
    }
}

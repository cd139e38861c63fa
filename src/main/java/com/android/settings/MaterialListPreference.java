/*
 * Entries and values are read from the XML entries and entryValues attributes and held as parallel
 * arrays. onPrepareDialogBuilder shows them as single choice without a positive button. A tap
 * records the index, reports a positive click and dismisses the dialog, and onDialogClosed then
 * saves the tapped value through setValue if the change listener accepts it. The stored value is a
 * single string, persisted and exposed through getValue and getEntry.
 */
package com.android.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

/**
 * A list preference shown in a MaterialDialogPreference dialog: the entries with the stored one
 * checked. Choosing one closes the dialog and stores its value when the change listener agrees.
 */
public class MaterialListPreference extends MaterialDialogPreference {
    /**
     * Read back by position: index 0 holds entries and index 1 holds entryValues.
     */
    private static final int[] ATTRS = {android.R.attr.entries, android.R.attr.entryValues};

    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;
    /**
     * -1 means no row has been tapped in the current dialog.
     */
    private int clickedIndex = -1;

    public MaterialListPreference(Context context) {
        this(context, null);
    }

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        entries = a.getTextArray(0);
        entryValues = a.getTextArray(1);
        // The TypedArray is recycled once both arrays have been copied out.
        a.recycle();
    }

    public CharSequence[] getEntries() {
        return entries;
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // Persists the value and then calls notifyChanged so the preference's display is
        // refreshed.
        persistString(value);
        notifyChanged();
    }

    /** The label of the stored value, or null when no entry holds it. */
    public CharSequence getEntry() {
        int index = findIndexOfValue(value);
        // Also returns null when entries is missing, even if a value matches.
        return index >= 0 && entries != null ? entries[index] : null;
    }

    private int findIndexOfValue(String v) {
        if (v != null && entryValues != null) {
            // Searches from the end, so if two entries share a value the last one wins;
            // contentEquals compares the String with a CharSequence by content.
            for (int n = entryValues.length - 1; n >= 0; n--) {
                if (v.contentEquals(entryValues[n])) return n;
            }
        }
        return -1;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Reset each time the dialog opens, so closing without a tap can't save a tap from an
        // earlier opening.
        clickedIndex = -1;
        // No positive button is shown; tapping a row takes its place.
        builder.setPositiveButton(null, null);
        // The stored value's row starts checked; when nothing matches, the -1 index leaves every
        // row unchecked.
        builder.setSingleChoiceItems(entries, findIndexOfValue(value), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                // The tap is reported as a positive click, so the close that follows counts as
                // positive and the value is saved.
                MaterialListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // All three checks must pass: a positive close, a tapped row, and a values array to read
        // it from.
        if (positiveResult && clickedIndex >= 0 && entryValues != null) {
            String chosen = entryValues[clickedIndex].toString();
            // The change listener can veto the new value; when it does, nothing is stored or
            // persisted.
            if (callChangeListener(chosen)) setValue(chosen);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted string is used, falling back to the current value;
        // otherwise the XML default is used and persisted through setValue.
        setValue(restoreValue ? getPersistedString(value) : (String) defaultValue);
    }
}

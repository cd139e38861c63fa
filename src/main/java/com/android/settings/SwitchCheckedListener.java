/*
 * Connects a compound button's toggles to a MaterialSwitchPreference, so the preference's change
 * listener can refuse a new state before it is stored.
 */
package com.android.settings;

import android.preference.Preference;
import android.widget.CompoundButton;

/**
 * Sends a change of the switch widget through the preference's change listener. An accepted
 * change is stored; a refused one flips the widget back.
 */
final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MaterialSwitchPreference preference;

    SwitchCheckedListener(MaterialSwitchPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener != null && !listener.onPreferenceChange(preference, isChecked)) {
            // The listener is detached while the button is flipped back, so the revert does not
            // re-enter this method and ask the preference listener a second time.
            button.setOnCheckedChangeListener(null);
            button.setChecked(!isChecked);
            button.setOnCheckedChangeListener(this);
            return;
        }
        // With no listener, or one that accepts, the preference takes the new state.
        preference.setChecked(isChecked);
    }
}

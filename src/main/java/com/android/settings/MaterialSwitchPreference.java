/*
 * Switch preference that binds a SwitchCompat, or any Checkable, found at switch_widget in its
 * widget layout to the preference's checked state and its on and off texts.
 */
package com.android.settings;

import android.content.Context;
import android.preference.SwitchPreference;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.s7.galaxy.launcher.R;

public class MaterialSwitchPreference extends SwitchPreference {
    private final SwitchCheckedListener checkedListener = new SwitchCheckedListener(this);

    public MaterialSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor ends up installing this widget layout, which must contain a view with
        // id switch_widget for onBindView to bind anything.
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    public MaterialSwitchPreference(Context context){
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View switchWidget = view.findViewById(R.id.switch_widget);
        if (switchWidget instanceof Checkable) {
            if (switchWidget instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) switchWidget;
                // Detaching the listener first means the setChecked call below does not notify
                // checkedListener of the value being bound.
                switchCompat.setOnCheckedChangeListener(null);
            }
            Checkable checkableView = (Checkable) switchWidget;
            checkableView.setChecked(isChecked());
            if (switchWidget instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) switchWidget;
                switchCompat.setTextOn(getSwitchTextOn());
                switchCompat.setTextOff(getSwitchTextOff());
                // The listener is reattached only after the state and texts are set, so only later
                // toggles reach it.
                switchCompat.setOnCheckedChangeListener(checkedListener);
            }
        }
    }
}

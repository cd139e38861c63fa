/*
 * Stand-in for the support library's SwitchCompat: a framework Switch.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {
    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text shown when on. */
    public void a(CharSequence text) {
        setTextOn(text);
    }

    /** The text shown when off. */
    public void b(CharSequence text) {
        setTextOff(text);
    }
}

/*
 * Holds only string constants and cannot be instantiated. The picker's caller puts keys under
 * EXTRA_APP_NAMEn, and AppPicker echoes each key back under the same name along with its value
 * under EXTRA_APP_INTENTn, so both sides must use these exact constants.
 */
package com.android.launcher3;

/**
 * The extras that carry up to three preference keys (EXTRA_APP_NAMEn) and their values
 * (EXTRA_APP_INTENTn) to the app picker and back.
 */
public final class GestureExtras {
    public static final String EXTRA_APP_NAME1 = "com.android.launcher3.EXTRA_APP_NAME1";
    public static final String EXTRA_APP_INTENT1 = "com.android.launcher3.EXTRA_APP_INTENT1";
    public static final String EXTRA_APP_NAME2 = "com.android.launcher3.EXTRA_APP_NAME2";
    public static final String EXTRA_APP_INTENT2 = "com.android.launcher3.EXTRA_APP_INTENT2";
    public static final String EXTRA_APP_NAME3 = "com.android.launcher3.EXTRA_APP_NAME3";
    public static final String EXTRA_APP_INTENT3 = "com.android.launcher3.EXTRA_APP_INTENT3";

    private GestureExtras() {
    }
}

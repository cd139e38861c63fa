/*
 * Rebuilds MaterialDialogPreference.SavedState objects from a parcel and makes typed arrays of
 * them, as a Parcelable.Creator must.
 */
package com.android.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MaterialDialogPreference.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MaterialDialogPreference.SavedState[size];
    }
}

package com.android.settings;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class MaterialDialogPreference$SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    boolean dialogShowing;
    Bundle dialogState;

    public MaterialDialogPreference$SavedState(Parcel parcel) {
        super(parcel);
        this.dialogShowing = (parcel.readInt() == 1);
        this.dialogState = parcel.readBundle();
    }

    public MaterialDialogPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.dialogShowing ? 1 : 0);
        parcel.writeBundle(this.dialogState);
    }
}

/*
 * Holds the inputs for creating a push-tokenize session, which are an address and two strings, and
 * writes them into a Parcel as a safe-parcel object with field ids 1 to 3. Only code in the same
 * package can construct it, and CREATOR supplies the Parcelable.Creator used to rebuild it from a
 * Parcel.
 */
package com.google.android.gms.galvelia.issuer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class CreatePushTokenizeSessionRequest extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<com.google.android.gms.galvelia.issuer.CreatePushTokenizeSessionRequest>
            CREATOR = new a();

    final UserAddress a;
    final String b_3;
    final String c;

    CreatePushTokenizeSessionRequest(UserAddress address, String b_3, String c) {
        this.a = address;
        this.b_3 = b_3;
        this.c = c;
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        // beginObjectHeader returns the header's start position, and finishObjectHeader needs that
        // position to record the object's length, so every field write must sit between these two
        // calls.
        int i = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(dest);
        // The false argument means a null value is left out of the parcel instead of being written
        // as a null marker.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(dest, 1, this.a, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(dest, 2, this.b_3, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(dest, 3, this.c, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(dest, i);
    }
}

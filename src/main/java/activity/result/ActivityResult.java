/*
 * Immutable pair of an activity result code and an optional Intent that can be written to and
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep the same order: the
 * result code, a 0/1 presence flag, then the Intent only when the flag is 1. CREATOR uses the
 * Parcel constructor to rebuild instances.
 */
package activity.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public final class ActivityResult implements Parcelable {
    public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
        @Override
        public ActivityResult createFromParcel(Parcel parcel) {
            return new ActivityResult(parcel);
        }

        @Override
        public ActivityResult[] newArray(int size) {
            return new ActivityResult[size];
        }
    };
    public final Intent data;
    public final int resultCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ActivityResult{resultCode=");
        int code = this.resultCode;
        // Known codes print by name: -1 prints as RESULT_OK and 0 as RESULT_CANCELED. Any other
        // code, such as 2, prints as its number.
        builder.append(code != Activity.RESULT_OK ? code != Activity.RESULT_CANCELED ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK");
        builder.append(", data=");
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // A flag of 0 means no Intent was written, so nothing more is read and data stays null.
        this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.resultCode);
        parcel.writeInt(this.data == null ? 0 : 1);
        Intent intent = this.data;
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}

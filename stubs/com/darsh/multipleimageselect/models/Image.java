// Stand-in for the multiple-image-select library, which no registry serves: a picked image.
package com.darsh.multipleimageselect.c;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 implements Parcelable {

    /** The image file's path. */
    public String c;

    public b_2(String path) {
        c = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
    }

    public static final Creator<b_2> CREATOR = new Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel in) {
            return new b_2(in.readString());
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };
}

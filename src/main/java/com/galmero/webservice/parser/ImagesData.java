/*
 * Image record that Android can pass in a Parcel: writeToParcel flattens its fields, and CREATOR
 * rebuilds them through the Parcel constructor.
 */
package com.galmero.webservice.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagesData implements Parcelable {

    public String image,status,category;
    public int is_primary,primary,is_validated,number;






    /**
     * Reads must follow the exact order of writeToParcel, with primary before is_primary;
     * reordering either side shifts every later value.
     */
    protected ImagesData(Parcel in) {
        image = in.readString();
        status = in.readString();
        primary = in.readInt();
        is_primary = in.readInt();
        is_validated = in.readInt();
        number = in.readInt();
        category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(status);
        dest.writeInt(primary);
        dest.writeInt(is_primary);
        dest.writeInt(is_validated);
        dest.writeInt(number);
        dest.writeString(category);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android requires this static field to recreate single instances and arrays from parcels.
     */
    public static final Creator<ImagesData> CREATOR = new Creator<ImagesData>() {
        @Override
        public ImagesData createFromParcel(Parcel in) {
            return new ImagesData(in);
        }

        @Override
        public ImagesData[] newArray(int size) {
            return new ImagesData[size];
        }
    };
}

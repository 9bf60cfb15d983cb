/*
 * Holds the upload state and metadata of one photo and lets it travel in a Parcel. writeToParcel
 * and the Parcel constructor handle the same eight fields in the same order and must stay in step:
 * path, number, category, status, is_validated, then uploaded, uploading and isPrimary as one byte
 * each. showCamera is not written, so a copy read back from a Parcel has it false.
 */
package com.galmero.adapter.multipleupload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h1>PhotoUpload</h1>
 * This class used to set the value and get the value for uploading photo in the server
 */
public class PhotoUpload implements Parcelable {
    public boolean uploaded = false;
    public boolean uploading = false;

    public PhotoUpload(Parcel in) {
        path = in.readString();
        number = in.readInt();
        category = in.readString();
        status = in.readString();
        is_validated = in.readInt();
        uploaded = in.readByte() != 0;
        uploading = in.readByte() != 0;
        isPrimary = in.readByte() != 0;
    }

    public static final Creator<PhotoUpload> CREATOR = new Creator<PhotoUpload>() {
        @Override
        public PhotoUpload createFromParcel(Parcel in) {
            return new PhotoUpload(in);
        }

        @Override
        public PhotoUpload[] newArray(int size) {
            return new PhotoUpload[size];
        }
    };

    public PhotoUpload() {

    }

    public boolean isPrimary = false;
    public boolean showCamera = false;
    public String path;
    public int number;
    public String category;
    public String status;
    public int is_validated;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(number);
        dest.writeString(category);
        dest.writeString(status);
        dest.writeInt(is_validated);
        // Each boolean is written as the byte 1 or 0; the reading side treats any nonzero byte as
        // true.
        dest.writeByte((byte) (uploaded ? 1 : 0));
        dest.writeByte((byte) (uploading ? 1 : 0));
        dest.writeByte((byte) (isPrimary ? 1 : 0));
    }
}

package com.galmero.imgelibrary;

import android.content.Context;
import android.content.Intent;

import com.galmero.imgelibrary.events.IPickerEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the in-app image picker. Set the limit and the listener, then open the picker
 * screen; when the user confirms, the listener gets the absolute file paths of the chosen images.
 */
public class IPicker {

    private static int limit = 1;
    private static OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(List<String> photos);
    }

    public static void setLimit(int limit) {
        IPicker.limit = limit;
    }

    /** Cropping is not offered; every caller turns it off. */
    public static void setCropEnable(boolean cropEnable) {
    }

    public static void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        IPicker.onSelectedListener = onSelectedListener;
    }

    /**
     * Starts the picker screen with the paths to show as already chosen. The context may be the
     * application context, so the screen starts in a new task.
     */
    public static void open(Context context, ArrayList<String> selected) {
        Intent intent = new Intent(context, IPickerActivity.class);
        intent.putExtra(IPickerActivity.ARG_LIMIT, limit);
        intent.putStringArrayListExtra(IPickerActivity.ARG_SELECTED, selected);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void onPickerEvent(IPickerEvent event) {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(event.selected);
        }
    }
}

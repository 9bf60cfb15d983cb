/*
 * Builds a dialog without a title from ratings_dialog, with this fragment listening to both
 * buttons. Submit opens the store page for this app's package through a market: link and shows a
 * toast when no app can handle it. Either button then closes the dialog.
 */
package com.galmero.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.galmero.R;

/**
 * "Rate us": a RatingBar with a submit button that opens the app's store page, where the rating
 * is given, and a cancel button.
 */
public class RatingsDialog extends DialogFragment implements View.OnClickListener {

    public RatingsDialog() {
    }

    public static RatingsDialog newInstance(int title) {
        return new RatingsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ratings_dialog);
        ((Button) dialog.findViewById(R.id.btn_rate_cancel)).setOnClickListener(this);
        ((Button) dialog.findViewById(R.id.btn_rate_submit)).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_rate_submit) {
            // The market: scheme needs an app that handles it; when there is none, startActivity
            // throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), R.string.home_no_store_app, Toast.LENGTH_SHORT).show();
            }
        }
        // Reached after either button, including when the store could not be opened.
        dismiss();
    }
}

/*
 * Shows a contact number with Cancel and Call actions. setMobilenum writes the number into the
 * fragment arguments, and onCreateDialog reads it back from there. Tapping the number or Call
 * opens the dialer pre-filled through ACTION_DIAL, which does not place the call itself; Cancel
 * dismisses. The ResponseListener callbacks are empty.
 */
package com.galmero.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galmero.R;
import com.galmero.webservice.ResponseListener;

public class MobileNumberDialog extends DialogFragment implements ResponseListener, View.OnClickListener {

    private String mobile_number;
    public MobileNumberDialog(){

    }

    public static MobileNumberDialog newInstance (int title){
        MobileNumberDialog mobileNumberDialog = new MobileNumberDialog();
        Bundle args = new Bundle();
        args.putInt("title",title);
        mobileNumberDialog.setArguments(args);
        return mobileNumberDialog;
    }

    /**
     * Must be called before the dialog is shown. The number is kept in the arguments too, so a
     * recreated fragment (after a rotation) still has it.
     */
    public void setMobilenum(String mobilenum){
        this.mobile_number = mobilenum;
        // getArguments is non-null only for instances built through newInstance; on a fragment
        // made with the bare constructor this line throws a NullPointerException.
        getArguments().putString("mobile_number", mobilenum);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.mobile_num_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txt_contact_num = (TextView)dialog.findViewById(R.id.txt_contact_num);
        Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);
        Button btn_call = (Button)dialog.findViewById(R.id.btn_call);

        // Reading from the arguments rather than the field keeps the number after recreation. If
        // none was set, "" + null shows the text "null".
        mobile_number = getArguments().getString("mobile_number");
        txt_contact_num.setText(""+mobile_number);

        txt_contact_num.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_call.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.txt_contact_num:
            case R.id.btn_call:
                // For example, a number of "12345" yields the URI tel:12345. ACTION_DIAL only
                // fills in the dialer, so the user still presses call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ mobile_number));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getContext(),
                            "Could not find an activity to place the call.",
                            Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }
}

/*
 * Asks for a new mobile number. On OK the trimmed text is checked against
 * Utillities.MOBILE_PATTERN with String.matches, which must match the whole string. A match goes
 * to the listener's OnNewDataEntered with an empty second argument and the dialog is dismissed;
 * otherwise the field shows an error and the dialog stays open. The listener comes from the
 * setter, or otherwise from a host activity that implements CommonFieldsListener.
 */
package com.galmero.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galmero.R;
import com.galmero.common.Utillities;
import com.galmero.listener.CommonFieldsListener;
import com.galmero.webservice.ResponseListener;

public class NewMobileNumerDialog extends DialogFragment implements ResponseListener {
    CommonFieldsListener commonFieldsListener;
    public NewMobileNumerDialog(){

    }

    public static NewMobileNumerDialog newInstance(int title){
        NewMobileNumerDialog frag = new NewMobileNumerDialog();
        Bundle args = new Bundle();
        args.putInt("title",title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Set before the dialog is shown; a dialog recreated by its host (after a rotation) takes the
     * host activity as its listener.
     */
    public void setCommonFieldsListener(CommonFieldsListener commonFieldsListener){
        this.commonFieldsListener = commonFieldsListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Covers a recreated fragment whose setter was never called again. One of the two sources
        // must supply a listener before OK is pressed, since the click handler calls it directly.
        if (commonFieldsListener == null && getActivity() instanceof CommonFieldsListener)
            commonFieldsListener = (CommonFieldsListener) getActivity();
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_new_mobilenumber_update);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Declared final so the anonymous click listener can read the field.
        final EditText newNumber = (EditText)dialog.findViewById(R.id.ed_new_mobile);
        View okBtn = dialog.findViewById(R.id.btn_ok);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means input of " 12345 " is validated and passed on as "12345".
                String number = newNumber.getText().toString().trim();
                if(number.matches(Utillities.MOBILE_PATTERN)){
                    commonFieldsListener.OnNewDataEntered(number,"");
                    dismiss();
                }
                else{
                    newNumber.setError("Enter Valid Mobile Number");
                }
            }
        });

        return dialog;
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }
}

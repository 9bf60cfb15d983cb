/*
 * Offers five email-domain choices and a Cancel button. Tapping a choice passes that TextView's
 * displayed text to the listener's OnNewDataEntered, with an empty second argument, and dismisses;
 * Cancel only dismisses. The listener comes only from setCommonFieldsListener, with no fallback to
 * the host activity, so it must be set before any choice is tapped. The ResponseListener callbacks
 * are empty.
 */
package com.galmero.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.listener.CommonFieldsListener;
import com.galmero.webservice.ResponseListener;

public class SuggestionsDialog extends DialogFragment implements ResponseListener, View.OnClickListener {
    /**
     * Not kept across recreation: a fragment rebuilt through the empty constructor has this field
     * null until the setter is called again.
     */
    private CommonFieldsListener commonFieldsListener;
    public SuggestionsDialog(){

    }

    public static SuggestionsDialog newInstance(int title){
        SuggestionsDialog frag = new SuggestionsDialog();
        Bundle args = new Bundle();
        args.putInt("title",title);
        frag.setArguments(args);
        return frag;
    }

    public void setCommonFieldsListener(CommonFieldsListener commonFieldsListener){
        this.commonFieldsListener = commonFieldsListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.suggestion_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView gmail = (TextView)dialog.findViewById(R.id.txt_gmail);
        TextView yahoo_com = (TextView)dialog.findViewById(R.id.txt_yahoo_com);
        TextView yahoo_in = (TextView)dialog.findViewById(R.id.txt_yahoo_in);
        TextView hotmail = (TextView)dialog.findViewById(R.id.txt_hotmail);
        TextView rediff = (TextView)dialog.findViewById(R.id.txt_rediff);
        Button btn_cancel = (Button)dialog.findViewById(R.id.btn_cancel);

        gmail.setOnClickListener(this);
        yahoo_com.setOnClickListener(this);
        yahoo_in.setOnClickListener(this);
        hotmail.setOnClickListener(this);
        rediff.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);


        return dialog;
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_gmail:
            case R.id.txt_yahoo_com:
            case R.id.txt_yahoo_in:
            case R.id.txt_hotmail:
            case R.id.txt_rediff:
                // The value sent is whatever text the tapped view displays, so the label and the
                // value cannot differ.
                String emailText = ((TextView)v).getText().toString();
                commonFieldsListener.OnNewDataEntered(emailText,"");
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
        }
    }
}

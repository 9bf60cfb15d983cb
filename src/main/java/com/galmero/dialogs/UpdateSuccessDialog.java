/*
 * Shows a non-cancelable result dialog whose message and icon both come from the fragment
 * arguments. Closing it finishes the host activity: the OK button calls finish, and onDestroy
 * calls finish again, so the host ends with the fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.webservice.ResponseListener;

public class UpdateSuccessDialog extends DialogFragment implements ResponseListener{
    /**
     * Keys shared by newInstance, which writes them, and the getters, which read them.
     */
    private static String ARG_TITLE = "title";
    private static String ARG_SUCCESS = "success";

    public UpdateSuccessDialog(){

    }

    public static UpdateSuccessDialog newInstance(String title,boolean updateStatus){
        UpdateSuccessDialog frag = new UpdateSuccessDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE,title);
        args.putBoolean(ARG_SUCCESS, updateStatus);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Read from the arguments on each call, so the value survives recreation. It requires an
     * instance built through newInstance; otherwise getArguments is null.
     */
    public String getTitle(){
        return getArguments().getString(ARG_TITLE);
    }

    public boolean getSuccessStatus(){
        // getBoolean defaults to false when the key is missing, and false selects the lock icon.
        return  getArguments().getBoolean(ARG_SUCCESS);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_success_popup);
        // Back presses and outside touches do not close the dialog; the OK button is the way out.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView img = (ImageView)dialog.findViewById(R.id.imageView);
        TextView tv = (TextView) dialog.findViewById(R.id.txt_status);
        Button btn = (Button) dialog.findViewById(R.id.btn_ok);

        tv.setText(getTitle());

        // A true status shows icn_basic_detail, and a false status shows icn_lock.
        if(getSuccessStatus()) {
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_basic_detail));
        }
        else{
            img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_lock));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is finished whenever this fragment is destroyed, not only when OK is pressed.
        getActivity().finish();
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }
}

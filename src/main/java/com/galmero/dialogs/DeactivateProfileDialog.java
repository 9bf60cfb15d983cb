/*
 * Lets the user pick a deactivation period of 15, 30, 60 or 90 days with radio buttons, then
 * submits it. The submit button sends request 14 through PrepareServiceCall and
 * CommonNetworkManager with the stored people id, the token and the chosen duration. This fragment
 * gets the reply as a ResponseListener. On success it clears the stored id and password, starts
 * LoginActivity in a fresh task and dismisses itself; error replies are ignored. The host must be
 * a NotificationAccountActivity, because onAttach casts to it.
 */
package com.galmero.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galmero.R;
import com.galmero.activity.LoginActivity;
import com.galmero.activity.settings.NotificationAccountActivity;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DeactivateProfileDialog extends DialogFragment implements ResponseListener {

    /**
     * Kept as a field so the success callback, which runs outside onCreateDialog, can dismiss it.
     */
    Dialog dialog;
    /**
     * Set by the cast in onAttach; it serves as the context for the logout intent.
     */
    NotificationAccountActivity accountActivity;
    /**
     * "0" means no period has been chosen yet. doNetworkCall refuses to send while the field still
     * holds it. The choice is kept when the dialog is recreated (after a rotation), as its radio is.
     */
    private String deactivate_days = "0";

    public DeactivateProfileDialog() {
    }

    /**
     * The framework recreates fragments through the empty constructor, so anything a recreated
     * instance needs must travel in these arguments or in saved state.
     */
    public static DeactivateProfileDialog newInstance(int title) {
        DeactivateProfileDialog frag = new DeactivateProfileDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null)
            deactivate_days = savedInstanceState.getString("deactivate_days", "0");
        dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_deactivate_profile);

        // A transparent window background means only the layout's own drawing shows, without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.findViewById(R.id.dialog_submit_deactivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNetworkCall();
            }
        });

        // Each radio overwrites the field with its period as a string, so the last tap wins:
        // tapping 30 and then 90 sends "90".
        dialog.findViewById(R.id.radio_fifteen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivate_days = "15";
            }
        });

        dialog.findViewById(R.id.radio_thirty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivate_days = "30";
            }
        });

        dialog.findViewById(R.id.radio_sixty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivate_days = "60";
            }
        });

        dialog.findViewById(R.id.radio_ninety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deactivate_days = "90";
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deactivate_days", deactivate_days);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.accountActivity = (NotificationAccountActivity)activity;
    }

    private void doNetworkCall(){
        if(deactivate_days.equals("0")){
            Toast.makeText(getContext(),"Choose Deactivate days and continue",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String ,String> params = new HashMap<>();
        // String.valueOf turns whatever getPref returns into text. When no id is stored, the
        // literal "null" is sent as the id.
        String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID","null"));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN",""));
        params.put("id",peopleId);
        params.put("duration",deactivate_days);
        params.put("token",token);

        // The same request id, 14, is prepared and then started, with this fragment passed as the
        // listener that receives the reply.
        PrepareServiceCall.prepareServiceAPI(14,"","","");
        CommonNetworkManager.startAPIcall(getContext(),14,this,params,null,null,null);
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

        // doLogout runs before dismiss. If either one throws, the exception is only printed, and
        // the dialog may stay on screen.
        try{
            doLogout();
            dialog.dismiss();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }

    private void doLogout(){
        try{
            Intent intent = new Intent(accountActivity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |                         Intent.FLAG_ACTIVITY_CLEAR_TASK);//Start login in a fresh task, clearing the back stack
            // Only the id and the password are blanked; a later read of PEOPLE_ID returns "". The
            // token is left stored.
            SharedData.savePref("PEOPLE_ID","");
            SharedData.savePref("PEOPLE_USERPASSWORD","");
            accountActivity.startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}

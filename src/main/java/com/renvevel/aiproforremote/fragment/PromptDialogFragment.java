/*
 * Shows a spinner ProgressDialog whose title and message come from the arguments set by
 * newInstance, and which back or outside touches cannot dismiss.
 */
package com.renvevel.aiproforremote.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renvevel.aiproforremote.f37.R;

public class PromptDialogFragment extends DialogFragment{

    ProgressDialog mProgressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Bundle args = getArguments();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if(args != null){
            mProgressDialog.setTitle(args.getString("Title"));
            mProgressDialog.setMessage(args.getString("Message"));            
        }        
        mProgressDialog.setIcon(R.drawable.app_icon);
        //点击屏幕其他部分，对话框不会被销毁
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        return mProgressDialog;
    }

    /**
     * Works only after onCreateDialog has created mProgressDialog; before that the field is null
     * and this throws.
     */
    public void changeDialogMessage(String message) throws NullPointerException{
        mProgressDialog.setMessage(message);
    }

    /**
     * Stores title and message in the argument bundle, which onCreateDialog reads back under the
     * same keys.
     */
    public static PromptDialogFragment newInstance(String title, String message){
        Bundle args = new Bundle();
        args.putString("Title",title);
        args.putString("Message",message);
        PromptDialogFragment fragment = new PromptDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

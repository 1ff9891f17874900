/*
 * AlertDialog showing an indeterminate progress bar beside a message. Each constructor inflates
 * progress_dialog_layout, binds the bar and text view, and installs the layout with setView before
 * the dialog can be shown. The two shorter static factories route to createAndShowWithListener,
 * which builds, configures and shows the dialog in one step and returns it so the caller can
 * dismiss it. setMessage is overridden to write into the layout's own text view and never reaches
 * the AlertDialog message area.
 */
package com.garvevel.jbt.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.R;

public class ProgressDialog extends AlertDialog {
    private ProgressBar progressBar;
    private TextView messageText;

    public ProgressDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView()
    {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog_layout,null);
        progressBar = root.findViewById(R.id.progress_bar);
        messageText = root.findViewById(R.id.message_text);
        progressBar.setIndeterminate(true);
        setView(root);
    }

    public static ProgressDialog createAndShow(Context context, CharSequence title, CharSequence message)
    {
       // The dialog is not cancelable and has no cancel listener.
       return createAndShowWithListener(context,title,message,false,null);
    }
    public static ProgressDialog createAndShowCancelable(Context context, CharSequence title, CharSequence message, boolean cancelable)
    {
        return createAndShowWithListener(context,title,message,cancelable,null);
    }
    public static ProgressDialog createAndShowWithListener(Context context,
                                                         CharSequence title,
                                                         CharSequence message,
                                                         boolean cancelable,
                                                         OnCancelListener onCancelListener)
    {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A null listener is accepted and leaves no cancel callback.
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Set the message displayed with the progress bar.
     */
    @Override
    public void setMessage(CharSequence message) {
        // Both views are assigned in initView, which runs only after the super constructor
        // returns, so a setMessage call before that point is skipped instead of touching a null
        // view.
        if (progressBar != null) {
            messageText.setText(message);
        }
    }
}

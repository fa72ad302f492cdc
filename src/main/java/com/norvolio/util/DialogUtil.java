/*
 * Shows an information dialog with a title, the given message, the app icon and a single OK button
 * that closes it.
 */
package com.norvolio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.norvolio.freepuzzle.games.bubblejourney.R;

public class DialogUtil {

    public static void showMessage(final Activity context, final String message) {
        // Posted to the UI thread so it can be called from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = context.getResources();
                AlertDialog dialog = new AlertDialog.Builder( context ).create();
                dialog.setTitle( res.getString(R.string.tips_information) );
                dialog.setMessage( message );
                // The listener does nothing; the dialog dismisses itself when the button is
                // tapped.
                dialog.setButton( res.getString(R.string.tips_ok), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                    }
                } );
                dialog.setIcon( R.drawable.icon );
                dialog.show();
            }
        });
    }
}

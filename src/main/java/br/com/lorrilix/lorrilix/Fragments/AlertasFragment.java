/*
 * Builds a plain alert dialog titled "Alerta" that shows the text passed in its "mensagem"
 * argument; its only button, "Ok", just dismisses it.
 */
package br.com.lorrilix.lorrilix.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertasFragment extends DialogFragment {
  @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The caller must attach an arguments Bundle; if the "mensagem" key is absent, getString
        // returns null and the dialog shows no message.
        String mensagem = getArguments().getString("mensagem");

        return new AlertDialog.Builder(getActivity())
                .setTitle("Alerta")
                .setMessage(mensagem)
                .setNegativeButton("Ok",
                     new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        // Dismissing through the DialogFragment also removes the fragment from its
                        // manager, not just the dialog window.
                        dismiss();
                        }
                     }
                )
                .create();
    }
}

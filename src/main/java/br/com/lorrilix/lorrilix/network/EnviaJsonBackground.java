/*
 * Emptying onPreExecute leaves dialogo null, which onPostExecute checks for; the POST and the
 * callback run exactly as in EnviaJson.
 */
package br.com.lorrilix.lorrilix.network;

import android.content.Context;

/**
 * EnviaJson for callers with no screen, such as the alarm's broadcast receiver: it shows no
 * progress dialog.
 */
public class EnviaJsonBackground extends EnviaJson {

    public EnviaJsonBackground(Context context, IEnviaJson iEnviaJson, String tipo, String alerta) {
        super(context, iEnviaJson, tipo, alerta);
    }

    @Override
    protected void onPreExecute() {
    }
}

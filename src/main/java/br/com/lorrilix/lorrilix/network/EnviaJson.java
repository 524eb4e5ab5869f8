/*
 * Runs as an AsyncTask. onPreExecute opens the dialog on the main thread, doInBackground does the
 * POST off it, and onPostExecute closes the dialog and calls the listener. tipo is used twice:
 * once to pick the address, and once to tell the listener which call replied, so one listener can
 * serve several requests. Every outcome, success or failure, reaches retornoJson as a JSON text.
 */
package br.com.lorrilix.lorrilix.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one JSON text to the web service address of tipo and hands the reply to
 * IEnviaJson.retornoJson on the main thread, showing alerta in a progress dialog meanwhile. When
 * the request itself fails, the reply handed on is a retornoWS with sucesso false and the error.
 */
public class EnviaJson extends AsyncTask<String, Void, String> {
    private Context context;
    private IEnviaJson iEnviaJson;
    private String tipo;
    private String alerta;
    /**
     * Stays null when a subclass skips onPreExecute, as EnviaJsonBackground does.
     */
    private ProgressDialog dialogo;

    public EnviaJson(Context context, IEnviaJson iEnviaJson, String tipo, String alerta) {
        this.context = context;
        this.iEnviaJson = iEnviaJson;
        this.tipo = tipo;
        this.alerta = alerta;
    }

    @Override
    protected void onPreExecute() {
        dialogo = ProgressDialog.show(context, "", alerta, true);
    }

    @Override
    protected String doInBackground(String... json) {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(EnviaJsonConfig.getUrl(tipo)).openConnection();
            conexao.setRequestMethod("POST");
            conexao.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conexao.setDoOutput(true);
            OutputStream saida = conexao.getOutputStream();
            // Only the first argument is sent. The body is encoded as UTF-8 to match the
            // Content-Type header.
            saida.write(json[0].getBytes("UTF-8"));
            saida.close();

            // HttpURLConnection throws an IOException here when the status is 400 or higher. Such
            // a reply therefore also becomes the erro text rather than the server's body.
            InputStream entrada = conexao.getInputStream();
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int lidos; (lidos = entrada.read(buffer)) != -1; ) {
                resposta.write(buffer, 0, lidos);
            }
            entrada.close();
            conexao.disconnect();
            return resposta.toString("UTF-8");
        } catch (IOException e) {
            return erro(e.toString());
        }
    }

    private static String erro(String mensagem) {
        // JSONObject.quote adds the quotes and escapes the message, so an exception text holding
        // quotes or newlines still gives valid JSON. For a refused connection the message starts
        // with "java.net.ConnectException", which the login test looks for.
        return "{\"retornoWS\":{\"sucesso\":false,\"mensagem\":" + JSONObject.quote(mensagem) + "}}";
    }

    @Override
    protected void onPostExecute(String resposta) {
        // Needed because EnviaJsonBackground never shows a dialog.
        if (dialogo != null) {
            dialogo.dismiss();
        }
        iEnviaJson.retornoJson(tipo, resposta);
    }
}

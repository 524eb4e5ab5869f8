/*
 * Lets the user cancel a pending tow request with a reason, or report that help arrived. It
 * coordinates with the other screens only through the "DadosGuincho", "DadosSolicitacao" and
 * "DadosUsuario" SharedPreferences files. cancelar checks the form, updates the flags, builds a
 * Solicitacao with the request id, the user id and the reason, and sends it through
 * SolicitacaoController. The server's reply comes back in retornoJson, which on success resets
 * more flags and closes the screen. socorrido only updates flags and closes, and confirma sends a
 * confirmation instead, using the same callback.
 */
package br.com.lorrilix.lorrilix.Fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.R;
import br.com.lorrilix.lorrilix.controller.SolicitacaoController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class CancelaSocorroFragment extends AppCompatActivity implements IEnviaJson {

    private Toolbar mToolbar;
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Created empty in onCreate and shared by confirma and cancelar, which set fields on this same
     * instance before each send.
     */
    private Usuario usuario;
    /**
     * Replaced with a new controller on every send, so it only ever holds the latest Solicitacao.
     */
    private SolicitacaoController solicitacaoController;
    private Button btcancelar;
    private LinearLayout layout_dados;
    private TextView nome, veiculo,placa,telefone,mensagem;
    private RadioButton rdb_recebi_ajuda,rdb_meu_carro_pegou, rdb_outro;
    private EditText txt_motivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialogBuilder = new AlertDialog.Builder(this);
        setContentView(R.layout.fragment_cancela_socorro);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        usuario = new Usuario();

        // Clears "tela5" on every open, so the response screen next shows its data form and
        // confirm button again rather than only the "socorrido" button.
        SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
        SharedPreferences.Editor editorSettings = dadosGuincho.edit();
        editorSettings.putBoolean("tela5", false);
        // commit writes synchronously and returns only after the value is stored, so the flag is
        // saved before the user can act on this screen.
        editorSettings.commit();

        rdb_outro        = (RadioButton) findViewById(R.id.rdb_outro);
        rdb_recebi_ajuda        = (RadioButton) findViewById(R.id.rdb_recebi_ajuda);
        rdb_meu_carro_pegou        = (RadioButton) findViewById(R.id.rdb_meu_carro_pegou);
        txt_motivo        = (EditText) findViewById(R.id.txt_motivo);

    }

    public void confirma(View v){

        SharedPreferences settings = getSharedPreferences("DadosSolicitacao", MODE_PRIVATE);

        Log.d("Dados para levar", settings.toString());

        // Nothing is sent while the boolean "confirma" in DadosSolicitacao is true. A missing key
        // counts as false, so a first call goes ahead.
        if (settings.getBoolean("confirma", false) == false) {

            // On this screen validation only blocks when "Outro" is checked with a blank reason.
            if (validarFormulario()) {

                int id = settings.getInt("id",0);

                Solicitacao s = new Solicitacao();
                s.id = id;
                // Assigns the shared field object, so the coordinates written below stay on
                // usuario for any later request from this screen.
                s.usuario = usuario;
                // Coordinates are stored as strings. A missing key parses as 0, and a non-numeric
                // value makes Float.parseFloat throw NumberFormatException.
                s.usuario.posicao.latitude = Float.parseFloat(settings.getString("latitude","0"));
                s.usuario.posicao.longitude = Float.parseFloat(settings.getString("longitude", "0"));
                s.mensagem = "Estou esperando o seu socorro!";

                this.solicitacaoController = new SolicitacaoController(s);
                // This activity is passed in as the IEnviaJson, so the reply arrives in
                // retornoJson below.
                this.solicitacaoController.sendJson(this, this, EnviaJsonConfig.TIPO_SOCORRO_USUARIO_CONFIRMA, false);

            }

        }else{
            Toast.makeText(getApplicationContext(), "Você já confirmou sua solicitação, aguarde retorno do guincheiro.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns false only when "Outro" is checked and the reason is empty or whitespace, for
     * example "   ". The error is shown on the radio button. Any other choice, or no choice at
     * all, passes.
     */
    private boolean validarFormulario () {

        boolean retorno = true;


        if (rdb_outro.isChecked()) {
            if (txt_motivo.getText().toString().trim().isEmpty()) {
                rdb_outro.setError("Informe o motivo do cancelamento!");
                retorno = false;
            }
        }
        return retorno;
    }


    // (método implementado da interface IEnviaJson, recebe o retorno da requisição)
    @Override
    public void retornoJson(String tipo, String jsonObj) {
        // inicializa objeto usuario, para receber o retorno do servidor
        Log.d("TIPO - TIPO", tipo);
        // Deserializar fills retornoWS from the reply, and its sucesso flag chooses between only
        // showing the server message and also updating the stored state.
        Usuario user = new Usuario();
        user.Deserializar(
                jsonObj);  //ler o retorno e trasforma em objeto java atraves da função Deserializar do Usuario

        // On failure the screen stays open and no preference is written, so the user can press the
        // button again.
        if (user.retornoWS.sucesso == false) {
            Toast.makeText(getApplicationContext(), user.retornoWS.mensagem, Toast.LENGTH_SHORT).show();
            Log.d("Depuracao", "retorno mensagem ---->" + user.retornoWS.mensagem);
            Log.d("Depuracao", "retorno sucesso ---->" + user.retornoWS.sucesso);
        } else {
            // Success clears "confirmado" in DadosSolicitacao and the waiting and finished flags
            // in DadosGuincho.
            SharedPreferences settings = getSharedPreferences("DadosSolicitacao", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("confirmado", false);
            editor.commit();



            SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
            SharedPreferences.Editor editorSettings = dadosGuincho.edit();
            editorSettings.putBoolean("aguarda_confirma", false);
            editorSettings.putBoolean("finalizou", false);
            editorSettings.commit();

            Toast.makeText(getApplicationContext(), user.retornoWS.mensagem, Toast.LENGTH_SHORT).show();
            Log.d("Depuracao", "else retorno mensagem ---->" + user.retornoWS.mensagem);
            Log.d("Depuracao", "else retorno sucesso ---->" + user.retornoWS.sucesso);

            // Closes only after both preference files are committed, so the next screen reads the
            // updated flags.
            finish();

        }
    }

    /**
     * Reuses the builder created in onCreate and sets the title, message and button again on each
     * call. The dialog can't be closed with back or by touching outside it, and "Ok" finishes the
     * whole activity.
     */
    public void showAlerta(String message) {
        alertDialogBuilder.setTitle("Alerta");
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // current activity
                        finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

/**
 * Records locally that help arrived: no request is sent, "aguarda_confirma" becomes true and
 * "tela5" is cleared before the screen closes.
 */
public void socorrido(View v){

    SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
    SharedPreferences.Editor editorSettings = dadosGuincho.edit();
    editorSettings.putBoolean("tela5", false);
    editorSettings.putBoolean("aguarda_confirma", true);
    editorSettings.commit();

    finish();
}

public void cancelar(View v){

    // Stops with no request and no flag change when "Outro" has no reason.
    if (!validarFormulario()) {
        return;
    }

    // Stays empty if no option is checked. "Outro" is tested first and sends the typed text
    // untrimmed, so "  pneu " is sent exactly as typed.
    String msg = "";

    if (rdb_outro.isChecked()) {
        msg = txt_motivo.getText().toString();
    }else if(rdb_recebi_ajuda.isChecked()) {
        msg = "Recebi ajuda";
    }else if(rdb_meu_carro_pegou.isChecked()) {
        msg = "Meu carro pegou";
    }

    // These flags are written before the request goes out, so they stay changed even if the server
    // reports a failure.
    SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
    SharedPreferences.Editor editorSettings = dadosGuincho.edit();
    editorSettings.putBoolean("tela5", false);
    editorSettings.putBoolean("aguarda_confirma", false);
    editorSettings.commit();

    SharedPreferences settings = getSharedPreferences("DadosSolicitacao", MODE_PRIVATE);

    SharedPreferences dadosU = getSharedPreferences("DadosUsuario", MODE_PRIVATE);

    // A missing request id or user id falls back to 0 in both stores.
    int id = settings.getInt("id",0);

    Solicitacao s = new Solicitacao();
    s.id = id;
    s.usuario = usuario;
    s.usuario.setId(dadosU.getInt("id", 0));
    s.mensagem = msg;


    this.solicitacaoController = new SolicitacaoController(s);
    // The reply goes to retornoJson, which closes this screen only when sucesso is true.
    this.solicitacaoController.sendJson(this, this, EnviaJsonConfig.TIPO_SOCORRO_USUARIO_CANCELA, false);

  }

}

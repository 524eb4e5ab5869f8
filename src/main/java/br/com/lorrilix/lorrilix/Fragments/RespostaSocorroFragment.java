/*
 * Shows the tow driver's reply from the "DadosGuincho" preferences and collects the user's vehicle
 * and address to confirm the tow request. onCreate reads the "tela5" flag to choose between the
 * full form with a confirm button and only a "socorrido" button. It then sets "tela5" to true, so
 * the next opening shows the short layout. Confirming validates the form, builds a Solicitacao
 * from "DadosSolicitacao", "DadosUsuario" and the typed fields, and sends it through
 * SolicitacaoController. retornoJson handles the reply and, on success, shows a blocking alert
 * whose "Ok" closes the screen. Cancelling hands off to CancelaSocorroFragment.
 */
package br.com.lorrilix.lorrilix.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Model.Usuario.Car;
import br.com.lorrilix.lorrilix.Model.Posicao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.R;
import br.com.lorrilix.lorrilix.Util.Mask;
import br.com.lorrilix.lorrilix.controller.SolicitacaoController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class RespostaSocorroFragment extends AppCompatActivity implements IEnviaJson{

    private Toolbar mToolbar;
    AlertDialog.Builder alertDialogBuilder;
    private EditText campo_veiculo_marca, campo_veiculo_modelo, campo_placa, endereco;
    /**
     * Filled by populateUserObj and reused as the request's user in confirma.
     */
    private Usuario usuario;
    private SolicitacaoController solicitacaoController;
    private Button btconfirma,btcancelar,btsocorrido;
    private LinearLayout layout_dados;
    private TextView nome, veiculo,placa,telefone,mensagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialogBuilder = new AlertDialog.Builder(this);
        setContentView(R.layout.fragment_resposta_socorro);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        usuario = new Usuario();

        SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);

        nome  = (TextView) findViewById(R.id.nome);
        // Each driver field falls back to an empty string when DadosGuincho lacks it. Note that
        // the phone key is "Telefone" with a capital T.
        nome.setText(dadosGuincho.getString("nome", ""));

        veiculo  = (TextView) findViewById(R.id.veiculo);
        veiculo.setText(dadosGuincho.getString("caminhao", ""));

        placa  = (TextView) findViewById(R.id.placa);
        placa.setText(dadosGuincho.getString("placa", ""));

        telefone  = (TextView) findViewById(R.id.telefone);
        telefone.setText(dadosGuincho.getString("Telefone", ""));

        mensagem  = (TextView) findViewById(R.id.mensagem);
        mensagem.setText(dadosGuincho.getString("mensagem", ""));

        campo_veiculo_marca = (EditText) findViewById(R.id.veiculo_marca);
        campo_veiculo_modelo = (EditText) findViewById(R.id.veiculo_modelo);
        campo_placa = (EditText) findViewById(R.id.txt_placa);
        // The plate field gets a Mask text watcher with the pattern "###-####" before
        // populateUserObj fills it from DadosUsuario.
        campo_placa.addTextChangedListener(Mask.insert("###-####", campo_placa));

        endereco = (EditText)  findViewById(R.id.endereco);

        // Must run after the four EditTexts are looked up, because it reads and writes them.
        populateUserObj();

        layout_dados = (LinearLayout) findViewById(R.id.layout_dados);
        btconfirma = (Button) findViewById(R.id.confirma);
        btcancelar = (Button) findViewById(R.id.cancelar);
        btsocorrido = (Button) findViewById(R.id.socorrido);

        // Validates before calling confirma, which validates again, so a blank field gets its
        // error either way.
        btconfirma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (validarFormulario()) {
                    confirma(v);
                }

            }
        });


        // A "tela5" value of false or absent in DadosGuincho shows the data form and the
        // confirm button. True shows only the "socorrido" button.
        if (dadosGuincho.getBoolean("tela5", false) == false){
            layout_dados.setVisibility(View.VISIBLE);
            btconfirma.setVisibility(View.VISIBLE);
            btsocorrido.setVisibility(View.GONE);
            mensagem.setText("Estou a caminho para o socorro");
        }else {
            layout_dados.setVisibility(View.GONE);
            btconfirma.setVisibility(View.GONE);
            btsocorrido.setVisibility(View.VISIBLE);
        }

        // Written after the layout choice above has read "tela5", so this opening still uses the
        // old value and only the next one sees true.
        SharedPreferences.Editor editorSettings = dadosGuincho.edit();
        editorSettings.putBoolean("tela5", true);
        editorSettings.putBoolean("aguarda_confirma", false);
        editorSettings.commit();

    }

    /**
     * Builds usuario from DadosUsuario: the position from the stored floats (0 when missing) and
     * the id (0 when missing). The Car is made from the text now in the fields, and only
     * afterwards are brand, model and plate overwritten with the stored values. On the first call
     * from onCreate the fields are still empty, so the Car holds empty strings.
     */
    public void populateUserObj() {

        SharedPreferences dadosU = getSharedPreferences("DadosUsuario", MODE_PRIVATE);

        Log.d("L DADOS U",""+ dadosU.getAll());

        Posicao p = new Posicao(dadosU.getFloat("latitude", 0),dadosU.getFloat("longitude", 0) );

        usuario.setPosicao(p);
        usuario.setId(dadosU.getInt("id", 0));


        Car c  = new Car(campo_placa.getText().toString(),campo_veiculo_marca.getText().toString(), campo_veiculo_modelo.getText().toString(),endereco.getText().toString());

        usuario.setCar(c);

        campo_veiculo_marca.setText(dadosU.getString("marca", ""));
        campo_veiculo_modelo.setText(dadosU.getString("modelo", ""));
        campo_placa.setText(dadosU.getString("placa", ""));
        // Writes the address field back with the text it already had, since c.endereco was read
        // from that same field.
        endereco.setText(c.endereco);

    }

    public void confirma(View v){

        SharedPreferences settings = getSharedPreferences("DadosSolicitacao", MODE_PRIVATE);

        Log.d("Dados para levar", settings.toString());

        // Skips sending while DadosSolicitacao's "confirma" is true; a missing key counts as
        // false.
        if (settings.getBoolean("confirma", false) == false) {

            if (validarFormulario()) {

                int id = settings.getInt("id",0);
                // Runs again so the Car takes the text currently typed, then the fields are
                // refilled from DadosUsuario.
                populateUserObj();
                Solicitacao s = new Solicitacao();
                s.id = id;
                s.usuario = usuario;
                // Stored as strings: a missing key parses as 0, and a non-numeric value makes
                // Float.parseFloat throw NumberFormatException.
                s.usuario.posicao.latitude = Float.parseFloat(settings.getString("latitude","0"));
                // Replaces the DadosUsuario float position with the DadosSolicitacao string
                // values, for example "-23.5" becomes -23.5f.
                s.usuario.posicao.longitude = Float.parseFloat(settings.getString("longitude", "0"));
                // Sets the address directly from the field on the veiculo the request carries.
                s.usuario.veiculo.endereco = endereco.getText().toString();
                s.mensagem = "Estou esperando o seu socorro!";

                this.solicitacaoController = new SolicitacaoController(s);
                // The reply comes back to retornoJson on this activity.
                this.solicitacaoController.sendJson(this, this, EnviaJsonConfig.TIPO_SOCORRO_USUARIO_CONFIRMA, false);

            }

        }else{
            Toast.makeText(getApplicationContext(), "Você já confirmou sua solicitação, aguarde retorno do guincheiro.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks every field without stopping at the first failure, so each blank or whitespace-only
     * field shows its own error and the result is false if any one fails.
     */
    private boolean validarFormulario () {

        boolean retorno = true;

        if (campo_veiculo_marca.getText().toString().trim().isEmpty()) {
            campo_veiculo_marca.setError("Informe a marca do veículo!");
            retorno = false;
        }

        if (campo_veiculo_modelo.getText().toString().trim().isEmpty()) {
            campo_veiculo_modelo.setError("Informe o modelo do veículo!");
            retorno = false;
        }

        if (campo_placa.getText().toString().trim().isEmpty()) {
            campo_placa.setError("Informe a placa do veículo!");
            retorno = false;
        }

        if (endereco.getText().toString().trim().isEmpty()) {
            endereco.setError("Informe o endereço onde você esta!");
            retorno = false;
        }

        return retorno;
    }

    // (método implementado da interface IEnviaJson, recebe o retorno da requisição)
    @Override
    public void retornoJson(String tipo, String jsonObj) {
        // inicializa objeto usuario, para receber o retorno do servidor
        Log.d("TIPO - TIPO", tipo);
        Usuario user = new Usuario();
        user.Deserializar(
                jsonObj);  //ler o retorno e trasforma em objeto java atraves da função Deserializar do Usuario

        // On failure only the server message is shown, and the form stays open for another try.
        if (user.retornoWS.sucesso == false) {
            Toast.makeText(getApplicationContext(), user.retornoWS.mensagem, Toast.LENGTH_SHORT).show();
            Log.d("Depuracao", "retorno mensagem ---->" + user.retornoWS.mensagem);
            Log.d("Depuracao", "retorno sucesso ---->" + user.retornoWS.sucesso);
        } else {
            // Success clears "confirmado" in DadosSolicitacao and the waiting and finished flags
            // in DadosGuincho before the alert opens.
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

            // Unlike the cancel screen, success does not finish right away; the activity closes
            // when the user presses "Ok" in this alert.
            showAlerta("Aguarde, o GUINCHEIRO já está a caminho. Previsão 10 minutos");

        }
    }

    /**
     * Reuses the builder from onCreate, setting the title, message and button again on each call.
     * The dialog can't be dismissed by back or by touching outside it, and "Ok" finishes the
     * activity.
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
 * Records that help arrived without any request: "tela5" is cleared so the full form returns next
 * time, "aguarda_confirma" is set, and the screen closes.
 */
public void socorrido(View v){

    SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
    SharedPreferences.Editor editorSettings = dadosGuincho.edit();
    editorSettings.putBoolean("tela5", false);
    editorSettings.putBoolean("aguarda_confirma", true);
    editorSettings.commit();

    finish();
}

/**
 * Opens the cancel screen and finishes this one, so going back from the cancel screen does not
 * return here.
 */
public void cancelar(View v){

    Intent i = new Intent(this, CancelaSocorroFragment.class);
    startActivity(i);
    finish();
  }

}

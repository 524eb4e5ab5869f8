/*
 * Lets the user close a tow request by saying whether they were served. concluir turns the checked
 * radio button into a message and builds a Solicitacao from the ids stored in "DadosSolicitacao"
 * and "DadosUsuario", marked with the user-finalized status. It sends the Solicitacao through
 * SolicitacaoController with this activity as the callback. retornoJson reads the server reply
 * and, on success, records in "DadosGuincho" that the request is finished before closing.
 */
package br.com.lorrilix.lorrilix.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.R;
import br.com.lorrilix.lorrilix.controller.SolicitacaoController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class FinalizarFragment extends AppCompatActivity implements IEnviaJson {

    private Toolbar mToolbar;
    private SolicitacaoController solicitacaoController;
    /**
     * Holds the yes/no choice, which is read only when concluir runs.
     */
    private RadioGroup ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_finalizar);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ok = (RadioGroup)  findViewById(R.id.RadioGroup);

    }

    public void concluir(View v) {

        // Stays empty when neither "sim" nor "não" is checked, and an empty message is sent in
        // that case.
        String resposta = "";

        if (ok.getCheckedRadioButtonId()==R.id.rdb_sim) {resposta = "Sim, fui atendido";}
        else if(ok.getCheckedRadioButtonId()==R.id.rdb_nao) {resposta = "Não fui atendido";}


        SharedPreferences dSolicitacao = getSharedPreferences("DadosSolicitacao", MODE_PRIVATE);
        SharedPreferences dUsuario = getSharedPreferences("DadosUsuario", MODE_PRIVATE);

        Solicitacao  s = new Solicitacao();
        s.usuario = new Usuario();
        // Both ids default to 0 when their stores lack the "id" key.
        s.id = dSolicitacao.getInt("id", 0);
        s.usuario.setId(dUsuario.getInt("id", 0));
        s.mensagem = resposta;
        // Marks the request as finished by the user, unlike the confirm and cancel screens, which
        // send no status.
        s.setStatus(Solicitacao.STATUS_FINALIZADA_USUARIO);

        this.solicitacaoController = new SolicitacaoController(s);
        // This activity is passed as the IEnviaJson, so the server reply is handled by retornoJson
        // below.
        this.solicitacaoController.sendJson(this, this, EnviaJsonConfig.TIPO_SOCORRO_USUARIO_FINALIZA, false);

    }

    // (método implementado da interface IEnviaJson, recebe o retorno da requisição)
    @Override
    public void retornoJson(String tipo, String jsonObj) {

        Log.d("TIPO - TIPO", tipo);
        Usuario user = new Usuario();
        user.Deserializar(
                jsonObj);  //ler o retorno e trasforma em objeto java atraves da função Deserializar do Usuario

        // On failure only the server message is shown; the screen stays open so the user can send
        // again.
        if (user.retornoWS.sucesso == false) {
            Toast.makeText(getApplicationContext(), user.retornoWS.mensagem, Toast.LENGTH_SHORT).show();
            Log.d("Depuracao", "retorno mensagem ---->" + user.retornoWS.mensagem);
            Log.d("Depuracao", "retorno sucesso ---->" + user.retornoWS.sucesso);
        } else {
            // Sets "finalizou" true and clears "confirmado" and "tela5" in DadosGuincho, which the
            // response screen reads to decide its layout.
            SharedPreferences settings = getSharedPreferences("DadosGuincho", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("confirmado", false);
            editor.putBoolean("finalizou", true);
            editor.putBoolean("tela5", false);
            editor.commit();

            Toast.makeText(getApplicationContext(), user.retornoWS.mensagem, Toast.LENGTH_SHORT).show();
            Log.d("Depuracao", "else retorno mensagem ---->" + user.retornoWS.mensagem);
            Log.d("Depuracao", "else retorno sucesso ---->" + user.retornoWS.sucesso);

            // The activity closes only on success, after the flags are committed.
            finish();

        }

    }



}

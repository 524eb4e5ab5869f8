/*
 * Signs a user in. The email and password fields must be non-blank, and then UsuarioController
 * sends them as a login request whose reply returns through retornoJson. A successful reply is
 * saved locally with UsuarioDao and replaces this screen with MapsActivity; a failed one shows the
 * server's message. The back key is taken over and handed to Util.confirmaSair, and novoUsuario
 * swaps this screen for the sign-up form.
 */
package br.com.lorrilix.lorrilix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.DAO.UsuarioDao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.Util.Util;
import br.com.lorrilix.lorrilix.controller.UsuarioController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class LoginActivity extends AppCompatActivity implements IEnviaJson {

    private UsuarioController usuarioController;
    private Usuario usuario;
    private UsuarioDao usuarioDao;
    private Toolbar mToolbar;

    private EditText email;
    private EditText senha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Incialização das variaveis principais!
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // Only the email and password are set on this object before sending; the reply handler
        // builds its own Usuario.
        usuario = new Usuario();

        // Acesso ao banco de dados.
        usuarioDao = new UsuarioDao(this);

        //Campos email e senha.
        email = (EditText) findViewById(R.id.email);
        senha = (EditText) findViewById(R.id.senha);

    }//onCreate


    /**
     * Both checks always run, so both errors can show together; input made only of spaces counts
     * as empty.
     */
    private boolean validarFormulario() {
        boolean retorno = true;

        if (email.getText().toString().trim().isEmpty()) {
            email.setError("Informe seu E-mail!");
            retorno = false;
        }

        if (senha.getText().toString().trim().isEmpty()) {
            senha.setError("Informe sua Senha!");
            retorno = false;
        }

        return retorno;
    }

    public void novoUsuario(View view) {
        Intent intent = new Intent(LoginActivity.this, CadastroActivity.class);
        startActivity(intent);
        // Finishing here leaves CadastroActivity to open a fresh LoginActivity when back is
        // pressed.
        finish();
    }//novoUsuario

    public void login(View view) {
        boolean valida = validarFormulario();
        if (valida) {
            populateUserObj();
            usuarioController = new UsuarioController(usuario);
            // The reply comes back to retornoJson tagged with TIPO_LOGIN_USUARIO.
            usuarioController.sendJson(this, LoginActivity.this, EnviaJsonConfig.TIPO_LOGIN_USUARIO, "Enviando dados...");
        }
    }

    public void populateUserObj() {

        //Email
        usuario.setEmail(email.getText().toString());
        //Senha do usuário
        usuario.setSenha(senha.getText().toString());

    }//populateUserObj


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so the default handling does not finish the
        // activity; other keys go to the superclass.
        boolean retorno = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Util.confirmaSair(this);

                break;
            default:
                retorno = super.onKeyDown(keyCode, event);
                break;
        }
        return retorno;
    }//onKeyDown


    @Override
    public void retornoJson(String tipo, String jsonObj) {
        if (tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_LOGIN_USUARIO)) {
            retornoLoginUsuario(jsonObj);
        }

    }

    public void retornoLoginUsuario(String jsonObj) {

        Usuario usuario = new Usuario();
        usuario.Deserializar(jsonObj);

        // For a failed login the web service's own message is shown, and the form stays open.
        if(!usuario.retornoWS.sucesso) {
            //Mensagem de erro, vinda do webservice
            Toast.makeText(getApplicationContext(),usuario.retornoWS.mensagem , Toast.LENGTH_LONG).show();

        } else {
            // The same cadastrarUsuario call used at sign-up stores the user returned by the
            // server. The login screen is then finished, so back from the map does not return to
            // it.
            usuarioDao.cadastrarUsuario(usuario);
            Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
            startActivity(intent);
            finish();
        }

    }

}//LoginActivity

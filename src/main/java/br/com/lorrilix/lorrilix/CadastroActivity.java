/*
 * Collects a new user's name, email, phone, password, vehicle brand, model and plate, checks that
 * none is blank, and sends them to a web service through UsuarioController. At creation it also
 * starts a Google Play services client whose onConnected callback stores the last known location,
 * which populateUserObj adds to the user when present. The reply comes back through retornoJson. A
 * successful reply is saved with UsuarioDao and opens MapsActivity. The screen finishes itself on
 * every pause, and the client is disconnected in onDestroy.
 */
package br.com.lorrilix.lorrilix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.DAO.UsuarioDao;
import br.com.lorrilix.lorrilix.Model.Usuario.Car;
import br.com.lorrilix.lorrilix.Model.Posicao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.Util.Mask;
import br.com.lorrilix.lorrilix.Util.Tracker;
import br.com.lorrilix.lorrilix.controller.UsuarioController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Implements IEnviaJson so UsuarioController can hand the web service reply back here, and the two
 * GoogleApiClient interfaces so this activity receives the location client's connection events.
 */
public class CadastroActivity extends AppCompatActivity implements IEnviaJson,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private UsuarioController usuarioController;
    private Usuario usuario;
    private UsuarioDao usuarioDao;
    private Toolbar mToolbar;
    private EditText campo_nome;
    private EditText campo_email;
    private EditText campo_telefone;
    private EditText campo_veiculo_marca;
    private EditText campo_veiculo_modelo;
    private EditText campo_placa;
    private EditText senha;
    private GoogleApiClient mGoogleApiClient;
    private Tracker gps;
    /**
     * Both stay null until onConnected gets a location; populateUserObj sends a position only
     * once they are set.
     */
    private Double latit;
    private Double longit;


    @Override
    public void onBackPressed() {
        // Opens the login screen instead of running the default back behaviour; this activity then
        // ends through onPause, which finishes it.
        Intent intent = new Intent(CadastroActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);

        // Incialização das variaveis principais!
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        // This is the form object that populateUserObj fills just before sending; the reply
        // handler builds a separate Usuario from the JSON.
        usuario = new Usuario();

        //Acesso ao banco de dados.
        usuarioDao = new UsuarioDao(this);

        //Método para conviguração do GPS
        callConnection(this);


        //de----------Campos de Texto do Formulario.----------
        campo_nome = (EditText) findViewById(R.id.nome);
        campo_email = (EditText) findViewById(R.id.email);


        campo_telefone = (EditText) findViewById(R.id.telefone);
        // Mask.insert returns a text listener built from the pattern; the phone text saved later
        // is whatever the field shows after that listener runs.
        campo_telefone.addTextChangedListener(Mask.insert("(##)#####-####", campo_telefone));

        campo_veiculo_marca = (EditText) findViewById(R.id.veiculo_marca);
        campo_veiculo_modelo = (EditText) findViewById(R.id.veiculo_modelo);

        campo_placa = (EditText) findViewById(R.id.placa);
        campo_placa.addTextChangedListener(Mask.insert("###-####", campo_placa));
        senha = (EditText) findViewById(R.id.senha);
        //para----------Campos de Texto do Formulario.----------

    }//onCreate


    @Override
    protected void onPause() {
        // Any pause finishes the activity, so after it opens MapsActivity or LoginActivity it is
        // not kept in the back stack.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mGoogleApiClient is built in onCreate through callConnection, so it is set by the time
        // this runs.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    public void salvarUsuario(View view) {
        // Nothing is sent while any field is blank; the view argument is unused.
        boolean valida = validarFormulario();
        if (valida) {
            populateUserObj();
            usuarioController = new UsuarioController(usuario);
            // sendJson gets this activity as both the context and the IEnviaJson receiver; the
            // reply arrives later in retornoJson, tagged with TIPO_CADASTRO_USUARIO.
            usuarioController.sendJson(this, CadastroActivity.this, EnviaJsonConfig.TIPO_CADASTRO_USUARIO, "Enviando dados...");
        }
    }

    /**
     * Every check runs even after one fails, so all blank fields show their error at once, and
     * text made only of spaces counts as blank. It returns true only when all seven fields have
     * content.
     */
    private boolean validarFormulario() {
        boolean retorno = true;

        if (campo_nome.getText().toString().trim().isEmpty()) {
            campo_nome.setError("Informe seu Nome!");
            retorno = false;
        }

        if (senha.getText().toString().trim().isEmpty()) {
            senha.setError("Informe sua Senha!");
            retorno = false;
        }

        if (campo_email.getText().toString().trim().isEmpty()) {
            campo_email.setError("Informe seu Email!");
            retorno = false;
        }
        if (campo_telefone.getText().toString().trim().isEmpty()) {
            campo_telefone.setError("Informe seu Telefone!");
            retorno = false;
        }
        if (campo_veiculo_marca.getText().toString().trim().isEmpty()) {
            campo_veiculo_marca.setError("Informe seu Veículo (Marca)!");
            retorno = false;
        }
        if (campo_veiculo_modelo.getText().toString().trim().isEmpty()) {
            campo_veiculo_modelo.setError("Informe seu Veículo (Modelo)!");
            retorno = false;
        }
        if (campo_placa.getText().toString().trim().isEmpty()) {
            campo_placa.setError("Informe sua Placa!");
            retorno = false;
        }
        return retorno;
    }


    public void populateUserObj() {

        //Email
        usuario.setEmail(campo_email.getText().toString());
        //Nome
        usuario.setNome(campo_nome.getText().toString());
        //Senha do usuário
        usuario.setSenha(senha.getText().toString());
        //Telefone
        usuario.setTelefone(campo_telefone.getText().toString());
        //Posicao
        // Latitude and longitude are still null if no location was obtained before saving; the
        // user is then sent without a position.
        if (latit != null) {
            Posicao posicao = new Posicao(latit, longit);
            usuario.setPosicao(posicao);
        }

        // Car takes the plate first, then the brand, then the model; swapping these arguments
        // would send the brand as the plate.
        Car veiculo = new Car(campo_placa.getText().toString(), campo_veiculo_marca.getText().toString(), campo_veiculo_modelo.getText().toString());

        usuario.setCar(veiculo);

    }//populateUserObj


    @Override
    public void retornoJson(String tipo, String jsonObj) {

        // Replies of any other type are ignored, and the type comparison ignores case.
        if (tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_CADASTRO_USUARIO)) {
            retornoCadastroUsuario(jsonObj);
        }

    }


    public void retornoCadastroUsuario(String jsonObj) {
        // A fresh Usuario, not the form field, is filled from the reply, so what gets saved
        // locally is what the server returned.
        Usuario usuario = new Usuario();
        usuario.Deserializar(jsonObj);

        // On failure a short toast is shown, the server's message and flag go only to the log, and
        // the form stays open.
        if(!usuario.retornoWS.sucesso) {
            Toast.makeText(getApplicationContext(), "Retorno negativo. Falta tratar os erros aqui", Toast.LENGTH_SHORT ).show();
            Log.d("DevTag", "retorno mensagem ---->" + usuario.retornoWS.mensagem);
            Log.d("DevTag", "retorno sucesso ---->" + usuario.retornoWS.sucesso);

        } else {
            // The server's copy is stored through UsuarioDao before the map opens.
            usuarioDao.cadastrarUsuario(usuario);
            Intent intent = new Intent(CadastroActivity.this, MapsActivity.class);
            startActivity(intent);
        }

    }

    /**
     * The same activity is registered for both the connection callbacks and the failure listener.
     * connect() returns at once, and the result comes later through onConnected or
     * onConnectionFailed.
     */
    private synchronized void callConnection(Context ctx) {

        mGoogleApiClient = new GoogleApiClient.Builder(ctx)
                .addOnConnectionFailedListener(CadastroActivity.this)
                .addConnectionCallbacks(CadastroActivity.this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Método utilizado no GPS.
     */

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("LOG", "onConnected(" + bundle + ")");

        // Only the map asks for location; until the user grants it, no position is known here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation returns the last cached fix and can be null when the device has none,
        // which leaves latit and longit unset.
        Location l = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (l != null) {
            Log.i("LOG", "latitude: " + l.getLatitude());
            Log.i("LOG", "longitude: " + l.getLongitude());

            latit = l.getLatitude();
            longit = l.getLongitude();
        }
    }

    /**
     * A suspended or failed connection only means no position is stored, so the user is sent
     * without one.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

}//CadastroActivity

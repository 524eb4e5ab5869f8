/*
 * Shows the user's position on a map with nearby rescuers and sends a help request. onCreate asks
 * for runtime permissions, builds and connects a location client and asks for the map. onConnected
 * goes on only once both the map and the fine-location grant exist, so onMapReady and
 * onRequestPermissionsResult call it again. With a last known location, it draws the user marker,
 * enables the help button and requests the rescuer list. Server replies come back through
 * retornoJson, which sends list replies to retornoLista to add markers and help-request replies to
 * retornoUsuarioSolicita, which saves results to shared preferences and shows a dialog.
 */
package br.com.lorrilix.lorrilix;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.lorrilix.lorrilix.Fragments.CancelaSocorroFragment;
import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Model.Posicao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.Service.UserService;
import br.com.lorrilix.lorrilix.controller.SolicitacaoController;
import br.com.lorrilix.lorrilix.controller.UsuarioController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;
import br.com.lorrilix.lorrilix.network.RetornoWS;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity básica para exibição do mapa. Aqui serão exibidos os socorristas disponíveis próximos.
 *
 **/
public class MapsActivity extends AppCompatActivity implements IEnviaJson, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    /**
     * Stays null until onMapReady; onConnected returns early while it is null, so nothing is drawn
     * before the map exists.
     */
    private GoogleMap mMap;
    private Button socorro;
    /**
     * Created in buildGoogleApiClient from onCreate; connected in onCreate and again in onStart,
     * and disconnected in onStop.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Set only by onConnected, and only after the map and fine-location checks pass;
     * solicitaSocorro, carregaSocorristas and the my-location button handler all read it without a
     * null check.
     */
    Location mLastLocation; //  ultima localizacao do usuario
    /**
     * Collects the user's marker from onConnected and each rescuer marker from retornoLista.
     */
    List<Marker> markersList = new ArrayList<Marker>();
    FragmentManager fm = getSupportFragmentManager();
    LatLngBounds.Builder builder;
    CameraUpdate cu;
    /**
     * One instance is shared by solicitaSocorro and carregaSocorristas; each call overwrites its
     * id and position before sending.
     */
    private Usuario usuario; // objeto do tipo usuario, para consulta dos socorristas.
    /**
     * Reused across help requests; solicitaSocorro resets its status and user on each call.
     */
    private Solicitacao solicitacao;
    private SolicitacaoController solicitacaoController;
    private UsuarioController usuarioController;
    private Toolbar mToolbar;
    /**
     * Holds the most recent dialog from showAlerta so the button handler and onStart can cancel
     * it.
     */
    AlertDialog alertDialog;
    private static final int INITIAL_REQUEST = 1337;
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private static final String[] INITIAL_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Each permission is checked and requested on its own with request code 0. A request is
        // made only when shouldShowRequestPermissionRationale is false. That is the case on a
        // first ask, or after the user chose not to be asked again. Once the user has declined
        // before, nothing is requested here. Every answer arrives in onRequestPermissionsResult,
        // whatever the code.
        super.onCreate(savedInstanceState);
        // requesting permissions at runtime
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.INTERNET},
                        0);
            }
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);
            }
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        0);
            }
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_NETWORK_STATE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_NETWORK_STATE},
                        0);
            }
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
        }

        // requestPermissions does not block, so the layout and the location client are set up
        // while the permission dialogs may still be pending.
        setContentView(R.layout.activity_maps);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setLogo(R.mipmap.ic_logo_topo);


        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        //Inicializa os objetos
        usuario = new Usuario();
        solicitacao = new Solicitacao();

        // To connect with Google Play Services and Initialize Google Api Client
        buildGoogleApiClient();
        // Call to connect with the client
        mGoogleApiClient.connect();
        // getMapAsync delivers the map to onMapReady later. Until then onConnected cannot draw
        // anything.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        //Botão que solicita o socorro
        socorro = (Button) findViewById(R.id.bt_socorro);
        socorro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                solicitaSocorro(view);
            }
        });
        // Stays off until onConnected has a location to send.
        socorro.setEnabled(false);
        // Runs on every creation of this activity, so each launch either starts or stops
        // UserService according to the alarm check.
        startService();
    }


    //inicia o servico se o alarme ainda nao existe, senao o para
    public void startService() {
        // PendingIntent.getBroadcast with FLAG_NO_CREATE returns an existing matching
        // PendingIntent for the "ALARME_DISPARADO" action, or null, and never creates one. Null
        // means no alarm intent is pending, so the service is started; otherwise it is stopped.
        boolean ativoOcupado = false;
        Log.d("Rudyy", "startService");
        PendingIntent testAlarm = PendingIntent.getBroadcast(getBaseContext(), 0,
                new Intent("ALARME_DISPARADO"),
                PendingIntent.FLAG_NO_CREATE);
        if (testAlarm == null) {
            ativoOcupado = true;
        }
        if (ativoOcupado) {
            Log.d("Rudyy", "ativoOcupado if");
            Intent it = new Intent(MapsActivity.this, UserService.class);
            startService(it);
        } else {
            Log.d("Rudyy", "ativoOcupado else");
            Intent it = new Intent(MapsActivity.this, UserService.class);
            stopService(it);
        }
    }

    //Build the GoogleApi Client
    protected synchronized void buildGoogleApiClient() {

        // Only the LocationServices API is added; connection results come back to this activity
        // through onConnected, onConnectionSuspended and onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sends a help request with status STATUS_ABERTA_USUARIO for the stored user id, which is 0
     * when "DadosUsuario" has no "id". The reply arrives in retornoJson under
     * TIPO_SOCORRO_USUARIO_SOLICITA. Requires mLastLocation, so the button is enabled only once
     * onConnected has one.
     */
    public void solicitaSocorro(View view) {

        // Reads the user id saved under "DadosUsuario"; the same key is read by
        // carregaSocorristas.
        SharedPreferences dadosUsuario = getSharedPreferences("DadosUsuario",Context.MODE_PRIVATE);
        Log.d("Rudyy", "solicitaSocorro: ");
        usuario.setId(dadosUsuario.getInt("id", 0));
        // Takes latitude and longitude from the last known location, so a position is sent only
        // after onConnected has found one.
        Posicao posicao = new Posicao(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        usuario.setPosicao(posicao);
        solicitacao.setStatus(Solicitacao.STATUS_ABERTA_USUARIO);
        solicitacao.setUsuario(usuario);
        Log.d("Rudyy", "fim: ");
        // A new controller wraps the shared solicitacao on every tap; its sendJson reports back to
        // this activity as IEnviaJson.
        solicitacaoController = new SolicitacaoController(solicitacao);
        solicitacaoController.sendJson(MapsActivity.this, MapsActivity.this, EnviaJsonConfig.TIPO_SOCORRO_USUARIO_SOLICITA, false);
    }

    /**
     * Sends the stored user id and current position as a TIPO_MAPA_LISTA_SOCORRISTAS request, with
     * a loading message. retornoJson hands the reply to retornoLista. It is called only from
     * onConnected after mLastLocation is checked for null, so the position read here is set.
     */
    public void carregaSocorristas() {
        SharedPreferences dadosUuario = getSharedPreferences("DadosUsuario",Context.MODE_PRIVATE);
        usuario.setId(dadosUuario.getInt("id", 0));
        Posicao posicao = new Posicao(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        usuario.setPosicao(posicao);
        Log.d("Rudyy", "IDs: " + usuario.getId());
        usuarioController = new UsuarioController(usuario);
        usuarioController.sendJson(MapsActivity.this, MapsActivity.this, EnviaJsonConfig.TIPO_MAPA_LISTA_SOCORRISTAS, "Carregando mapa...");

    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Storing the map first lets the onConnected call below pass its mMap check.
        mMap = googleMap;

        Log.d("Rudyy", "lat/long: onMapReady");
        //Faz zoom na posicao atual do usuario quando o botao e precionado

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Zooms to level 17 on the last known location. The button exists only after
                // onConnected enables my-location, which happens only once mLastLocation is set.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 17));
                // Returning false lets the map's default my-location behaviour run as well as the
                // animation above.
                return false;
            }
        });

        Log.d("Rudyy", "lat/long: onMapReady fim");
        // The client may have connected before the map was ready; draw now.
        if (mGoogleApiClient.isConnected()) {
            onConnected(null);
        }

    }


    @Override
    public void onStart() {
        // On a GoogleApiClient that is already connected or connecting, connect does nothing, so
        // the call here matters mainly after onStop has disconnected.
        super.onStart();
        //  Call to connect with the client

        /* inicia a conexao do Cliente. Se existir, onConnected sera chamado consequentemente. */
        if (mGoogleApiClient != null) {
            // Call to connect with the client
            mGoogleApiClient.connect();

        } else {
            ///Exibe a msg de um Toast
            Toast.makeText(MapsActivity.this, "Não foi possível carregar o mapa...", Toast.LENGTH_LONG).show();

        }

        // Verificando se existe um dialog aberto e fecha-o
        try {
            // Before showAlerta has run, alertDialog is null, and the exception from isShowing is
            // swallowed by the empty catch below.
            if (alertDialog.isShowing()) {
                alertDialog.cancel();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnecting here pairs with the connect in onStart; onConnected will run again after
        // the next start.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            //Call to disconnect with the client
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * A location grant arrives after onConnected has already returned, so draw now. A request
     * made while another is pending is answered at once, before the client exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Draws only when the client is connected; otherwise the coming onConnected callback
        // checks the permission itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            onConnected(null);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Waits for the map (onMapReady) and for the location permission
        // (onRequestPermissionsResult); both come back here.
        if (mMap == null || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Covers both the case of no map yet and the case of no fine-location grant; each
            // later callback calls this method again, so no separate retry is needed.
            return;
        }
        // Returns the last fix the provider knows, which can be null when none is known; then
        // nothing is drawn and the help button stays disabled.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        Log.d("LUCIO","certo: "+mLastLocation);
        if (mLastLocation != null) {

            // Clears all markers from the map before drawing again, because this method can run
            // several times: after connect, after the map is ready and after each permission
            // answer.
            mMap.clear();

            Log.d("Rudyy", "lat/long: " + mLastLocation.getLatitude() + " / " + mLastLocation.getLongitude());

            LatLng myLocal = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

            MarkerOptions options = new MarkerOptions()
                    .position(myLocal);

            options.title("Você");

            // The user's marker uses ic_marker_cliente, while rescuers from retornoLista use
            // ic_marker, so the two can be told apart.
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_marker_cliente)));

            markersList.add(mMap.addMarker(options));
            // Enabled here because the help request needs mLastLocation, which is now set.
            socorro.setEnabled(true);

            // Asked for right after the user marker, so each redraw also reloads the rescuer list.
            carregaSocorristas();

            builder = new LatLngBounds.Builder();
            for (Marker m : markersList) {
                builder.include(m.getPosition());
            }

            CameraUpdateFactory.newLatLngBounds(builder.build(), 17);

            // Habilita o botao de destaque na posicao atual do usuario
            mMap.setMyLocationEnabled(true);
            // Centres the camera on the user at zoom 17, the same level the my-location button
            // uses.
            mMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(myLocal, 17));

        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "NConnection suspended....", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void retornoJson(String tipo, String jsonObj) {
        // Dispatches on the request type that sendJson was given, ignoring case; any other type
        // shows the reply's mensagem in a dialog.
        if (tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_MAPA_LISTA_SOCORRISTAS)) {
            retornoLista(jsonObj);
        } else if (tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_SOCORRO_USUARIO_SOLICITA)) {
            retornoUsuarioSolicita(jsonObj);
        } else {
            showAlerta(getRetorno(jsonObj).mensagem);
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside taps. Its single "CANCELAR"
     * button opens CancelaSocorroFragment as an activity and then cancels the dialog. It is used
     * for both success and error messages.
     */
    private void showAlerta(String message) {
        Bundle args = new Bundle();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alerta");

        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("CANCELAR",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                Intent it = new Intent(MapsActivity.this, CancelaSocorroFragment.class);
                                startActivity(it);
                                alertDialog.cancel();

                            }
                        });
        // Replaces the field, so onStart and the button handler act on the latest dialog only.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    //reads the retornoWS object from the json response
    private RetornoWS getRetorno(String jsonObj) {

        // Stays null when the reply has no "retornoWS" key, the key is JSON null, or parsing
        // fails; callers must handle that null.
        RetornoWS retornoWS = null;

        try {
            JSONObject jObj = new JSONObject(jsonObj);
            if (jObj.has("retornoWS")) {
                if (!jObj.isNull("retornoWS")) {
                    JSONObject jMensagemRetorno = jObj.getJSONObject("retornoWS");
                    // Both "sucesso" and "mensagem" are required; if either is missing, a
                    // JSONException leaves the result null.
                    retornoWS = new RetornoWS(jMensagemRetorno.getBoolean("sucesso"), jMensagemRetorno.getString("mensagem"));


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return retornoWS;
    }

    /*
     * retrieves the list of socorristas near the user and adds their markers to the map
     */
    public void retornoLista(String jsonObj) {

        try {
            // The list reply must be a top-level JSON array; any other shape throws and nothing is
            // added.
            JSONArray jArray = new JSONArray(jsonObj);
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jSocorrista = jArray.getJSONObject(i);
                    Log.d("LOG", "LISTA: " + jSocorrista.toString());
                    if(jSocorrista.has("id")) {
                        Log.d("LOG", "LISTA ID: " + jSocorrista.getInt("id"));
                    }
                    if(jSocorrista.has("nome"))
                    {
                        Log.d("LOG", "LISTA NOME: "+jSocorrista.getString("nome"));
                    }
                    // A rescuer with no "posicao", or a null one, is only logged and gets no
                    // marker.
                    if(jSocorrista.has("posicao")&&!jSocorrista.isNull("posicao"))
                    {
                        JSONObject jPosicao = jSocorrista.getJSONObject("posicao");
                        // "latitude", "longitude" and "distancia" are all read here; any of them
                        // missing throws a JSONException, so the loop stops there. Markers already
                        // added stay on the map.
                        Log.d("LOG", "LISTA POSITION: "+jPosicao.getDouble("latitude")+" - "+jPosicao.getDouble("longitude")+" - "+jPosicao.getInt("distancia"));
                        LatLng ponto = new LatLng(jPosicao.getDouble("latitude"),jPosicao.getDouble("longitude"));
                        MarkerOptions options = new MarkerOptions()
                                    .position(ponto);

                        // Requires "nome" even though the log above checks for it; a rescuer with
                        // a position but no name throws and ends the loop.
                        options.title(jSocorrista.getString("nome"));

                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_marker)));
                        // mMap is set, because the list is requested only from onConnected, which
                        // returns early until the map exists.
                        markersList.add(mMap.addMarker(options));

                    }
                }
                Log.d("LOG", "LISTA: "+" Socorristas encontrados - " + jArray.length());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * handles the response to the user's help request
     */
    public void retornoUsuarioSolicita(String jsonObj) {

        // Filled by deserializar from the whole reply; its id and user position are what get
        // saved.
        Solicitacao solicitacaoRetorno = new Solicitacao();
        try {
            // When the reply has no usable retornoWS, this is null; reading sucesso then throws,
            // and the catch below shows the error alert.
            RetornoWS retornoWS = getRetorno(jsonObj);
            Log.d("objSol", jsonObj);
            if (retornoWS.sucesso) {

                Log.d("LOG", "retornoJson: " + retornoWS.sucesso + " - " + retornoWS.mensagem);

                solicitacaoRetorno.deserializar(jsonObj);
                SharedPreferences settings = getSharedPreferences("DadosSolicitacao", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Saves the request id and the user position as strings under "DadosSolicitacao";
                // commit writes synchronously before the next step.
                editor.putInt("id", solicitacaoRetorno.id);
                editor.putString("latitude",""+solicitacaoRetorno.usuario.posicao.latitude);
                editor.putString("longitude",""+solicitacaoRetorno.usuario.posicao.longitude);
                editor.commit();

                SharedPreferences dadosGuincho = getSharedPreferences("DadosGuincho", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorSettings = dadosGuincho.edit();
                // These flags in "DadosGuincho" record a pending request; SplashActivity reads
                // "aguarda_confirma" at the next launch and opens RespostaSocorroFragment instead
                // of the map.
                editorSettings.putBoolean("tela5",false);
                editorSettings.putBoolean("finalizou",true);
                editorSettings.putBoolean("aguarda_confirma",true);
                editorSettings.commit();

                JSONObject jObj=new JSONObject(jsonObj);
                // getString returns the nested value's text, and that text is parsed again, so
                // "usuario" and its "veiculo" work whether they come as nested objects or as JSON
                // strings.
                JSONObject jU= new JSONObject(jObj.getString("usuario"));
                JSONObject jV= new JSONObject(jU.getString("veiculo"));
                SharedPreferences dadosUsuario = getSharedPreferences("DadosUsuario",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorSettings2 = dadosUsuario.edit();
                // Stores the vehicle's make, model and plate in "DadosUsuario" beside the user id;
                // if a field is missing, the JSONException is caught, and the error alert is shown
                // even though the earlier preferences are already saved.
                editorSettings2.putString("marca",jV.getString("marca"));
                editorSettings2.putString("modelo",jV.getString("modelo"));
                editorSettings2.putString("placa",jV.getString("placa"));
                editorSettings2.commit();

                showAlerta(getString(R.string.msg_solicitacao_sucesso));
            }else {
                // The failed reply is still deserialized, but nothing from it is saved; only the
                // error message is shown.
                solicitacaoRetorno.deserializar(jsonObj);
                showAlerta(getString(R.string.msg_solicitacao_erro));
            }
        }catch (Exception e){
            e.printStackTrace();
            showAlerta(getString(R.string.msg_solicitacao_erro));
        }

    }

}

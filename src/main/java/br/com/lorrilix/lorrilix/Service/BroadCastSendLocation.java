/*
 * Runs when a broadcast arrives (logged as an alarm), connects to Google Play location services
 * and waits for the first fused location fix. It then asks the server twice about the stored
 * request, once whether it is confirmed and once whether it is attended. Replies come back to
 * retornoJson, which saves the rescuer's details and posts notifications through NotificationView.
 * The calls run in this order: onReceive, callConnection, onConnected, startLocationUpdate,
 * onLocationChanged, sendInfo, then one retornoJson per reply. The receiver shares its context
 * field and API client across these callbacks, and it keeps its progress in the "DadosGuincho"
 * preferences flags tela5, aguarda_confirma and finalizou.
 */
package br.com.lorrilix.lorrilix.Service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import br.com.lorrilix.lorrilix.Model.Socorrista;
import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Notification.NotificationView;
import br.com.lorrilix.lorrilix.R;
import br.com.lorrilix.lorrilix.controller.SolicitacaoController;
import br.com.lorrilix.lorrilix.controller.UsuarioController;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadCastSendLocation extends BroadcastReceiver implements IEnviaJson, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final String TAG = "LOG";
    private SolicitacaoController solicitacaoController;
    private UsuarioController usuarioController;
    /**
     * Set on every onReceive and read later by onConnected and retornoJson, so those callbacks
     * depend on onReceive having run first on this same instance.
     */
    private Context context;
    private Socorrista socorrista;
    /**
     * Rebuilt on each sendInfo call, with only its id filled in.
     */
    private Solicitacao solicitacao;

    /**
     * Google API for location services.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * The context is stored before connecting because the connection and location callbacks arrive
     * asynchronously and have no context parameter of their own.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Script", "-> Alarme");
        this.context = context;
        callConnection(context);
    }

    /**
     * Reads the request id from the "DadosSolicitacao" preferences, using 16 when the key is
     * absent. It then sends the confirmed query and the attended query with this receiver as
     * callback, and each reply reaches retornoJson tagged with its type.
     */
    public void sendInfo(Context ctx, double lat, double lon)
    {
        Log.d("Rudyy", "sendInfo");
        SharedPreferences settings = ctx.getSharedPreferences("DadosSolicitacao", Context.MODE_PRIVATE);
        int id = settings.getInt("id", 16);
        Log.d("Rudyy", "id: "+id);
        socorrista = new Socorrista();
        solicitacao = new Solicitacao();
        solicitacao.id = id;
        // Each query gets its own controller, but both wrap the same Solicitacao and therefore the
        // same id.
        solicitacaoController = new SolicitacaoController(solicitacao);

        solicitacaoController.sendJson(ctx, this,
                EnviaJsonConfig.TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA, true);
        solicitacaoController = new SolicitacaoController(solicitacao);

        solicitacaoController.sendJson(ctx, this,
                EnviaJsonConfig.TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA, true);

    }


    /**
     * A new client is built on every broadcast. Its callbacks all come back to this receiver,
     * which disconnects it once it has its fix or has none to take.
     */
    private synchronized void callConnection(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    private void initLocationRequest() {
        Log.i(TAG, "initLocationRequest");
        mLocationRequest = new LocationRequest();
        // A 1000 ms interval at high accuracy gives a quick first fix. Updates are removed after
        // that first fix, so each broadcast sends only one pair of queries.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void startLocationUpdate() {
        Log.i(TAG, "startLocationUpdate");
        initLocationRequest();
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void stopLocationUpdate() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "JobSchedulerService.onConnected()");

        // Without fine-location permission no location call is made. The client is dropped and
        // this broadcast sends nothing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mGoogleApiClient.disconnect();
            return;
        }
        // The last known location only acts as a gate. When it is null, no updates are requested
        // and the broadcast ends; the fix that is actually used comes from onLocationChanged.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if(location!=null){
            Log.i(TAG, "if(location != null)");

            startLocationUpdate();
        } else {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Suspension and connection failure are both ignored, so that broadcast simply sends no
     * queries.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Handles only the first update. It sends the queries, removes the listener and
        // disconnects, so later fixes from this request never arrive.
        Log.i(TAG, "JobSchedulerService.onLocationChanged(): " + location.getLatitude() + " / " + location.getLongitude());

        sendInfo(context, location.getLatitude(), location.getLongitude());
        stopLocationUpdate();
        mGoogleApiClient.disconnect();

    }
    /**
     * Each of the two replies is handled independently. A confirmed reply can only enter the first
     * branch and an attended reply only the second; anything else is just logged.
     */
    @Override
    public void retornoJson(String tipo, String jsonObj) {
        try {
            JSONObject jObj = new JSONObject(jsonObj);
            SharedPreferences settingsG = this.context.getSharedPreferences("DadosGuincho", Context.MODE_PRIVATE);
            Log.d("JAJAJA",""+settingsG.getAll());
            // The first branch needs tela5 stored and false, a non-null socorrista, a
            // confirmed-type reply, and aguarda_confirma true, where a missing key counts as true.
            // For example, with tela5=false and aguarda_confirma never written, the branch is
            // entered.
            if(!jObj.isNull("socorrista") && settingsG!=null &&
                    settingsG.contains("tela5") && !settingsG.getBoolean("tela5", false) &&
                    tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA) &&
                    settingsG.getBoolean("aguarda_confirma", true)) {
                // The socorrista value is read as a string and parsed again. If nome, telefone1 or
                // mensagem is missing, a JSONException is thrown before any commit, so nothing
                // from this reply is stored. The veiculo block is optional.
                JSONObject jObjGuincheiro = new JSONObject(jObj.getString("socorrista"));
                SharedPreferences.Editor editorG = settingsG.edit();
                editorG.putString("nome",
                        jObjGuincheiro.getString("nome"));
                if (!jObjGuincheiro.isNull("veiculo")) {
                    JSONObject jObjVeiculo = new JSONObject(jObjGuincheiro.getString("veiculo"));
                    editorG.putString("caminhao",
                        jObjVeiculo.getString("modelo"));
                    editorG.putString("placa",
                        jObjVeiculo.getString("placa"));
                }
                editorG.putString("Telefone",
                        jObjGuincheiro.getString("telefone1"));
                editorG.putString("mensagem",
                        jObj.getString("mensagem"));

                Log.d("JJJJJJJJ",jObj.toString());
                // This check passes whenever it is reached, because the outer condition already
                // required the flag and editorG has not committed yet. The flag is cleared by its
                // own commit before the notification is posted, so later alarms skip this branch.
                if (settingsG.getBoolean("aguarda_confirma", true)) {
                    SharedPreferences.Editor editor = settingsG.edit();
                    editor.putBoolean("aguarda_confirma", false);
                    editor.commit();

                    NotificationView n = new NotificationView();


                    n.notify(NotificationCompat.VISIBILITY_PUBLIC,
                            R.mipmap.ic_logo_app,
                            this.context.getString(R.string.lembrete_push_title),
                            this.context.getString(R.string.lembrete_push_detail), this.context);
                    // The same flag is written again through editorG and committed below with
                    // the rescuer's data.
                    editorG.putBoolean("aguarda_confirma", false);
                    Log.d("LOG", "encontrou solicitacao fim: " + n.getTimestamp());
                }
                // Commits the rescuer's name, vehicle, phone and message. This happens even though
                // the separate aguarda_confirma commit above already ran.
                editorG.commit();
            }else if (settingsG.contains("tela5") && settingsG.getBoolean("tela5", false) &&
                    !jObj.isNull("socorrista") && !settingsG.getBoolean("finalizou", false) &&
                    tipo.equalsIgnoreCase(EnviaJsonConfig.TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA)) {
                // The second branch needs tela5 true, finalizou false or absent, and an attended
                // reply with a socorrista. No flag is written here, so every alarm that meets
                // these conditions posts again, replacing the earlier notification under id 0.
                NotificationView n = new NotificationView();


                n.notifyFinaliza(NotificationCompat.VISIBILITY_PUBLIC,
                        R.mipmap.ic_logo_app,
                        this.context.getString(R.string.lembrete_push_title),
                        "O guincheiro está a caminho", this.context);
            }else
                Log.d("O QUE HOUVE",!settingsG.getBoolean("tela5", false)+"");
        } catch (JSONException e) {
            // JSON errors are only logged. That reply leaves the preferences unchanged and posts
            // nothing.
            Log.d("LOG", "falha inicio: " );
            e.printStackTrace();
            Log.d("LOG", "falha fim: " );
        }
    }
}

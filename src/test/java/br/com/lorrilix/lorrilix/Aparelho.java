/*
 * These helpers share state through the application: its SharedPreferences, the shadowed location
 * and permission services, and the test web service. All of these outlive a single screen within a
 * test. The usual order is preparar, then usuarioLogado or pedirSocorro to create server data,
 * then abrir and clicar. Both abrir and clicar idle the main looper, so the replies of tasks they
 * started have already been delivered when they return.
 */
package br.com.lorrilix.lorrilix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.lorrilix.lorrilix.DAO.UsuarioDao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Test helper: a phone with internet, GPS on at a known place, and the web service stand-in that
 * the README's test command starts (its address comes from the "lorrilix.server" property).
 */
public class Aparelho {
    /**
     * The user's fixed GPS position; the tests compare stored and shown coordinates against these
     * values.
     */
    public static final double LATITUDE = -23.5614;
    public static final double LONGITUDE = -46.6559;

    /** Also runs each AsyncTask's work as soon as it is started, so idle() delivers its result. */
    public static Location preparar() {
        // With this executor, doInBackground runs on the thread that calls execute, network call
        // included. onPostExecute is then queued on the paused main looper, and idle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return ligar();
    }

    /** Internet is on by default; this grants location and turns GPS on at a known place. */
    public static Location ligar() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled as well as having a last known fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(LATITUDE);
        local.setLongitude(LONGITUDE);
        local.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
        return local;
    }

    public static void idle() {
        // Runs every task already due on the paused main looper, such as a queued onPostExecute or
        // a posted handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows this text, such as a button bound by android:onClick. */
    public static void clicar(Activity activity, String texto) {
        ArrayList<View> achados = new ArrayList<View>();
        // TextView matches by case-insensitive substring, so when several views match, the first
        // one found is taken. If nothing matches, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(achados, texto, View.FIND_VIEWS_WITH_TEXT);
        achados.get(0).performClick();
        idle();
    }

    public static String mensagem(Dialog dialogo) {
        // android.R.id.message is the message view of platform-style alert and progress dialogs.
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    public static SharedPreferences preferencias(String nome) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(nome, Context.MODE_PRIVATE);
    }

    public static <T extends Activity> T abrir(Class<T> tela) {
        // setup drives create, start, post-create and resume and makes the window visible, then
        // idle runs any work those steps queued.
        T activity = Robolectric.buildActivity(tela).setup().get();
        idle();
        return activity;
    }

    /** The screen that the app opened last, from any of its screens. */
    public static String proximaTela() {
        // getNextStartedActivity removes the intent it returns. Each call therefore sees the next
        // unseen start, and null once none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Posts to the stand-in, as a driver or a person would, and returns its reply. */
    public static JSONObject servico(String chamada, JSONObject corpo) throws Exception {
        HttpURLConnection conexao = (HttpURLConnection)
                new URL(EnviaJsonConfig.SERVER + "/RestService.svc/" + chamada).openConnection();
        // Unlike EnviaJson, this sends no Content-Type header. An error status makes
        // getInputStream throw, which fails the calling test.
        conexao.setRequestMethod("POST");
        conexao.setDoOutput(true);
        conexao.getOutputStream().write(corpo.toString().getBytes("UTF-8"));
        InputStream entrada = conexao.getInputStream();
        ByteArrayOutputStream resposta = new ByteArrayOutputStream();
        for (int b; (b = entrada.read()) != -1; ) {
            resposta.write(b);
        }
        return new JSONObject(resposta.toString("UTF-8"));
    }

    /** Registers a new user in the stand-in and stores it as the login does; returns its e-mail. */
    public static String usuarioLogado() throws Exception {
        // nanoTime gives each call a new address, so repeated registrations against the same
        // server run never reuse an e-mail.
        String email = "ana" + System.nanoTime() + "@teste.com";
        JSONObject resposta = servico("Cadastro/Usuario", new JSONObject()
                .put("nome", "Ana").put("email", email).put("senha", "123").put("telefone", "(11)91234-5678")
                .put("posicao", new JSONObject().put("latitude", LATITUDE).put("longitude", LONGITUDE))
                .put("veiculo", new JSONObject().put("placa", "ABC-1234").put("marca", "Fiat").put("modelo", "Uno")));
        Usuario usuario = new Usuario();
        // The whole reply is deserialized into a Usuario, and UsuarioDao then writes the same keys
        // the app stores after logging in.
        usuario.Deserializar(resposta.toString());
        new UsuarioDao(RuntimeEnvironment.getApplication()).cadastrarUsuario(usuario);
        return email;
    }

    /** Asks for help from the map's button, as the user does; returns the request's id. */
    public static int pedirSocorro() throws Exception {
        usuarioLogado();
        MapsActivity mapa = abrir(MapsActivity.class);
        mapa.findViewById(R.id.bt_socorro).performClick();
        idle();
        // Returns 0 when the screen stored no request, for instance when the server refused it.
        return preferencias("DadosSolicitacao").getInt("id", 0);
    }

    /** The driver with this id accepts the request in the stand-in. */
    public static void socorristaAceita(int solicitacao, int socorrista) throws Exception {
        servico("Socorro/Socorrista/Confirma", new JSONObject().put("id", solicitacao)
                .put("socorrista", new JSONObject().put("id", socorrista)).put("mensagem", "Chego em 10 minutos"));
    }
}

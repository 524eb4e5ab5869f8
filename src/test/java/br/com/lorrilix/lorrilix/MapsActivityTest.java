/*
 * These tests cover the map screen: the markers for the user and nearby tow trucks, the camera,
 * the location permission, the help request and the alarm service. Users and requests are created
 * on the server through Aparelho before the screen is opened, so the screen reads the stored user.
 * Results come from the GoogleMap itself, from the "DadosSolicitacao", "DadosUsuario" and
 * "DadosGuincho" preferences, from the latest dialog, and from Robolectric's record of started
 * activities and services.
 */
package br.com.lorrilix.lorrilix;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.idle;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static br.com.lorrilix.lorrilix.Aparelho.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import br.com.lorrilix.lorrilix.Fragments.CancelaSocorroFragment;
import br.com.lorrilix.lorrilix.Service.UserService;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Before
    public void preparar() {
        Aparelho.preparar();
    }

    /**
     * getMapAsync answers through a callback. The map is caught in a one-element array, because a
     * lambda can only write through a final reference, and idle() delivers the callback. A null
     * result means the callback never ran.
     */
    private static GoogleMap mapa(MapsActivity activity) {
        final GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> mapa[0] = googleMap);
        idle();
        return mapa[0];
    }

    @Test
    public void marcaOUsuarioEOsGuinchosPertoECentraNoUsuario() throws Exception {
        Aparelho.usuarioLogado();
        GoogleMap mapa = mapa(abrir(MapsActivity.class));
        List<String> titulos = new ArrayList<String>();
        for (Marker marcador : mapa.getMarkers()) {
            titulos.add(marcador.getTitle());
        }
        // Nearest first; the driver in Campinas is too far to be listed.
        assertEquals("[Você, Guincho Paulista, Reboque Centro, Socorro Zona Sul]", titulos.toString());
        // The user's marker comes first and sits at the GPS position set by ligar.
        assertEquals(Aparelho.LATITUDE, mapa.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(Aparelho.LATITUDE, mapa.getCameraPosition().target.latitude, 0);
        // The camera is centered on the user at zoom 17.
        assertEquals(17, mapa.getCameraPosition().zoom, 0);

        // The camera is moved away first, so coming back to the user at zoom 17 shows that the
        // my-location button recenters it.
        mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 5));
        mapa.clickMyLocationButton();
        assertEquals(Aparelho.LONGITUDE, mapa.getCameraPosition().target.longitude, 0);
        assertEquals(17, mapa.getCameraPosition().zoom, 0);
    }

    @Test
    public void semPermissaoNadaLeDoLocalAteOUsuarioPermitir() throws Exception {
        Aparelho.usuarioLogado();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are denied before the screen opens, so no marker is placed.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity activity = abrir(MapsActivity.class);
        GoogleMap mapa = mapa(activity);
        assertTrue(mapa.getMarkers().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant result is delivered by hand. The screen must then place the user's marker and
        // enable the help button without being reopened.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Você", mapa.getMarkers().get(0).getTitle());
        assertTrue(activity.findViewById(R.id.bt_socorro).isEnabled());
    }

    @Test
    public void semLocalConhecidoOPedidoDeSocorroFicaDesligado() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS fix, the help button must stay disabled.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        assertFalse(abrir(MapsActivity.class).findViewById(R.id.bt_socorro).isEnabled());
    }

    @Test
    public void pedirSocorroGuardaASolicitacaoEOCarroEOAlertaLevaAoCancelamento() throws Exception {
        int id = Aparelho.pedirSocorro();
        assertTrue(id > 0);
        // The request's latitude is stored as text, in the String form of the double.
        assertEquals(String.valueOf(Aparelho.LATITUDE), preferencias("DadosSolicitacao").getString("latitude", null));
        assertEquals("Uno", preferencias("DadosUsuario").getString("modelo", null));
        assertTrue(preferencias("DadosGuincho").getBoolean("aguarda_confirma", false));
        // The request sets the waiting flag and stores tela5 as false.
        assertFalse(preferencias("DadosGuincho").getBoolean("tela5", true));

        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_solicitacao_sucesso), Aparelho.mensagem(alerta));
        // The success alert's positive button closes the alert and opens the cancel screen.
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alerta.isShowing());
        assertEquals(CancelaSocorroFragment.class.getName(), proximaTela());
    }

    @Test
    public void pedidoRecusadoPeloServidorMostraOErro() {
        // An id the server does not know, so the server refuses the request.
        preferencias("DadosUsuario").edit().putInt("id", 999999).commit();
        MapsActivity mapa = abrir(MapsActivity.class);
        mapa.findViewById(R.id.bt_socorro).performClick();
        idle();
        assertEquals(mapa.getString(R.string.msg_solicitacao_erro), Aparelho.mensagem(ShadowDialog.getLatestDialog()));
        // Nothing is stored for a refused request.
        assertEquals(0, preferencias("DadosSolicitacao").getInt("id", 0));
    }

    @Test
    public void mapaIniciaOServicoQueArmaOAlarmeEParaQuandoOAlarmeJaExiste() {
        Application app = RuntimeEnvironment.getApplication();
        abrir(MapsActivity.class);
        // Opening the map starts UserService.
        Intent servico = shadowOf(app).getNextStartedService();
        assertEquals(UserService.class.getName(), servico.getComponent().getClassName());
        // Robolectric records the start without running the service, so no alarm exists yet and
        // FLAG_NO_CREATE finds no PendingIntent.
        assertNull(PendingIntent.getBroadcast(app, 0, new Intent("ALARME_DISPARADO"), PendingIntent.FLAG_NO_CREATE));

        // Running onStartCommand by hand arms the alarm. The lookup below then finds the same
        // PendingIntent that was scheduled, since the action and request code match.
        Robolectric.buildService(UserService.class, servico).create().startCommand(0, 1);
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(PendingIntent.getBroadcast(app, 0, new Intent("ALARME_DISPARADO"), PendingIntent.FLAG_NO_CREATE),
                shadowOf(alarmes).peekNextScheduledAlarm().operation);
        // A positive interval shows the alarm repeats.
        assertTrue(shadowOf(alarmes).peekNextScheduledAlarm().interval > 0);

        abrir(MapsActivity.class);
        // With the alarm already armed, a second opening starts no service and stops one instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }
}

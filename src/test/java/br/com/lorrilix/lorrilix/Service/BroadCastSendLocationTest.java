package br.com.lorrilix.lorrilix.Service;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.idle;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import br.com.lorrilix.lorrilix.Aparelho;
import br.com.lorrilix.lorrilix.Fragments.FinalizarFragment;
import br.com.lorrilix.lorrilix.Fragments.RespostaSocorroFragment;
import br.com.lorrilix.lorrilix.R;

import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BroadCastSendLocationTest {
    private Application app;
    private Location local;

    @Before
    public void preparar() {
        app = RuntimeEnvironment.getApplication();
        // The Location returned by Aparelho.preparar is the fix every test later simulates.
        local = Aparelho.preparar();
    }

    /** The alarm that UserService sets goes off, and the phone gets its next fix. */
    private Notification alarmeDispara() {
        Robolectric.buildService(UserService.class).create().startCommand(0, 1);
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        try {
            // Fires the alarm's PendingIntent as the system would. A CanceledException from send
            // becomes a test failure rather than a checked exception.
            shadowOf(alarmes).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(local);
        // A second idle delivers the fix and runs the work that follows it, up to posting the
        // notification.
        idle();
        NotificationManager notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notificacoes).getNotification(0);
    }

    private static String telaAberta(Notification notificacao) {
        // Gives the class of the component the notification's tap would start, read from the
        // intent saved in its PendingIntent.
        return shadowOf(notificacao.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aceiteDoGuinchoGuardaOGuinchoENotifica() throws Exception {
        int id = Aparelho.pedirSocorro();
        // The name, plate, phone and message asserted below are the ones Aparelho provides for
        // this acceptance, and the alarm run must copy them into the DadosGuincho preferences.
        Aparelho.socorristaAceita(id, 2);
        Notification notificacao = alarmeDispara();
        assertEquals(RespostaSocorroFragment.class.getName(), telaAberta(notificacao));
        assertEquals(app.getString(R.string.lembrete_push_title), shadowOf(notificacao).getContentTitle());
        assertEquals("Reboque Centro", preferencias("DadosGuincho").getString("nome", null));
        assertEquals("REB-0002", preferencias("DadosGuincho").getString("placa", null));
        assertEquals("(11)97777-0002", preferencias("DadosGuincho").getString("Telefone", null));
        assertEquals("Chego em 10 minutos", preferencias("DadosGuincho").getString("mensagem", null));
        // The default is true, so this fails unless the run writes aguarda_confirma as false.
        assertFalse(preferencias("DadosGuincho").getBoolean("aguarda_confirma", true));
    }

    /** Each alarm's location client is let go once it has its fix, or has none to take. */
    @Test
    public void cadaAlarmeDesligaSeuClienteDeLocalizacao() throws Exception {
        BroadCastSendLocation receptor = new BroadCastSendLocation();
        // Reflection on the private field, so renaming mGoogleApiClient breaks this test.
        Field cliente = BroadCastSendLocation.class.getDeclaredField("mGoogleApiClient");
        cliente.setAccessible(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // First run: a fix is available and is delivered, and afterwards the client must be
        // disconnected.
        receptor.onReceive(app, new Intent("ALARME_DISPARADO"));
        idle();
        shadowOf(lm).simulateLocation(local);
        idle();
        assertFalse(((GoogleApiClient) cliente.get(receptor)).isConnected());

        // Second run: with no last known GPS location, the client must still be let go.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        receptor.onReceive(app, new Intent("ALARME_DISPARADO"));
        idle();
        assertFalse(((GoogleApiClient) cliente.get(receptor)).isConnected());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        receptor.onReceive(app, new Intent("ALARME_DISPARADO"));
        idle();
        assertFalse(((GoogleApiClient) cliente.get(receptor)).isConnected());
    }

    @Test
    public void atendimentoDepoisDaConfirmacaoNotificaAFinalizacao() throws Exception {
        int id = Aparelho.pedirSocorro();
        Aparelho.socorristaAceita(id, 1);
        RespostaSocorroFragment resposta = abrir(RespostaSocorroFragment.class);
        ((EditText) resposta.findViewById(R.id.endereco)).setText("Av. Paulista, 1000");
        resposta.findViewById(R.id.confirma).performClick();
        // Idles so the click's work completes before the service call below.
        idle();
        // Calls the Socorro/Socorrista/Atende service for the same request id before the next
        // alarm fires.
        Aparelho.servico("Socorro/Socorrista/Atende", new JSONObject().put("id", id));
        // After confirmation and this service call, the alarm's notification opens
        // FinalizarFragment instead of RespostaSocorroFragment.
        assertEquals(FinalizarFragment.class.getName(), telaAberta(alarmeDispara()));
    }
}

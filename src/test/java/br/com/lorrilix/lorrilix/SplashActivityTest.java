/*
 * Checks which screen SplashActivity opens next. The choice depends on the DadosUsuario and
 * DadosGuincho preferences and on the device's network and location state, each set before the
 * activity is opened. proximaTela gives the class of the next screen started, or null when none
 * is.
 */
package br.com.lorrilix.lorrilix;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static br.com.lorrilix.lorrilix.Aparelho.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import br.com.lorrilix.lorrilix.Fragments.RespostaSocorroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void preparar() {
        // Runs Aparelho's shared device setup before each case, and each case then changes only
        // the state it tests.
        Aparelho.preparar();
    }

    @Test
    public void semUsuarioGuardadoAbreOLogin() {
        abrir(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), proximaTela());
    }

    @Test
    public void comUsuarioGuardadoAbreOMapa() {
        // A stored user id is what makes the splash skip the login.
        preferencias("DadosUsuario").edit().putInt("id", 7).commit();
        abrir(SplashActivity.class);
        assertEquals(MapsActivity.class.getName(), proximaTela());
    }

    @Test
    public void comSolicitacaoAguardandoGuinchoAbreARespostaDoSocorro() {
        preferencias("DadosUsuario").edit().putInt("id", 7).commit();
        // A request still waiting on the tow truck wins over the map, even with a user stored.
        preferencias("DadosGuincho").edit().putBoolean("aguarda_confirma", true).commit();
        abrir(SplashActivity.class);
        assertEquals(RespostaSocorroFragment.class.getName(), proximaTela());
    }

    @Test
    public void semInternetAvisaENaoAbreOutraTela() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: the splash shows an alert mentioning INTERNET
        // and opens no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        abrir(SplashActivity.class);
        Dialog alerta = ShadowDialog.getLatestDialog();
        assertTrue(alerta.isShowing());
        assertTrue(Aparelho.mensagem(alerta).contains("INTERNET"));
        assertNull(proximaTela());
    }

    @Test
    public void semLocalizacaoAvisaDoGps() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before opening, and the alert must then name GPS with no
        // screen opened.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        abrir(SplashActivity.class);
        assertTrue(Aparelho.mensagem(ShadowDialog.getLatestDialog()).contains("GPS"));
        assertNull(proximaTela());
    }
}

/*
 * Each test opens the login screen with location and GPS ready, then logs in by typing an e-mail
 * and password and tapping "Entrar". Users are first created on the server through
 * Aparelho.usuarioLogado. The tests check the stored user, the next screen, the server's message,
 * and the screen's own checks of empty fields.
 */
package br.com.lorrilix.lorrilix;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.clicar;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static br.com.lorrilix.lorrilix.Aparelho.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void preparar() {
        Aparelho.preparar();
        login = abrir(LoginActivity.class);
    }

    private void entrar(String email, String senha) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.senha)).setText(senha);
        clicar(login, "Entrar");
    }

    @Test
    public void parCertoGuardaOUsuarioEAbreOMapa() throws Exception {
        String email = Aparelho.usuarioLogado();
        // Clearing what usuarioLogado wrote makes the assertions below depend only on what the
        // login itself stores.
        preferencias("DadosUsuario").edit().clear().commit();
        entrar(email, "123");
        assertTrue(preferencias("DadosUsuario").getInt("id", 0) > 0);
        assertEquals("Fiat", preferencias("DadosUsuario").getString("marca", null));
        assertEquals(MapsActivity.class.getName(), proximaTela());
    }

    @Test
    public void parRecusadoMostraAMensagemDoServidor() throws Exception {
        entrar(Aparelho.usuarioLogado(), "errada");
        assertEquals("E-mail ou senha inválidos.", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen.
        assertNull(proximaTela());
    }

    @Test
    public void camposVaziosMostramErroENadaEnviam() {
        // A blank e-mail counts as empty, as its error shows.
        entrar(" ", "");
        assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.senha)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void semServidorMostraOErroDaConexao() {
        String url = EnviaJsonConfig.URL_LOGIN_USUARIO;
        // Port 1 on the loopback refuses connections, so EnviaJson's erro reply carries a
        // ConnectException text. The address is restored in finally so later tests reach the
        // server again.
        EnviaJsonConfig.URL_LOGIN_USUARIO = "http://127.0.0.1:1/service/RestService.svc/Login/Usuario";
        try {
            entrar("ana@teste.com", "123");
        } finally {
            EnviaJsonConfig.URL_LOGIN_USUARIO = url;
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertNull(proximaTela());
    }

    @Test
    public void novoUsuarioAbreOCadastroEVoltarPedeConfirmacao() {
        // The back key shows an exit confirmation dialog instead of leaving.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Você deseja sair do LorriLix?", Aparelho.mensagem(ShadowDialog.getLatestDialog()));
        clicar(login, "Novo usuário");
        assertEquals(CadastroActivity.class.getName(), proximaTela());
    }
}

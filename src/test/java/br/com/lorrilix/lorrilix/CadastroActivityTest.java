/*
 * Each test starts with location granted and GPS on, opens the sign-up screen, and drives it
 * through its fields and the "Salvar" button. AsyncTask work runs at once and clicar idles, so the
 * reply to the sign-up post has been handled before the assertions run. Results are read back from
 * the next started screen and from the "DadosUsuario" preferences.
 */
package br.com.lorrilix.lorrilix;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.clicar;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static br.com.lorrilix.lorrilix.Aparelho.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {
    private CadastroActivity cadastro;

    @Before
    public void preparar() {
        Aparelho.preparar();
        cadastro = abrir(CadastroActivity.class);
    }

    private EditText campo(int id) {
        return (EditText) cadastro.findViewById(id);
    }

    private void preencherESalvar() {
        campo(R.id.nome).setText("Bruno");
        // A fresh e-mail on each run keeps the server from seeing a repeated address.
        campo(R.id.email).setText("bruno" + System.nanoTime() + "@teste.com");
        // Only digits are typed; the field's watcher adds the phone mask.
        campo(R.id.telefone).setText("11987654321");
        campo(R.id.veiculo_marca).setText("VW");
        campo(R.id.veiculo_modelo).setText("Gol");
        // The plate is typed without its dash. The saved value "XYZ-9876" shows the mask was
        // applied before the data was sent.
        campo(R.id.placa).setText("XYZ9876");
        campo(R.id.senha).setText("segredo");
        clicar(cadastro, "Salvar");
    }

    @Test
    public void cadastroGuardaOUsuarioEAbreOMapa() {
        preencherESalvar();
        assertEquals(MapsActivity.class.getName(), proximaTela());
        assertEquals("XYZ-9876", preferencias("DadosUsuario").getString("placa", null));
        // The latitude is saved as a float, hence the tolerance.
        assertEquals(Aparelho.LATITUDE, preferencias("DadosUsuario").getFloat("latitude", 0), 0.0001);
    }

    @Test
    public void semPermissaoDeLocalCadastraSemPosicao() {
        // Permissions are denied and the screen is reopened, because the instance built in
        // preparar already had them granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        cadastro = abrir(CadastroActivity.class);
        preencherESalvar();
        assertEquals(MapsActivity.class.getName(), proximaTela());
        assertEquals("XYZ-9876", preferencias("DadosUsuario").getString("placa", null));
        // No position means no latitude key, since UsuarioDao skips it when posicao is null.
        assertFalse(preferencias("DadosUsuario").contains("latitude"));
    }

    @Test
    public void camposVaziosMostramErroENadaEnviam() {
        campo(R.id.nome).setText("Bruno");
        clicar(cadastro, "Salvar");
        for (int id : new int[]{R.id.email, R.id.telefone, R.id.veiculo_marca, R.id.veiculo_modelo, R.id.placa, R.id.senha}) {
            assertNotNull(campo(id).getError());
        }
        assertNull(campo(R.id.nome).getError());
        // No dialog at all means a post's progress dialog never appeared, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mascarasFormatamTelefoneEPlacaEnquantoSeDigita() {
        EditText telefone = campo(R.id.telefone);
        // Three digits give "(11)9". The literals "(" and ")" are added because digits follow
        // them, while "-" waits until a digit comes after it.
        telefone.setText("119");
        assertEquals("(11)9", telefone.getText().toString());
        telefone.append("87654321");
        assertEquals("(11)98765-4321", telefone.getText().toString());
        // These are eleven digits for a mask that takes ten, so the last one is dropped.
        telefone.setText("(11)98765-43210");
        assertEquals("(11)98765-4321", telefone.getText().toString());
        campo(R.id.placa).setText("abc1");
        assertEquals("abc-1", campo(R.id.placa).getText().toString());
        // A trailing dash with nothing after it is removed, because the mask adds a literal only
        // once a character follows it.
        campo(R.id.placa).setText("abc-");
        assertEquals("abc", campo(R.id.placa).getText().toString());
    }

    @Test
    public void voltarAbreOLogin() {
        // Back opens the login screen instead of only closing this one.
        cadastro.onBackPressed();
        assertEquals(LoginActivity.class.getName(), proximaTela());
    }
}

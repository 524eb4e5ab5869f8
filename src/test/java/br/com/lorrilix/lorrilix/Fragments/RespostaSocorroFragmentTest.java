/*
 * These tests cover the screen shown when a driver answers. It reads the driver's name from
 * "DadosGuincho" and the plate from "DadosUsuario", and requires an address before posting the
 * confirmation. When opened a second time, it offers only "Fui socorrido". Robolectric keeps
 * SharedPreferences for the whole test, so whatever pedirSocorro or an earlier opening stored is
 * what the next opening reads.
 */
package br.com.lorrilix.lorrilix.Fragments;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.clicar;
import static br.com.lorrilix.lorrilix.Aparelho.idle;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lorrilix.lorrilix.Aparelho;
import br.com.lorrilix.lorrilix.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RespostaSocorroFragmentTest {

    @Before
    public void preparar() {
        Aparelho.preparar();
    }

    @Test
    public void confirmaComCarroEEnderecoEAguardaOGuincho() throws Exception {
        int id = Aparelho.pedirSocorro();
        // The name is stored before the screen opens, since the screen reads it when it is built.
        preferencias("DadosGuincho").edit().putString("nome", "Reboque Centro").commit();
        RespostaSocorroFragment resposta = abrir(RespostaSocorroFragment.class);
        assertEquals("Reboque Centro", ((TextView) resposta.findViewById(R.id.nome)).getText().toString());
        // The plate comes from the user that pedirSocorro registered and stored.
        assertEquals("ABC-1234", ((EditText) resposta.findViewById(R.id.txt_placa)).getText().toString());

        // Kept to prove that an empty address starts no post, since a post would show a new
        // progress dialog.
        Dialog anterior = ShadowDialog.getLatestDialog();
        resposta.findViewById(R.id.confirma).performClick();
        idle();
        assertNotNull(((EditText) resposta.findViewById(R.id.endereco)).getError());
        assertSame(anterior, ShadowDialog.getLatestDialog());

        ((EditText) resposta.findViewById(R.id.endereco)).setText("Av. Paulista, 1000");
        resposta.findViewById(R.id.confirma).performClick();
        idle();
        // After the post, the latest dialog is this alert; the progress dialog has already been
        // dismissed.
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Aparelho.mensagem(alerta).startsWith("Aguarde"));
        assertFalse(preferencias("DadosGuincho").getBoolean("finalizou", true));
        JSONObject solicitacao = Aparelho.servico("Socorro/Usuario/VerificaSolicitacaoConfirmada", new JSONObject().put("id", id));
        // The request's status as the server now holds it after the confirmation.
        assertEquals(3, solicitacao.getInt("status"));

        // The alert's negative button closes the screen.
        alerta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(resposta.isFinishing());
    }

    @Test
    public void segundaVisitaMostraSoOSocorrido() {
        RespostaSocorroFragment primeira = abrir(RespostaSocorroFragment.class);
        assertEquals(View.VISIBLE, primeira.findViewById(R.id.layout_dados).getVisibility());
        assertEquals(View.GONE, primeira.findViewById(R.id.socorrido).getVisibility());

        // Opened again in the same test, the screen hides the form and the confirm button and
        // shows only the "Fui socorrido" option.
        RespostaSocorroFragment segunda = abrir(RespostaSocorroFragment.class);
        assertEquals(View.GONE, segunda.findViewById(R.id.layout_dados).getVisibility());
        assertEquals(View.GONE, segunda.findViewById(R.id.confirma).getVisibility());
        assertEquals(View.VISIBLE, segunda.findViewById(R.id.socorrido).getVisibility());

        clicar(segunda, "Fui socorrido");
        // The defaults are the opposite of the expected values, so both keys were written by the
        // tap.
        assertTrue(preferencias("DadosGuincho").getBoolean("aguarda_confirma", false));
        assertFalse(preferencias("DadosGuincho").getBoolean("tela5", true));
        assertTrue(segunda.isFinishing());
    }

    @Test
    public void cancelarAbreOCancelamento() {
        RespostaSocorroFragment resposta = abrir(RespostaSocorroFragment.class);
        // clicar taps the first view whose text contains "Cancelar".
        clicar(resposta, "Cancelar");
        assertEquals(CancelaSocorroFragment.class.getName(), Aparelho.proximaTela());
        assertTrue(resposta.isFinishing());
    }
}

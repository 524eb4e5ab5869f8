/*
 * These tests cover the cancel screen, which is built here like any activity. A request is first
 * made through the map; the reason is then chosen with the radio buttons, and "Cancelar socorro"
 * posts the cancellation. The outcome is checked through the toast, the "DadosGuincho" flags,
 * whether the screen finishes, and the status the server now reports for the request.
 */
package br.com.lorrilix.lorrilix.Fragments;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.clicar;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import br.com.lorrilix.lorrilix.Aparelho;
import br.com.lorrilix.lorrilix.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CancelaSocorroFragmentTest {

    @Before
    public void preparar() {
        Aparelho.preparar();
    }

    @Test
    public void cancelarComMotivoLimpaAsFlagsEFecha() throws Exception {
        int id = Aparelho.pedirSocorro();
        CancelaSocorroFragment cancela = abrir(CancelaSocorroFragment.class);
        RadioButton outro = (RadioButton) cancela.findViewById(R.id.rdb_outro);
        outro.performClick();
        // The latest dialog is kept so the check below proves that no new one, and so no post, was
        // started.
        Dialog anterior = ShadowDialog.getLatestDialog();
        clicar(cancela, "Cancelar socorro");
        // Choosing "other" without typing a reason puts an error on that option and keeps the
        // screen open.
        assertNotNull(outro.getError());
        assertSame(anterior, ShadowDialog.getLatestDialog());
        assertFalse(cancela.isFinishing());

        ((EditText) cancela.findViewById(R.id.txt_motivo)).setText("Um amigo me ajudou");
        clicar(cancela, "Cancelar socorro");
        assertEquals("Solicitação cancelada.", ShadowToast.getTextOfLatestToast());
        // The defaults are the opposite of the expected values, so each assert proves the key was
        // written as false.
        assertFalse(preferencias("DadosGuincho").getBoolean("aguarda_confirma", true));
        assertFalse(preferencias("DadosGuincho").getBoolean("finalizou", true));
        assertTrue(cancela.isFinishing());
        JSONObject solicitacao = Aparelho.servico("Socorro/Usuario/VerificaSolicitacaoConfirmada", new JSONObject().put("id", id));
        // The status is read from the server itself, after the cancellation post.
        assertEquals(5, solicitacao.getInt("status"));
    }

    @Test
    public void solicitacaoDesconhecidaMostraARecusaEFica() {
        // No request was made in this test, so the server finds none to cancel and the screen
        // stays open.
        CancelaSocorroFragment cancela = abrir(CancelaSocorroFragment.class);
        cancela.findViewById(R.id.rdb_meu_carro_pegou).performClick();
        clicar(cancela, "Cancelar socorro");
        assertEquals("Solicitação não encontrada.", ShadowToast.getTextOfLatestToast());
        assertFalse(cancela.isFinishing());
    }
}

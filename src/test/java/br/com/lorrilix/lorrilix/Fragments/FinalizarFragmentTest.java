/*
 * Runs the whole path for the closing screen. A request is made through the map, the "yes" answer
 * is chosen, and "Concluir" posts it. The test then checks the thanks toast, the "DadosGuincho"
 * flags, that the screen closes, and the request's status as the server reports it.
 */
package br.com.lorrilix.lorrilix.Fragments;

import static br.com.lorrilix.lorrilix.Aparelho.abrir;
import static br.com.lorrilix.lorrilix.Aparelho.clicar;
import static br.com.lorrilix.lorrilix.Aparelho.preferencias;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.lorrilix.lorrilix.Aparelho;
import br.com.lorrilix.lorrilix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinalizarFragmentTest {

    @Test
    public void respostaFinalizaASolicitacaoEFecha() throws Exception {
        Aparelho.preparar();
        int id = Aparelho.pedirSocorro();
        FinalizarFragment finalizar = abrir(FinalizarFragment.class);
        finalizar.findViewById(R.id.rdb_sim).performClick();
        clicar(finalizar, "Concluir");
        assertEquals("Obrigado pela resposta!", ShadowToast.getTextOfLatestToast());
        // Each default is the opposite of the expected value, so these asserts prove the flags
        // were actually written.
        assertTrue(preferencias("DadosGuincho").getBoolean("finalizou", false));
        assertFalse(preferencias("DadosGuincho").getBoolean("tela5", true));
        assertTrue(finalizar.isFinishing());
        JSONObject solicitacao = Aparelho.servico("Socorro/Usuario/VerificaSolicitacaoConfirmada", new JSONObject().put("id", id));
        assertEquals(7, solicitacao.getInt("status"));
    }
}

/*
 * Opens every screen the app has and checks that each one inflates a single root layout holding a
 * view of its own. The table includes the classes under the Fragments package, which are opened
 * here as activities. A second test shows AlertasFragment as a dialog and checks that it displays
 * the message from its arguments and that its negative button closes it.
 */
package br.com.lorrilix.lorrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import br.com.lorrilix.lorrilix.Fragments.AlertasFragment;
import br.com.lorrilix.lorrilix.Fragments.CancelaSocorroFragment;
import br.com.lorrilix.lorrilix.Fragments.FinalizarFragment;
import br.com.lorrilix.lorrilix.Fragments.RespostaSocorroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TelasTest {

    @Test
    public void cadaTelaAbreComSeuLayout() {
        // Called once because the loop opens every screen within this one test.
        Aparelho.preparar();
        // Each row pairs a screen class with a view id its layout must contain.
        // ConfirmaSocorroActivity's row names android.R.id.content, so for it only the
        // single-child check says anything.
        Object[][] telas = {
                {SplashActivity.class, R.id.txt_mensagem},
                {LoginActivity.class, R.id.senha},
                {CadastroActivity.class, R.id.veiculo_modelo},
                {MapsActivity.class, R.id.bt_socorro},
                {ConfirmaSocorroActivity.class, android.R.id.content},
                {CancelaSocorroFragment.class, R.id.txt_motivo},
                {FinalizarFragment.class, R.id.rdb_nao},
                {RespostaSocorroFragment.class, R.id.endereco},
        };
        for (Object[] tela : telas) {
            // The unchecked cast is needed because the table holds plain Objects.
            @SuppressWarnings("unchecked")
            Activity activity = Aparelho.abrir((Class<? extends Activity>) tela[0]);
            // Exactly one child under content, so the screen's layout was set once and not
            // stacked.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            assertNotNull(activity.findViewById((Integer) tela[1]));
        }
    }

    @Test
    public void alertaMostraAMensagemEOkFecha() {
        ConfirmaSocorroActivity tela = Aparelho.abrir(ConfirmaSocorroActivity.class);
        Bundle argumentos = new Bundle();
        argumentos.putString("mensagem", "Guincho a caminho");
        AlertasFragment alerta = new AlertasFragment();
        alerta.setArguments(argumentos);
        // Shown through the support fragment manager, whose transaction runs only once the looper
        // is idled below.
        alerta.show(tela.getSupportFragmentManager(), "alerta");
        Aparelho.idle();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Guincho a caminho", Aparelho.mensagem(dialogo));
        // The button clicked as "OK" is the negative one.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Aparelho.idle();
        assertFalse(dialogo.isShowing());
    }
}

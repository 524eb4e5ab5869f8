/*
 * Each started intent leads to the next activity, so the run follows the app's own navigation with
 * no screen hard-coded. Each screen gets up to five seconds to start another one.
 */
package br.com.lorrilix.lorrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the phone (the README's start command runs it): internet
 * and GPS on, the manifest's launcher activity built as the launcher would, and each screen that
 * it opens built in turn, until one opens no other. Prints each screen, and the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Aparelho.ligar();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity tela = null;
        while (intent != null) {
            // The class named by the intent is loaded and must be an Activity, otherwise
            // asSubclass throws.
            Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent lets the screen read the extras its opener put in.
            tela = Robolectric.buildActivity(classe, intent).setup().get();
            System.out.println("Tela aberta: " + classe.getSimpleName());
            intent = null;
            // preparar is not called here, so AsyncTasks keep running on real background threads.
            // The loop polls every 100 ms, idling the main looper so their replies get delivered.
            // After five seconds with no new start it gives up, which ends the walk.
            for (long fim = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < fim; Thread.sleep(100)) {
                Aparelho.idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("Tela alcançada: " + tela.getClass().getSimpleName());
    }
}

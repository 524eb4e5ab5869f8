/*
 * Shows the activity_confirma_socorro layout and has no other behaviour.
 */
package br.com.lorrilix.lorrilix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ConfirmaSocorroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirma_socorro);
    }
}//ConfirmaSocorroActivity

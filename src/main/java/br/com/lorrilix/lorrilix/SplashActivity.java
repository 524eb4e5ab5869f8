package br.com.lorrilix.lorrilix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import br.com.lorrilix.lorrilix.AsyncTasks.GPSLocation;
import br.com.lorrilix.lorrilix.AsyncTasks.IRetornoAsync;
import br.com.lorrilix.lorrilix.Fragments.RespostaSocorroFragment;
import br.com.lorrilix.lorrilix.Util.Retorno;
import br.com.lorrilix.lorrilix.Util.Util;

/**
 * Splash screen that checks internet, then GPS, then the stored user id, and opens the matching
 * screen.
 */
public class SplashActivity extends AppCompatActivity implements IRetornoAsync {
    TextView txtMensagem;
    private GPSLocation gpsLocation;

    private Context context;
    /**
     * onPostExecute compares the returned value against these codes. doInBackground returns only
     * CADASTRO, MAPA, ERRO_INTERNET or ERRO_GPS.
     */
    private static int CHAMA_ERRO_FATAL=0;
    private static int CHAMA_CADASTRO=1;
    private static int CHAMA_MAPA=2;
    private static int CHAMA_ERRO_INTERNET = 3;
    private static int CHAMA_ERRO_GPS=4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context=this.getBaseContext();

        txtMensagem = (TextView)findViewById(R.id.txt_mensagem);

        LoadViewTask loadViewTask = new LoadViewTask();
        loadViewTask.execute();
    }

    @Override
    public void retornoAsync(String jsonObj) {

        //Validar o retorno do GPS
    }

    //this async task checks internet and GPS and kicks off splashscreen
    private class LoadViewTask extends AsyncTask<Void, String, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            SharedPreferences dadosUuario = getSharedPreferences("DadosUsuario",Context.MODE_PRIVATE);
            int retorno = CHAMA_CADASTRO;
            // dorme calls wait() on this task, which needs the task's monitor. Calling it outside
            // this block throws IllegalMonitorStateException.
            synchronized (this) {

                Log.d("rudyy", "doInBackground -------------- comentado: "+dadosUuario.getInt("id",0));

                //dorme 3 seg em caso de erro
                if (verificaInternet(this).getCodigoRetorno() == 0) {
                    retorno = CHAMA_ERRO_INTERNET;
                    dorme(this, 3000);
                }else if(verificaGps(this).getCodigoRetorno()==0){
                    retorno = CHAMA_ERRO_GPS;
                    dorme(this, 3000);
                }
                else {
                    //dorme 0,3 seg
                    dorme(this, 300);

                /*
                 *  ESTA PARTE E O MODELO COM O GERENCIADOR DE CADASTRO VALIDANDO COM O SISTEMA DE ARMAZENAMENTO DO APP
                 */
                    Log.d("rudyy","id: "+dadosUuario.getInt("id",0));
                    // A stored id of 0, which is also the default when no id is saved, means no
                    // registered user, so the login screen opens.
                    if (dadosUuario.getInt("id", 0) == 0) {
                        retorno = CHAMA_CADASTRO;
                    }else{
                        retorno = CHAMA_MAPA;
                    }

                    dorme(this, 600);
                }
            }

            return retorno;

        }

        //updates the text label with a specific status message
        @Override
        protected void onProgressUpdate(String... values) {
            txtMensagem.setText(values[0]);
        }

        //if an error occurs executes this method to send user to appropriate screen
        //if succeeds sends the user to app interface
        @Override
        protected void onPostExecute(Integer result) {
            Log.d("rudyy", "onPostExecute: "+result);
            Intent telaRedirecionamento = new Intent();
            if (result == CHAMA_CADASTRO) {
                //chama tela de cadastro
                telaRedirecionamento.setClass(SplashActivity.this,LoginActivity.class);
                startActivity(telaRedirecionamento);

            } else if (result == CHAMA_MAPA) {
                // A true "aguarda_confirma" in "DadosGuincho" opens RespostaSocorroFragment
                // instead of the map. The default is false.
                SharedPreferences dadosGuincho = context.getSharedPreferences("DadosGuincho",Context.MODE_PRIVATE);

                boolean aguarda_confirma = dadosGuincho.getBoolean("aguarda_confirma",false);
                if (aguarda_confirma){
                    telaRedirecionamento.setClass(SplashActivity.this,RespostaSocorroFragment.class);
                    startActivity(telaRedirecionamento);
                }else {
                    telaRedirecionamento.setClass(SplashActivity.this,MapsActivity.class);
                    startActivity(telaRedirecionamento);
                }

            } else if (result == CHAMA_ERRO_FATAL) {
                //fecha o app no caso de erro
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (result == CHAMA_ERRO_INTERNET){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        SplashActivity.this);

                // set title
                alertDialogBuilder.setTitle("Alerta de aplicativo");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Você precisa ativar a INTERNET em seu dispositivo. Após ativá-la abra o aplicativo novamente!")
                        .setCancelable(false)
                        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                // The task is sent to the background before the process is killed,
                                // so the user is returned to the launcher.
                                SplashActivity.this.moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }else if (result == CHAMA_ERRO_GPS){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        SplashActivity.this);

                // set title
                alertDialogBuilder.setTitle("Alerta de aplicativo");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Você precisa ativar o GPS do seu dispositivo. Após ativá-lo abra o aplicativo novamente!")
                        .setCancelable(false)
                        .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                SplashActivity.this.moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }

        }

        protected Retorno verificaInternet(LoadViewTask lvt) {
            Retorno retornoVerificacao;

            //dorme 0,3 seg
            dorme(lvt, 300);

            retornoVerificacao = Util.getInternetStatus(context);
            dorme(lvt, 600);
            return retornoVerificacao;
        }
        protected Retorno verificaGps(LoadViewTask lvt) {
            Retorno retornoVerificacao;

            //dorme 0,3 seg
            dorme(lvt, 300);

            retornoVerificacao = Util.getGpsStatus(context);
            dorme(lvt, 600);
            return retornoVerificacao;
        }
        /**
         * Pauses for up to duracao milliseconds on lvt's monitor, which the caller must hold. wait
         * can return early on interruption or a spurious wakeup; an interruption is only printed.
         */
        protected void dorme(LoadViewTask lvt, int duracao) {

            try {
                lvt.wait(duracao);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


        }

    }
}

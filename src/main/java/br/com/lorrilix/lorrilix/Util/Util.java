/*
 * Static helpers that read connectivity and location-provider state from Android system services,
 * returning either a boolean or a Retorno of code and label. confirmaSair shows a quit dialog that
 * ends the app's process.
 */
package br.com.lorrilix.lorrilix.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

public class Util {

    public static int INTERNET_WIFI = 1;
    public static int INTERNET_MOBILE = 2;
    public static int INTERNET_NOT_CONNECTED = 0;

    public static int LOCALIZACAO_GPS_PROVIDER = 1;
    public static int LOCALIZACAO_NETWORK_PROVIDER = 2;
    public static int LOCALIZACAO_NOT_ENABLED = 0;

    /**
     * Only four radio types are mapped. Any other type, LTE for instance, falls to default and
     * returns an empty string.
     */
    public static String getTipoConexao(Context context) {
        String retorno = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: {
                retorno = "GPRS";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EDGE: {
                retorno = "2G";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                retorno = "3G";
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                retorno = "4G";
                break;
            }
            default:
                break;
        }
        return retorno;
    }

    /**
     * Any exception thrown by the provider check is swallowed and reported as false.
     */
    public static boolean getGps(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                return true;
        } catch (Exception ex) {}
        return false;
    }

    /**
     * The result is true only when the active network is Wi-Fi or mobile. No active network, or
     * another type such as Ethernet, gives false.
     */
    public static boolean getInternet(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean retorno = false;
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                    || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                retorno = true;
            }
        }
        return retorno;
    }


    public static Retorno getInternetStatus(Context context) {
        // Starts as failure with code 0 and the error text. Only a Wi-Fi or mobile active network
        // changes it to code 1, and any other state keeps the default.
        Retorno retorno = new Retorno(0, "[ ERRO ]\nVerfifique sua conexão com a internet e tente novamente!");
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                retorno.setCodigoRetorno(1);
                retorno.setMensagem("[ WIFI ]");
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                retorno.setCodigoRetorno(1);
                // The label depends on getTipoConexao. On EDGE the message is "[ 2G ]", while on
                // an unmapped type it becomes "[  ]" with code 1 still set.
                retorno.setMensagem("[ " + getTipoConexao(context) + " ]");
            }
        }

        return retorno;
    }

    public static Retorno getGpsStatus(Context context) {
        Retorno retorno = new Retorno(0, "[ ERRO ]\nVerfifique se sua localização GPS está habilitada e tente novamente!");
        LocationManager lm =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is checked first, so when both providers are enabled the label is "[ GPS ]". The
            // network provider alone gives "[ Internet ]", and an exception leaves the failure
            // result.
            if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                retorno.setCodigoRetorno(1);
                retorno.setMensagem("[ GPS ]");
            } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                retorno.setCodigoRetorno(1);
                retorno.setMensagem("[ Internet ]");
            }
        } catch (Exception ex) {
        }
        return retorno;
    }


    /**
     * "Sim" ends the app at once. "Não" has an empty handler, and the dialog's default dismissal
     * simply closes it.
     */
    public static void confirmaSair(AppCompatActivity context) {
        new AlertDialog.Builder(context)
                .setMessage("Você deseja sair do LorriLix?")
                .setTitle("Atenção!")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The whole process is killed immediately, without finishing activities or
                        // running their lifecycle callbacks.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}

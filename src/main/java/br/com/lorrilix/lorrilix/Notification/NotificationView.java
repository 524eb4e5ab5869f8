/*
 * Builds and posts a status-bar notification with the default notification sound, a fixed
 * vibration pattern, the app's primary colour and auto-cancel on tap. The two posting methods
 * differ only in which class their tap intent names. Both post under id 0, so each post replaces
 * whatever notification either method showed before. getTimestamp is a separate helper that
 * formats the current time.
 */
package br.com.lorrilix.lorrilix.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import br.com.lorrilix.lorrilix.Fragments.FinalizarFragment;
import br.com.lorrilix.lorrilix.Fragments.RespostaSocorroFragment;
import br.com.lorrilix.lorrilix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationView {

    // NOTIFICACAO AGUARDA OU TERMNA
    public void notify(int visibilidade, int smaillIcon, String titulo, String texto, Context context) {


        // The tap target is an explicit intent naming the class. With request code 0 and no flags,
        // a later call carrying an equal intent gets back the same PendingIntent token instead of
        // a new one.
        Intent intent = new Intent(context, RespostaSocorroFragment.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,  //contexto local
                0,                                                      // id da requisicao
                intent,                                                 // intençao explicita (intenção tem nome de classe )
                0);                                                     //no flag(parametro para acesso a requisicao posteriormente)


        // The URI of the user's default notification sound is resolved again on every call, so a
        // changed system setting applies to the next post.
        Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // Resgata som padrao
        Notification mNotification = new NotificationCompat.Builder(context)                    // cria noti
                .setContentIntent(pendingIntent)                            // conteudo da req
                .setContentTitle(titulo)                                    // Titulo
                .setContentText(texto)                                      // Texto
                .setSmallIcon(smaillIcon)                                   // icone pequeno
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setAutoCancel(true)                                        // cancela ao clicar
                .setVisibility(visibilidade)                                          // Visibilidade
                .setSound(som)
                .build();                                                   // buildo
        // The vibration pattern is set on the built object. The first value is the delay before
        // vibrating and the rest alternate on and off: wait 150 ms, vibrate 500 ms, pause 150 ms,
        // vibrate 700 ms.
        mNotification.vibrate = new long[]{150, 500, 150, 700};

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE); // notifica
        // Id 0 is shared with notifyFinaliza, so posting again updates the single visible
        // notification instead of stacking a second one.
        notificationManager.notify(0, mNotification);

    }

    /**
     * Same construction as notify, but a tap is aimed at FinalizarFragment. BroadCastSendLocation
     * calls it for the "attended" stage of a request.
     */
    public void notifyFinaliza(int visibilidade, int smaillIcon, String titulo, String texto, Context context) {


        Intent intent = new Intent(context, FinalizarFragment.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,  //contexto local
                0,      // id da requisicao
                intent,                                                 // intençao explicita (
                // (nome de classe )
                0);                                //no flag(parametro para acesso a requisicao
        // posteriormente)

        Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // Resgata som padrao

        Notification mNotification = new NotificationCompat.Builder(context)                    // cria noti
                .setContentIntent(pendingIntent)                            // conteudo da req
                .setContentTitle(titulo)                                    // Titulo
                .setContentText(texto)                                      // Texto
                .setSmallIcon(smaillIcon)                                   // icone pequeno
                .setColor(context.getResources().getColor(R.color.colorPrimary))
                .setAutoCancel(true)                                        // cancela ao clicar
                .setVisibility(visibilidade)                                          // Visibilidade
                .setSound(som)
                .build();                                                   // buildo
        mNotification.vibrate = new long[]{150, 500, 150, 700};

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE); // notifica
        // Same id 0 as notify, so this replaces a pending "confirmed" notification still on
        // screen.
        notificationManager.notify(0, mNotification);

    }

    /**
     * The pattern has no zone or milliseconds, so the result is the device's local time in the
     * default time zone, to the second. A new formatter is made per call because SimpleDateFormat
     * instances are not safe to share across threads.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String output = sdf.format(new Date());
        return output;
    }
}

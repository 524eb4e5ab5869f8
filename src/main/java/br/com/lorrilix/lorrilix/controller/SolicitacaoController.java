/*
 * Sends the held Solicitacao as serialized data through one of two sender classes, chosen by a
 * flag on each call. The request is serialized at send time, not at construction.
 */
package br.com.lorrilix.lorrilix.controller;

import android.content.Context;

import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.network.EnviaJson;
import br.com.lorrilix.lorrilix.network.EnviaJsonBackground;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class SolicitacaoController {
    private Solicitacao solicitacao;

    public SolicitacaoController(Solicitacao solicitacao) {
        this.solicitacao = solicitacao;
    }

    public void sendJson(Context context, IEnviaJson iEnviaJson, String tipoConfig,
                         boolean back){
        // When back is false EnviaJson is used, otherwise EnviaJsonBackground; both get the same
        // context, callback, tipoConfig and the fixed "Enviando dados..." text.
        if(back == false) {
            EnviaJson enviaJson = new EnviaJson(context, iEnviaJson, tipoConfig,
                    "Enviando dados...");
            enviaJson.execute(solicitacao.serializar());
        }else{
            EnviaJsonBackground enviaJson = new EnviaJsonBackground(context, iEnviaJson, tipoConfig,
                    "Enviando dados...");
            enviaJson.execute(solicitacao.serializar());
        }
    }
}

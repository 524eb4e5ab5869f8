/*
 * Sends the held Usuario through EnviaJson with the caller's context, callback, request type and
 * alert text, serializing it on each sendJson call rather than at construction.
 */
package br.com.lorrilix.lorrilix.controller;

import android.content.Context;

import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.network.EnviaJson;
import br.com.lorrilix.lorrilix.network.IEnviaJson;

public class UsuarioController {
    private Usuario usuario;

    public UsuarioController(Usuario usuario){
        this.usuario = usuario;
    }

    public void sendJson(Context context, IEnviaJson iEnviaJson, String tipoConfig, String alerta){
        EnviaJson enviaJson = new EnviaJson(context, iEnviaJson, tipoConfig, alerta);
        enviaJson.execute(usuario.Serializar());
    }
}

/*
 * Models a rescue request: id, status code, message, the requesting Usuario, a Socorrista and a
 * RetornoWS result. serializar sends only id, status, mensagem and usuario; deserializar also
 * reads a retornoWS object and rebuilds the Usuario with its position and vehicle field by field.
 * Parsing stops at the first JSON error, which is printed, so fields read before it stay updated.
 */
package br.com.lorrilix.lorrilix.Model.Socorro;

import br.com.lorrilix.lorrilix.Model.IMensagemPadrao;
import br.com.lorrilix.lorrilix.Model.Socorrista;
import br.com.lorrilix.lorrilix.Model.Usuario.Car;
import br.com.lorrilix.lorrilix.Model.Posicao;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.network.RetornoWS;

import org.json.JSONException;
import org.json.JSONObject;

public class Solicitacao implements IMensagemPadrao {
    /**
     * Status values 1 to 8 are stored in status; serializar omits a status of 0 or less, so an
     * unset status is not sent.
     */
    public static int STATUS_ABERTA_USUARIO = 1;
    public static int STATUS_CONFIRMADA_SOCORRISTA = 2;
    public static int STATUS_CONFIRMADA_USUARIO = 3;
    public static int STATUS_ATENDIDA_SOCORRISTA = 4;

    public static  int STATUS_CANCELADA_USUARIO = 5;
    public static  int STATUS_CANCELADA_SOCORRISTA = 6;
    public static  int STATUS_FINALIZADA_USUARIO = 7;
    public static  int STATUS_FINALIZADA_SOCORRISTA = 8;

    public int id;
    public String mensagem;
    public RetornoWS retornoWS;
    /**
     * Neither serialized nor deserialized by this class.
     */
    public Socorrista socorrista;
    private int status;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public Usuario usuario;
    public Usuario getUsuario() {
        return usuario;
    }
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    @Override
    public String serializar() {
        JSONObject jsonCampos = new JSONObject();
        try {
            if (this.id > 0) jsonCampos.put("id", this.id);
            if (this.status > 0) jsonCampos.put("status", this.status);
            if (this.mensagem != null) jsonCampos.put("mensagem", this.mensagem);
            // The user goes in as a nested object, including senha when it is set.
            if (this.usuario != null) jsonCampos.put("usuario", this.usuario.SerializarJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonCampos.toString();
    }

    public void deserializar(String jsonSolicitacao){
        try {
            JSONObject jSolicitacao = new JSONObject(jsonSolicitacao);

            if (jSolicitacao.has("id")) this.id = jSolicitacao.getInt("id");
            if (jSolicitacao.has("status")) this.status = jSolicitacao.getInt("status");
            if (jSolicitacao.has("mensagem")) this.mensagem = jSolicitacao.getString("mensagem");

            if(jSolicitacao.has("usuario")){
                // A new Usuario replaces any previous one as soon as the key exists, before its
                // fields are read, so a failure partway leaves a partly filled user; a JSON null
                // here makes getJSONObject throw and skips retornoWS.
                this.usuario = new Usuario();
                JSONObject jUsuario = jSolicitacao.getJSONObject("usuario");

                if(jUsuario.has("id")) this.usuario.setId(jUsuario.getInt("id"));
                if(jUsuario.has("nome")) this.usuario.setNome(jUsuario.getString("nome"));
                if(jUsuario.has("email")) this.usuario.setEmail(jUsuario.getString("email"));
                if(jUsuario.has("senha")) this.usuario.setSenha(jUsuario.getString("senha"));
                if(jUsuario.has("telefone")) this.usuario.setTelefone(jUsuario.getString("telefone"));

                if(jUsuario.has("posicao")){
                    // A null posicao or veiculo is skipped; a present posicao needs both
                    // coordinates or parsing stops, and its distancia stays 0.
                    if(!jUsuario.isNull("posicao")){
                        JSONObject jPosicao = jUsuario.getJSONObject("posicao");
                        Posicao p = new Posicao(jPosicao.getDouble("latitude"), jPosicao.getDouble("longitude"));
                        this.usuario.setPosicao(p);
                    }

                }

                if(jUsuario.has("veiculo")){
                    if(!jUsuario.isNull("veiculo")){
                        JSONObject jVeiculo = jUsuario.getJSONObject("veiculo");
                        // placa, marca and modelo are required here; endereco may be absent, and
                        // renavam is not read.
                        Car v = new Car(jVeiculo.getString("placa"), jVeiculo.getString("marca"), jVeiculo.getString("modelo"), jVeiculo.optString("endereco", null));
                        this.usuario.setCar(v);
                    }
                }
            }

            if(jSolicitacao.has("retornoWS")) {
                // retornoWS needs both sucesso and mensagem; if either is missing, the call throws
                // and retornoWS keeps its previous value.
                if (!jSolicitacao.isNull("retornoWS")) {
                    JSONObject jMensagemRetorno = jSolicitacao.getJSONObject("retornoWS");
                    retornoWS = new RetornoWS(jMensagemRetorno.getBoolean("sucesso"), jMensagemRetorno.getString("mensagem"));
                }
            }
        } catch (JSONException e) {
                e.printStackTrace();
        }
    }
}

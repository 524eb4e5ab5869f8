/*
 * User profile with login, position, vehicle and a Ws result, converted by hand to and from JSON
 * text. Serializar writes only profile fields, while Deserializar also fills id and retornoWS, so
 * the two are not symmetric.
 */
package br.com.lorrilix.lorrilix.Model.Usuario;

import br.com.lorrilix.lorrilix.Model.Posicao;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public int id;
    public String nome;
    public String email;
    public String login;
    public String telefone;
    public Posicao posicao;
    public Car veiculo;

    /**
     * Filled only by Deserializar, from a retornoWS object with sucesso and mensagem.
     */
    public Ws retornoWS;

    public String Serializar() {


        JSONObject jUsuario = new JSONObject();
        try {
            // id is never written and null strings are skipped, e.g. only nome set gives
            // {"nome":"x"}.
            if (nome != null) jUsuario.put("nome", nome);
            if (email != null) jUsuario.put("email", email);
            if (login != null) jUsuario.put("login", login);
            if (telefone != null) jUsuario.put("telefone", telefone);
            if (posicao != null) {
                JSONObject jPosicao = new JSONObject();
                // Only latitude and longitude are sent; distancia is dropped.
                jPosicao.put("latitude", posicao.latitude);
                jPosicao.put("longitude", posicao.longitude);
                jUsuario.put("posicao", jPosicao);
            }
            if (veiculo != null) {
                JSONObject jVeiculo = new JSONObject();
                // Vehicle fields are put even when null, and org.json then drops the key, so a Car
                // with only placa yields a veiculo object holding placa alone.
                jVeiculo.put("placa", veiculo.placa);
                jVeiculo.put("marca", veiculo.marca);
                jVeiculo.put("modelo", veiculo.modelo);
                jVeiculo.put("endereco", veiculo.endereco);
                jUsuario.put("veiculo", jVeiculo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jUsuario.toString();
    }

    /**
     * Top-level keys are optional and keep the current value when missing. A present, non-null
     * posicao or veiculo must be complete; veiculo needs placa, marca and modelo, and endereco may
     * be absent.
     */
    public void Deserializar(String jsonUsuario){
        try {
            JSONObject jUsuario = new JSONObject(jsonUsuario);

            // Each key overwrites only its own field, so an object reused across calls keeps
            // values from earlier inputs.
            if (jUsuario.has("id")) id =jUsuario.getInt("id");
            if (jUsuario.has("nome")) nome =jUsuario.getString("nome");
            if (jUsuario.has("email")) email =jUsuario.getString("email");
            if (jUsuario.has("login")) login =jUsuario.getString("login");
            if (jUsuario.has("telefone")) telefone =jUsuario.getString("telefone");

            if(jUsuario.has("posicao")) {
                if(!jUsuario.isNull("posicao")) {
                    JSONObject jPosicao = jUsuario.getJSONObject("posicao");
                    // Replaces posicao with a new object whose distancia is 0.
                    posicao = new Posicao(jPosicao.getDouble("latitude"), jPosicao.getDouble("longitude"));
                }
            }

            if(jUsuario.has("veiculo")) {
                if(!jUsuario.isNull("veiculo")) {
                    JSONObject jVeiculo = jUsuario.getJSONObject("veiculo");
                    // Replacing veiculo drops any renavam the previous Car held.
                    veiculo = new Car(jVeiculo.getString("placa"), jVeiculo.getString("marca"), jVeiculo.getString("modelo"),jVeiculo.optString("endereco", null));
                }
            }

            if(jUsuario.has("retornoWS")) {
                if (!jUsuario.isNull("retornoWS")) {
                    JSONObject jMensagemRetorno = jUsuario.getJSONObject("retornoWS");
                    // A missing sucesso or mensagem is caught below and leaves retornoWS
                    // unchanged.
                    retornoWS = new Ws(jMensagemRetorno.getBoolean("sucesso"), jMensagemRetorno.getString("mensagem"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * User account with private identity fields behind accessors and public posicao, veiculo and
 * retornoWS. It serializes to a JSONObject for nesting, as Solicitacao uses it, or to text via
 * Serializar, and parses text back with Deserializar. The three handle endereco differently: only
 * SerializarJSONObject writes it, and Deserializar never reads it. senha is included in both
 * outputs whenever it is set.
 */
package br.com.lorrilix.lorrilix.Model.Usuario;

import br.com.lorrilix.lorrilix.Model.Posicao;

import android.util.Log;

import br.com.lorrilix.lorrilix.network.RetornoWS;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario {

    private int id;
    private String nome;
    private String email;
    private String senha;
    private String telefone;
    /**
     * Public, so callers may bypass setPosicao; both paths store the same reference.
     */
    public Posicao posicao;
    public Car veiculo;

    public  Posicao getPosicao() {
        return posicao;
    }
    public  void setPosicao(Posicao posicao) {
        this.posicao = posicao;
    }

    public Car getCar() {
        return veiculo;
    }
    /**
     * Stores the given Car itself, so later changes to it show up in this user.
     */
    public void setCar(Car car) {
        this.veiculo = car;
    }


    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getSenha() {
        return senha;
    }
    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }
    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }


    /**
     * Set only by Deserializar and never written by either serializer.
     */
    public RetornoWS retornoWS;
    public Usuario() {
    }

    public JSONObject SerializarJSONObject() {


        JSONObject jUsuario = new JSONObject();
        try {
            // An id of 0 or less is left out, so a user without an id can be sent; null strings
            // are skipped.
            if (id > 0) jUsuario.put("id", id);
            if (nome != null) jUsuario.put("nome", nome);
            if (email != null) jUsuario.put("email", email);
            if (senha != null) jUsuario.put("senha", senha);
            if (telefone != null) jUsuario.put("telefone", telefone);
            if (posicao != null) {
                JSONObject jPosicao = new JSONObject();
                // distancia is not sent.
                jPosicao.put("latitude", posicao.latitude);
                jPosicao.put("longitude", posicao.longitude);
                jUsuario.put("posicao", jPosicao);
            }
            if (veiculo != null) {
                JSONObject jVeiculo = new JSONObject();
                // org.json drops null vehicle strings, so a Car built with three arguments gives
                // no endereco key.
                jVeiculo.put("placa", veiculo.placa);
                jVeiculo.put("marca", veiculo.marca);
                jVeiculo.put("modelo", veiculo.modelo);
                jVeiculo.put("endereco", veiculo.endereco);
                jUsuario.put("veiculo", jVeiculo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after an error, holding whatever keys were put before it.
        return jUsuario;
    }

    public String Serializar() {

        // Logs a debug line under the DevLog tag on every call.
        Log.d("DevLog", "Serializar: ");
        JSONObject jUsuario = new JSONObject();
        try {
            if (id > 0) jUsuario.put("id", id);
            if (nome != null) jUsuario.put("nome", nome);
            if (email != null) jUsuario.put("email", email);
            if (senha != null) jUsuario.put("senha", senha);
            if (telefone != null) jUsuario.put("telefone", telefone);
            if (posicao != null) {
                JSONObject jPosicao = new JSONObject();
                jPosicao.put("latitude", posicao.latitude);
                jPosicao.put("longitude", posicao.longitude);
                jUsuario.put("posicao", jPosicao);
            }
            // Unlike SerializarJSONObject, endereco is not written here.
            if (veiculo != null) {
                JSONObject jVeiculo = new JSONObject();
                jVeiculo.put("placa", veiculo.placa);
                jVeiculo.put("marca", veiculo.marca);
                jVeiculo.put("modelo", veiculo.modelo);
                jUsuario.put("veiculo", jVeiculo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jUsuario.toString();
    }

    public void Deserializar(String jsonUsuario){
        try {
            JSONObject jUsuario = new JSONObject(jsonUsuario);

            // Keys are optional and missing ones keep their current values; a wrong type, e.g. a
            // non-numeric id string, throws and stops parsing at that key.
            if (jUsuario.has("id")) id =jUsuario.getInt("id");
            if (jUsuario.has("nome")) nome =jUsuario.getString("nome");
            if (jUsuario.has("email")) email =jUsuario.getString("email");
            if (jUsuario.has("senha")) senha =jUsuario.getString("senha");
            if (jUsuario.has("telefone")) telefone =jUsuario.getString("telefone");

            if(jUsuario.has("posicao")) {
                if(!jUsuario.isNull("posicao")) {
                    JSONObject jPosicao = jUsuario.getJSONObject("posicao");
                    // A posicao that is present and not null needs latitude and longitude;
                    // distancia comes out 0.
                    posicao = new Posicao(jPosicao.getDouble("latitude"), jPosicao.getDouble("longitude"));
                }
            }

            if(jUsuario.has("veiculo")) {
                if(!jUsuario.isNull("veiculo")) {
                    JSONObject jVeiculo = jUsuario.getJSONObject("veiculo");
                    // With the three-argument constructor, endereco and renavam end up null even
                    // if the input has endereco, so SerializarJSONObject output read back here
                    // loses endereco.
                    veiculo = new Car(jVeiculo.getString("placa"), jVeiculo.getString("marca"), jVeiculo.getString("modelo"));
                }
            }

            if(jUsuario.has("retornoWS")) {
                if (!jUsuario.isNull("retornoWS")) {
                    JSONObject jMensagemRetorno = jUsuario.getJSONObject("retornoWS");
                    // Both sucesso and mensagem are required; a failure leaves retornoWS
                    // unchanged.
                    retornoWS = new RetornoWS(jMensagemRetorno.getBoolean("sucesso"), jMensagemRetorno.getString("mensagem"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

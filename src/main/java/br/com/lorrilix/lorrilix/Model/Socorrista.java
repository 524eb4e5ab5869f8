/*
 * Rescuer record holding contact data, a nested Posicao and a Car, with JSON conversion of
 * everything but the vehicle. It extends Posicao, yet its serializar overrides the inherited one,
 * so the position written and read is the posicao field, not the inherited coordinates.
 */
package br.com.lorrilix.lorrilix.Model;

import br.com.lorrilix.lorrilix.Model.Usuario.Car;

import org.json.JSONException;
import org.json.JSONObject;

public class Socorrista extends Posicao {
    public int id;
    public String nome;
    public String email;
    public String telefone;

    public Posicao posicao;
    public Car veiculo;


    public Socorrista() {
        // posicao is created up front because deserializar writes into it without a null check.
        this.posicao = new Posicao();
        this.veiculo = new Car();
    }

    public String serializar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Zero or negative id and null or empty strings are left out, so a fresh instance
            // serializes to only its posicao.
            if (this.id > 0) jsonObject.put("id", this.id);
            if ((this.nome != null) && (!this.nome.isEmpty())) jsonObject.put("nome", this.nome);
            if ((this.email != null) && (!this.email.isEmpty())) jsonObject.put("email", this.email);
            if ((this.telefone != null) && (!this.telefone.isEmpty()))jsonObject.put("telefone", this.telefone);
            // The posicao text is parsed back so it nests as an object, and it carries distancia.
            if (this.posicao != null) jsonObject.put("posicao", new JSONObject(this.posicao.serializar()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void deserializar(String jSocorrista){
        try {
            JSONObject jObj = new JSONObject(jSocorrista);
            if(jObj.has("id")) this.id = jObj.getInt("id");
            if(jObj.has("nome")) this.nome = jObj.getString("nome");
            if(jObj.has("email")) this.email = jObj.getString("email");
            if(jObj.has("telefone")) this.telefone = jObj.getString("telefone");
            if(jObj.has("posicao")){
                JSONObject jPosicao = jObj.getJSONObject("posicao");
                // Coordinates are copied into the existing posicao, so distancia and any missing
                // coordinate keep their prior values.
                if(jPosicao.has("latitude")) this.posicao.latitude = jPosicao.getDouble("latitude");
                if(jPosicao.has("longitude")) this.posicao.longitude = jPosicao.getDouble("longitude");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

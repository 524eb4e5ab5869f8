/*
 * Base user model with id, contact strings, a Posicao and a Car, both created by the constructor,
 * serialized to JSON text.
 */
package br.com.lorrilix.lorrilix.Model;

import br.com.lorrilix.lorrilix.Model.Usuario.Car;

import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioLorrilix implements IMensagemPadrao {
    public int id;
    public String nome;
    public String email;
    public String telefone;

    public Posicao posicao;
    public Car veiculo;


    public UsuarioLorrilix() {
        this.posicao = new Posicao();
        this.veiculo = new Car();
    }

    @Override
    public String serializar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A zero id and null or empty strings are skipped, as in Socorrista.
            if (this.id > 0) jsonObject.put("id", this.id);
            if ((this.nome != null) && (!this.nome.isEmpty())) jsonObject.put("nome", this.nome);
            if ((this.email != null) && (!this.email.isEmpty())) jsonObject.put("email", this.email);
            if ((this.telefone != null) && (!this.telefone.isEmpty())) jsonObject.put("telefone", this.telefone);
            // posicao is put as its serialized text, so it appears as a quoted, escaped string
            // rather than a nested object; veiculo is not sent.
            if (this.posicao != null) jsonObject.put("posicao", this.posicao.serializar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void deserializar(String jsonUsuario) {

    }
}

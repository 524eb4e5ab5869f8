/*
 * Builds the JSON for a rescuer listing from the inherited user fields and the listaSocorristas
 * list.
 */
package br.com.lorrilix.lorrilix.Model.Usuario;

import br.com.lorrilix.lorrilix.Model.IMensagemPadrao;
import br.com.lorrilix.lorrilix.Model.Socorrista;
import br.com.lorrilix.lorrilix.Model.UsuarioLorrilix;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that lists rescuers. It reuses the user fields from UsuarioLorrilix and adds the rescuer
 * list.
 */
public class SolicitacaoSocorro extends UsuarioLorrilix implements IMensagemPadrao {

    public List<Socorrista> listaSocorristas;

    @Override
    public String serializar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the parent, an empty nome is still sent, email and telefone are left out, and
            // posicao nests as an object.
            if (this.id > 0) jsonObject.put("id", this.id);
            if (this.nome != null) jsonObject.put("nome", this.nome);
            if (this.posicao != null) {
                JSONObject jsonPosicao = new JSONObject(this.posicao.serializar());
                jsonObject.put("posicao", jsonPosicao);
            }
            // A null list omits lista_socorristas and an empty list sends []. Each element must be
            // non-null, and its serializar text is parsed back so the array holds objects.
            if (this.listaSocorristas != null) {
                JSONArray jsonLista = new JSONArray();
                for(int i = 0; i < listaSocorristas.size(); i++){
                    JSONObject jsonSocorrista = new JSONObject(listaSocorristas.get(i).serializar());
                    jsonLista.put(jsonSocorrista);
                }
                jsonObject.put("lista_socorristas", jsonLista);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void deserializar(String jsonSolicitacaoSocorro) {

    }

}

/*
 * Wraps a message in a JSON envelope of two strings: a model key, usually one of the public
 * constants, and campos carrying the payload text. serializar and deserializar convert between the
 * two fields and that envelope, and JSON errors are printed rather than thrown.
 */
package br.com.lorrilix.lorrilix.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class MensagemPadrao implements IMensagemPadrao {

    /**
     * Keys for the model field, sent as plain text; nothing here checks that model is one of them.
     */
    public static String USUARIO_SOLICITA_SOCORRISTAS = "usuario.solicita_socorristas";
    public static String USUARIO_RECEBE_SOCORRISTAS = "usuario.recebe_socorristas";
    public static String USUARIO_SOLICITA_SOCORRO = "usuario.solicita_socorro";

    public static String MODEL_RETORNO_PADRAO = "retorno.padrao";

    public static String MODEL_SOCORRO_SOLICITAR = "socorro.solicitar";
    public static String MODEL_SOCORRO_VERIFICA_SOLICITACAO = "socorro.verifica_solicitacao";
    public static String MODEL_SOCORRO_RESPOSTA_SOLICITACAO = "socorro.resposta_solicitacao";
    public static String MODEL_SOCORRO_CONFIRMA_SOLICITACAO = "socorro.confirma_solicitacao";
    public static String MODEL_SOCORRO_FINALIZA_SOLICITACAO = "socorro.finaliza_solicitacao";

    public static String MODEL_SOCORRO_VERIFICA_ATENDIMENTO = "socorro.verifica_atendimento";

    public static String MODEL_SOCORRO_ATENDER = "socorro.atender";
    public static String MODEL_SOCORRO_CONFIRMA_ATENDIMENTO = "socorro.confirma_atendimento";
    public static String MODEL_SOCORRO_FINALIZA_ATENDIMENTO = "socorro.finaliza_atendimento";



    private String model;
    public  String getModel() {
        return model;
    }
    public  void setModel(String model) {
        this.model = model;
    }

    private String campos;
    public String getCampos() {
        return campos;
    }
    public void setCampos(String campos) {
        this.campos = campos;
    }


    public MensagemPadrao() {
    }
    public MensagemPadrao(String model) {
        this.setModel(model);
    }





    @Override
    public String serializar() {
        JSONObject jsonCampos = new JSONObject();
        try {
            // org.json removes a key when its value is null, so an unset model or campos is
            // absent, e.g. only model set gives {"model":"retorno.padrao"}.
            jsonCampos.put("model", this.getModel());
            // campos is written as a string value, so JSON text in it comes out escaped inside
            // quotes, not as a nested object.
            jsonCampos.put("campos", this.getCampos());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonCampos.toString();
    }

    @Override
    public void deserializar(String jsonMsg){
        try {
            JSONObject jsonObject = new JSONObject(jsonMsg);
            // model is required: if it is missing, getString throws and neither field changes,
            // because campos is read after it.
            this.setModel(jsonObject.getString("model"));
            // A missing campos becomes null.
            this.setCampos(jsonObject.optString("campos", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

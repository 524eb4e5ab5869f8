/*
 * Holds a numeric result code and a message. Util's status checks start with code 0 and an error
 * text, then switch to code 1 and a short label when a check passes.
 */
package br.com.lorrilix.lorrilix.Util;

public class Retorno {

    private int codigoRetorno;
    private String mensagem;

    public Retorno() {
    }

    public Retorno(int codigo, String msg) {
        this.codigoRetorno = codigo;
        this.mensagem = msg;
    }

    public int getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(int codigo) {
        this.codigoRetorno = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

}

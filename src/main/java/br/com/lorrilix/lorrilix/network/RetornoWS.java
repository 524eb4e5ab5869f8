/*
 * Holds a success flag and a message; the no-argument constructor leaves sucesso false and
 * mensagem null.
 */
package br.com.lorrilix.lorrilix.network;

public class RetornoWS {
    public boolean sucesso;
    public String mensagem;

    public RetornoWS(){

    }

    public RetornoWS(boolean sucesso, String mensagem){
        this.sucesso = sucesso;
        this.mensagem = mensagem;
    }
}

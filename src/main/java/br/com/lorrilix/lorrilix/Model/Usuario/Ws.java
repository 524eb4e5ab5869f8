/*
 * Result pair of a success flag and a message, filled by User.Deserializar.
 */
package br.com.lorrilix.lorrilix.Model.Usuario;

public class Ws {
    public boolean sucesso;
    public String mensagem;
    public Ws(){}
    public Ws(boolean sucesso, String mensagem){
        this.sucesso = sucesso;
        this.mensagem = mensagem;
    }
}

/*
 * Contract for models that convert themselves to and from JSON text.
 */
package br.com.lorrilix.lorrilix.Model;

public interface IMensagemPadrao {
    String serializar();
    void deserializar(String jsonMsg);
}

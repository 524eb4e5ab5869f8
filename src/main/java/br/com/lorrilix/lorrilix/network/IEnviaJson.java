/*
 * Callback given to the JSON senders, receiving a type key and JSON string.
 */
package br.com.lorrilix.lorrilix.network;

public interface IEnviaJson {
    void retornoJson(String tipo, String jsonObj);
}

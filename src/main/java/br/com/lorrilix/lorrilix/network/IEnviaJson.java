package br.com.lorrilix.lorrilix.network;

public interface IEnviaJson {
    void retornoJson(String json, String tipo);
}

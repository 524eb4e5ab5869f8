package br.com.lorrilix.lorrilix.AsyncTasks;

// Interface que atraves da assinatura de seu metodo
// permite devolver o resultado de uma requisição assíncrona para a classe interessada.

// (Contrato entre duas ou mais classes)
public interface IRetornoAsync
{
    // assinatura de metodos
    void retornoAsync (String jsonResponse);
}

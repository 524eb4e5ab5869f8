/*
 * Vehicle data as five public strings; each constructor fills a leading run of placa, marca,
 * modelo, endereco, renavam and leaves the rest null. The JSON code for it is in User, Usuario and
 * Solicitacao, which read and set these fields directly.
 */
package br.com.lorrilix.lorrilix.Model.Usuario;

public class Car {
    public String placa;
    public String marca;
    public String modelo;
    public String endereco;
    public String renavam;

    public Car(){}
    public Car(String placa, String marca, String modelo){
        this.placa = placa;
        this.marca = marca;
        this.modelo = modelo;
    }
    public Car(String placa, String marca, String modelo, String endereco){
        this.placa = placa;
        this.marca = marca;
        this.modelo = modelo;
        this.endereco = endereco;
    }
    public Car(String placa, String marca, String modelo, String endereco, String renavam){
        this.placa = placa;
        this.marca = marca;
        this.modelo = modelo;
        this.endereco = endereco;
        this.renavam = renavam;
    }

}

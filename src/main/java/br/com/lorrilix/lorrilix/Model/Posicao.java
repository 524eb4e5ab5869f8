/*
 * Geographic point with an integer distance, convertible to a Maps LatLng and to and from a flat
 * JSON object with latitude, longitude and distancia.
 */
package br.com.lorrilix.lorrilix.Model;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class Posicao {
    public double latitude;
    public double longitude;
    public int distancia;

    public LatLng getLatLong() {
        return  new LatLng(this.latitude, this.longitude);
    }



    public Posicao() {
    }
    public Posicao(double _latitude, double _longitude) {
        this.latitude = _latitude;
        this.longitude = _longitude;
    }
    public Posicao(String _nome, double _latitude, double _longitude, int _distancia) {
        this.latitude = _latitude;
        this.longitude = _longitude;
        this.distancia = _distancia;
    }



    public String serializar() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Non-finite doubles make put throw, and the catch returns the keys written so far,
            // e.g. a NaN longitude yields only latitude.
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("distancia", distancia);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void deserializar(String jsonPosicao){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonPosicao);
            // All three keys are required and read in order, so {"latitude":1,"longitude":2} sets
            // both coordinates, then fails on distancia and keeps its old value.
            this.latitude = jsonObject.getDouble("latitude");
            this.longitude = jsonObject.getDouble("longitude");
            this.distancia = jsonObject.getInt("distancia");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

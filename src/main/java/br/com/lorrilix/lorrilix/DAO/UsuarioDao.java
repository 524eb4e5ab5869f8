/*
 * Writes every field through one SharedPreferences editor and a single commit. The commit saves
 * synchronously, so a screen opened right after this call sees the new values. The id is always
 * written. The position and car keys are written only when those objects are present. Nothing is
 * removed, so values left from an earlier save stay when one of them is missing.
 */
package br.com.lorrilix.lorrilix.DAO;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;

/**
 * Keeps the logged-in user in the "DadosUsuario" preferences: the id that the splash reads, the
 * position as floats and the car that the response screen fills its form with.
 */
public class UsuarioDao {
    private Context context;

    public UsuarioDao(Context context) {
        this.context = context;
    }

    public void cadastrarUsuario(Usuario usuario) {
        SharedPreferences dadosUsuario = context.getSharedPreferences("DadosUsuario", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dadosUsuario.edit();
        editor.putInt("id", usuario.getId());
        if (usuario.posicao != null) {
            // The doubles are narrowed to float, so a value read back is close to the saved one
            // but not equal to it; the tests compare it with a tolerance.
            editor.putFloat("latitude", (float) usuario.posicao.latitude);
            editor.putFloat("longitude", (float) usuario.posicao.longitude);
        }
        if (usuario.veiculo != null) {
            editor.putString("marca", usuario.veiculo.marca);
            editor.putString("modelo", usuario.veiculo.modelo);
            editor.putString("placa", usuario.veiculo.placa);
        }
        editor.commit();
    }
}

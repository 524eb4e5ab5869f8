/*
 * Checks that the app's JSON models read a server reply and write it back out. Each test feeds a
 * hand-built JSON string to a model's deserialize method and asserts on the fields it filled. It
 * then serializes the model and either reads the result into a fresh instance or parses it with
 * JSONObject to check the shape. USUARIO is the shared user payload, and RETORNO is the server's
 * status block spliced into it by string replacement.
 */
package br.com.lorrilix.lorrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.lorrilix.lorrilix.Model.MensagemPadrao;
import br.com.lorrilix.lorrilix.Model.Posicao;
import br.com.lorrilix.lorrilix.Model.Socorrista;
import br.com.lorrilix.lorrilix.Model.Socorro.Solicitacao;
import br.com.lorrilix.lorrilix.Model.Usuario.Car;
import br.com.lorrilix.lorrilix.Model.Usuario.SolicitacaoSocorro;
import br.com.lorrilix.lorrilix.Model.Usuario.User;
import br.com.lorrilix.lorrilix.Model.Usuario.Usuario;
import br.com.lorrilix.lorrilix.Model.UsuarioLorrilix;
import br.com.lorrilix.lorrilix.network.EnviaJsonConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ModelosTest {
    /**
     * USUARIO ends in "}}", which closes the vehicle and then the whole object, and that is the
     * only place the pair occurs. So replace("}}", "}," + RETORNO + "}") adds retornoWS as the
     * last top-level field, giving ..."Rua A"},"retornoWS":{...}}.
     */
    private static final String USUARIO = "{\"id\":5,\"nome\":\"Ana\",\"email\":\"ana@teste.com\",\"telefone\":\"(11)91234-5678\","
            + "\"posicao\":{\"latitude\":-23.5,\"longitude\":-46.6},"
            + "\"veiculo\":{\"placa\":\"ABC-1234\",\"marca\":\"Fiat\",\"modelo\":\"Uno\",\"endereco\":\"Rua A\"}}";
    /**
     * A bare key and value, not an object, so it is valid JSON only once spliced inside an object.
     */
    private static final String RETORNO = "\"retornoWS\":{\"sucesso\":true,\"mensagem\":\"ok\"}";

    @Test
    public void usuarioLeORetornoDoServidorEVoltaAoMesmoJson() throws Exception {
        Usuario usuario = new Usuario();
        usuario.Deserializar(USUARIO.replace("}}", "}," + RETORNO + "}"));
        assertEquals(5, usuario.getId());
        assertEquals(-46.6, usuario.getPosicao().longitude, 0);
        assertEquals("Uno", usuario.getCar().modelo);
        // Usuario's car leaves endereco null even though the payload carries "Rua A", while the
        // nested user of Solicitacao and User keep it.
        assertNull(usuario.getCar().endereco);
        assertTrue(usuario.retornoWS.sucesso);

        Usuario copia = new Usuario();
        // The round trip checks that Serializar writes what Deserializar reads, including the
        // nested vehicle.
        copia.Deserializar(usuario.Serializar());
        assertEquals("ana@teste.com", copia.getEmail());
        assertEquals("ABC-1234", copia.getCar().placa);
    }

    @Test
    public void solicitacaoLeUsuarioCarroERetornoEAninhaOUsuario() throws Exception {
        Solicitacao solicitacao = new Solicitacao();
        // Here the user object is nested under "usuario", and RETORNO is joined at the top level
        // after it rather than spliced into the user.
        solicitacao.deserializar("{\"id\":9,\"status\":2,\"mensagem\":\"oi\",\"usuario\":" + USUARIO + "," + RETORNO + "}");
        assertEquals(9, solicitacao.id);
        // The status 2 in the payload must be read as this constant.
        assertEquals(Solicitacao.STATUS_CONFIRMADA_SOCORRISTA, solicitacao.getStatus());
        assertEquals("Ana", solicitacao.usuario.getNome());
        assertEquals(-23.5, solicitacao.usuario.posicao.latitude, 0);
        assertEquals("Rua A", solicitacao.usuario.veiculo.endereco);
        assertEquals("ok", solicitacao.retornoWS.mensagem);

        // Serializing nests the user again as an object that keeps its id.
        JSONObject json = new JSONObject(solicitacao.serializar());
        assertEquals(5, json.getJSONObject("usuario").getInt("id"));
        // A fresh Solicitacao writes no status key at all, so an unset status is left out rather
        // than written as a default.
        assertFalse(new JSONObject(new Solicitacao().serializar()).has("status"));
    }

    @Test
    public void userEWsVoltamAoMesmoJsonSemOId() {
        User user = new User();
        user.Deserializar(USUARIO.replace("}}", "}," + RETORNO + "}"));
        assertEquals(5, user.id);
        assertEquals("Rua A", user.veiculo.endereco);
        assertTrue(user.retornoWS.sucesso);
        User copia = new User();
        copia.Deserializar(user.Serializar());
        // User's Serializar leaves the id out, so the copy keeps the int default 0, while position
        // and vehicle survive the trip.
        assertEquals(0, copia.id);
        assertEquals(-23.5, copia.posicao.latitude, 0);
        assertEquals("Fiat", copia.veiculo.marca);

        User semEndereco = new User();
        // The vehicle's endereco pair is cut before the splice, checking that a vehicle without it
        // still parses and that retornoWS is still read.
        semEndereco.Deserializar(USUARIO.replace(",\"endereco\":\"Rua A\"", "").replace("}}", "}," + RETORNO + "}"));
        assertEquals("Uno", semEndereco.veiculo.modelo);
        assertTrue(semEndereco.retornoWS.sucesso);
    }

    @Test
    public void cadaTipoDeRequisicaoTemSuaUrl() {
        // Only TIPO_REMOVER is checked against its URL.
        assertEquals(EnviaJsonConfig.URL_REMOVER, EnviaJsonConfig.getUrl(EnviaJsonConfig.TIPO_REMOVER));
    }

    @Test
    public void socorristaPosicaoEMensagemVoltamAoMesmoJson() throws Exception {
        Socorrista socorrista = new Socorrista();
        socorrista.deserializar("{\"id\":3,\"nome\":\"Guincho\",\"posicao\":{\"latitude\":1.5,\"longitude\":2.5}}");
        assertEquals(2.5, socorrista.posicao.longitude, 0);
        assertEquals("Guincho", new JSONObject(socorrista.serializar()).getString("nome"));

        Posicao posicao = new Posicao();
        // The round trip must keep distancia (300) and the coordinates that getLatLong returns.
        posicao.deserializar(new Posicao("Casa", 1, 2, 300).serializar());
        assertEquals(300, posicao.distancia);
        assertEquals(2, posicao.getLatLong().longitude, 0);

        MensagemPadrao mensagem = new MensagemPadrao();
        // The anonymous subclass calls setCampos("{}") before serializing, so both the model name
        // and the fields go through the round trip.
        mensagem.deserializar(new MensagemPadrao(MensagemPadrao.MODEL_SOCORRO_SOLICITAR) {{ setCampos("{}"); }}.serializar());
        assertEquals("socorro.solicitar", mensagem.getModel());
        assertEquals("{}", mensagem.getCampos());
    }

    @Test
    public void usuarioLorrilixLevaAPosicaoComoTextoESolicitacaoSocorroComoLista() throws Exception {
        UsuarioLorrilix usuario = new UsuarioLorrilix();
        usuario.id = 4;
        usuario.posicao = new Posicao(1, 2);
        usuario.veiculo = new Car("ABC-1234", "Fiat", "Uno");
        // UsuarioLorrilix writes posicao as a string, not as a nested object.
        assertTrue(new JSONObject(usuario.serializar()).get("posicao") instanceof String);

        SolicitacaoSocorro lista = new SolicitacaoSocorro();
        lista.listaSocorristas = Collections.singletonList(new Socorrista());
        JSONObject json = new JSONObject(lista.serializar());
        assertEquals(1, json.getJSONArray("lista_socorristas").length());
        // posicao is set nowhere in this test, yet it comes out as a nested object, unlike
        // UsuarioLorrilix's string.
        assertTrue(json.get("posicao") instanceof JSONObject);
    }
}

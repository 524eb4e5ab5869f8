/*
 * Maps request-type keys to web service endpoint URLs. Each TIPO_ string pairs with a URL_ string
 * built from SERVER plus a fixed path. getUrl compares a key case-insensitively against the TIPO_
 * values in turn and returns the paired URL.
 */
package br.com.lorrilix.lorrilix.network;

public class EnviaJsonConfig {
    /**
     * The base address is read from the lorrilix.server system property when the class is
     * initialized, with a built-in default when the property is absent. The property must be set
     * before first use of this class to take effect. The URL_ fields are concatenated during the
     * same static initialization, so reassigning SERVER later leaves them unchanged.
     */
    public static String SERVER = System.getProperty("lorrilix.server", "http://www.service-host.example/service");
    public String tipo;
    public static String TIPO_CADASTRO_USUARIO = "cadastro.usuario";
    public static String URL_CADASTRO_USUARIO = SERVER + "/RestService.svc/Cadastro/Usuario";
    public static String TIPO_LOGIN_USUARIO = "login.usuario";
    public static String URL_LOGIN_USUARIO = SERVER + "/RestService.svc/Login/Usuario";
    public static String TIPO_CADASTRO_SOCORRISTA = "cadastro.socorrista";
    public static String URL_CADASTRO_SOCORRISTA = SERVER + "/RestService.svc/Cadastro/Socorrista";
    public static String TIPO_LOGIN_SOCORRISTA = "login.socorrista";
    public static String URL_LOGIN_SOCORRISTA = SERVER + "/RestService.svc/Login/Socorrista";
    public static String TIPO_MAPA_LISTA_SOCORRISTAS = "mapa.lista.socorristas";
    public static String URL_MAPA_LISTA_SOCORRISTAS = SERVER + "/RestService.svc/Mapa/ListaSocorristas";
    public static String TIPO_SOCORRO_USUARIO_SOLICITA = "socorro.usuario.solicita";
    public static String URL_SOCORRO_USUARIO_SOLICITA = SERVER + "/RestService.svc/Socorro/Usuario/Solicita";
    public static String TIPO_REMOVER = "remover";
    public static String URL_REMOVER = SERVER + "/RestService.svc/Remover";
    public static String TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA = "socorro.usuario.verifica_solicitacao_confirmada";
    public static String URL_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA = SERVER + "/RestService.svc/Socorro/Usuario/VerificaSolicitacaoConfirmada";
    public static String TIPO_SOCORRO_USUARIO_CONFIRMA = "socorro.usuario.confirma";
    public static String URL_SOCORRO_USUARIO_CONFIRMA = SERVER + "/RestService.svc/Socorro/Usuario/Confirma";
    public static String TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA = "socorro.usuario.verifica_solicitacao_atendida";
    public static String URL_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA = SERVER + "/RestService.svc/Socorro/Usuario/VerificaSolicitacaoAtendida";
    public static String TIPO_SOCORRO_USUARIO_CANCELA = "socorro.usuario.cancela";
    public static String URL_SOCORRO_USUARIO_CANCELA = SERVER + "/RestService.svc/Socorro/Usuario/Cancela";
    public static String TIPO_SOCORRO_USUARIO_FINALIZA = "socorro.usuario.finaliza";
    public static String URL_SOCORRO_USUARIO_FINALIZA = SERVER + "/RestService.svc/Socorro/Usuario/Finaliza";

    public static String getUrl(String tipo){
        // The empty string is returned when no key matches, so an unknown tipo gives no exception
        // and the caller must check for an empty result.
        String retorno = "";

        // A null tipo throws NullPointerException here, because equalsIgnoreCase is called on the
        // argument. Case is ignored, so "LOGIN.USUARIO" yields URL_LOGIN_USUARIO.
        if(tipo.equalsIgnoreCase(TIPO_CADASTRO_USUARIO)){
            retorno = URL_CADASTRO_USUARIO;
        }else if(tipo.equalsIgnoreCase(TIPO_LOGIN_USUARIO)){
            retorno = URL_LOGIN_USUARIO;
        }else if(tipo.equalsIgnoreCase(TIPO_CADASTRO_SOCORRISTA)){
            retorno = URL_CADASTRO_SOCORRISTA;
        }else if(tipo.equalsIgnoreCase(TIPO_LOGIN_SOCORRISTA)){
            retorno = URL_LOGIN_SOCORRISTA;
        }else if(tipo.equalsIgnoreCase(TIPO_MAPA_LISTA_SOCORRISTAS)) {
            retorno = URL_MAPA_LISTA_SOCORRISTAS;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_SOLICITA)) {
            retorno = URL_SOCORRO_USUARIO_SOLICITA;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA)) {
            retorno = URL_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_CONFIRMADA;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_CONFIRMA)){
            retorno = URL_SOCORRO_USUARIO_CONFIRMA;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA)) {
            retorno = URL_SOCORRO_USUARIO_VERIFICA_SOLICITACAO_ATENDIDA;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_CANCELA)){
            retorno = URL_SOCORRO_USUARIO_CANCELA;
        }else if(tipo.equalsIgnoreCase(TIPO_SOCORRO_USUARIO_FINALIZA)){
            retorno = URL_SOCORRO_USUARIO_FINALIZA;
        }else if(tipo.equalsIgnoreCase(TIPO_REMOVER)){
            retorno = URL_REMOVER;
        }

        return retorno;
    }
}

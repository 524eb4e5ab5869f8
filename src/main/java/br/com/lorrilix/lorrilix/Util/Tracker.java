package br.com.lorrilix.lorrilix.Util;

/**
 * Kept by CadastroActivity as a field; the position comes from the Google API client instead, so
 * no member of it is called and it holds none.
 */
public class Tracker {
}

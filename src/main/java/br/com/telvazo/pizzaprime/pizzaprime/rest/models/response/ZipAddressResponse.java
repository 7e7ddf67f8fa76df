package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * The ZIP-code lookup answer; field names are the lookup service's own keys.
 */
public class ZipAddressResponse {
    String logradouro;
    String bairro;
    String localidade;
    String uf;

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getUf() {
        return uf;
    }
}

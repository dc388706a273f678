/*
 * Holds login response data as Strings: company, group, price-table and user ids, an integration
 * key and a logged-in flag. It is mapped with the Jackson 1 (org.codehaus) annotations.
 */
package br.com.melrilin.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown = true makes Jackson skip JSON properties that have no matching setter instead of
 * failing, so extra fields in the payload do not break deserialization. Known properties bind by
 * the setter-derived names, such as id_empresa.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginPojo {
    
    private String id_empresa;
    private String id_grupo;
    private String id_tabela_preco;
    private String id_usuario;
    private String chave_integracao;
    /**
     * The logged-in state is a String rather than a boolean, so callers compare text values.
     */
    private String logado;

    public String getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(String id_empresa) {
        this.id_empresa = id_empresa;
    }

    public String getId_grupo() {
        return id_grupo;
    }

    public void setId_grupo(String id_grupo) {
        this.id_grupo = id_grupo;
    }

    public String getId_tabela_preco() {
        return id_tabela_preco;
    }

    public void setId_tabela_preco(String id_tabela_preco) {
        this.id_tabela_preco = id_tabela_preco;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getChave_integracao() {
        return chave_integracao;
    }

    public void setChave_integracao(String chave_integracao) {
        this.chave_integracao = chave_integracao;
    }

    public String getLogado() {
        return logado;
    }

    public void setLogado(String logado) {
        this.logado = logado;
    }
    
}

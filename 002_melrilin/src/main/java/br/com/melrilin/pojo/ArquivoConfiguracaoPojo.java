/*
 * Contents of mysePrint.config, saved as JSON by HandlerArquivoConfiguracao: login and password
 * (kept reversed, as the handler writes them), the server address and the debug flag.
 */
package br.com.melrilin.pojo;

public class ArquivoConfiguracaoPojo {

    private String login;
    private String senha;
    private String serverLink;
    private boolean inDebug = false;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getServerLink() {
        return serverLink;
    }

    public void setServerLink(String serverLink) {
        this.serverLink = serverLink;
    }

    public boolean isInDebug() {
        return inDebug;
    }

    public void setInDebug(boolean inDebug) {
        this.inDebug = inDebug;
    }
}

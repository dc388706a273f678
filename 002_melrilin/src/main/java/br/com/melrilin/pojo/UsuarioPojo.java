/*
 * Holds the session user's data: company, user, group and price-table ids, login credentials, the
 * current order id, a printer port, the environment, an integration key and a debug flag. The
 * server address is static and shared by every instance.
 */
package br.com.melrilin.pojo;

public class UsuarioPojo {

    /**
     * IDEmpresa is an int and reads 0 when unset, unlike the other ids, which are Strings and read
     * null.
     */
    private int IDEmpresa;
    private String IDUsuario;
    private String IDGrupo;
    private String NMEmpresa;
    private String LoginUsuario;
    private String SenhaUsuario;
    /**
     * Static, so setServidor called on any instance changes what getServidor and getURLServidor
     * return everywhere, including for static callers that hold no instance. -Dmyse.servidor points
     * it at another server.
     */
    private static String servidor = System.getProperty("myse.servidor", "http://app.example/app/");
    /**
     * id_pedido starts as "" rather than null, and porta starts as "LPT1", so both are usable
     * before any setter runs.
     */
    private String id_pedido = "";
    private String porta = "LPT1";
    private String IDTabelaPreco;
    private String ambiente;
    private String chaveIntegracao;
    private boolean inDebug = false;

    public String getLoginUsuario() {
        return LoginUsuario;
    }

    /**
     * Declares throws Exception although the body only assigns, so every caller must handle a
     * checked exception this code does not raise.
     */
    public void setLoginUsuario(String LoginUsuario) throws Exception {
        this.LoginUsuario = LoginUsuario;
    }

    public static String getURLServidor() {
        return servidor;
    }

    public String getServidor() {
        return servidor;
    }

    /**
     * An instance method that writes the static field, so it affects all instances, not just this
     * one.
     */
    public void setServidor(String servidor) {
        UsuarioPojo.servidor = servidor;
    }

    public String getSenhaUsuario() {
        return SenhaUsuario;
    }

    public void setSenhaUsuario(String SenhaUsuario) {
        this.SenhaUsuario = SenhaUsuario;
    }

    public int getIDEmpresa() {
        return IDEmpresa;
    }

    public void setIDEmpresa(int IDEmpresa) {
        this.IDEmpresa = IDEmpresa;
    }

    public String getNMEmpresa() {
        return NMEmpresa;
    }

    public void setNMEmpresa(String NMEmpresa) {
        this.NMEmpresa = NMEmpresa;
    }

    public String getId_pedido() {
        return id_pedido;
    }

    public void setId_pedido(String id_pedido) {
        this.id_pedido = id_pedido;
    }

    public String getPorta() {
        return porta;
    }

    public void setPorta(String porta) {
        this.porta = porta;
    }

    public String getIDUsuario() {
        return IDUsuario;
    }

    public void setIDUsuario(String IDUsuario) {
        this.IDUsuario = IDUsuario;
    }

    public String getIDGrupo() {
        return IDGrupo;
    }

    public void setIDGrupo(String IDGrupo) {
        this.IDGrupo = IDGrupo;
    }

    public String getIDTabelaPreco() {
        return IDTabelaPreco;
    }

    public void setIDTabelaPreco(String IDTabelaPreco) {
        this.IDTabelaPreco = IDTabelaPreco;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }

    public String getChaveIntegracao() {
        return chaveIntegracao;
    }

    public void setChaveIntegracao(String chaveIntegracao) {
        this.chaveIntegracao = chaveIntegracao;
    }

    public boolean isInDebug() {
        return inDebug;
    }

    public void setInDebug(boolean inDebug) {
        this.inDebug = inDebug;
    }
    
}

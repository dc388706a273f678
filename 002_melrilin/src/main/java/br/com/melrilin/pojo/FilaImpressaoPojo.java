/*
 * One entry of a print queue: the item or closing printed, the printer name, the order id, an
 * in-printing flag and an item type. emImpressao and tipo are String flags that both start as "N";
 * other values come only from the setters.
 */
package br.com.melrilin.pojo;

public class FilaImpressaoPojo {

    //Pedido ou fechamento impresso
    private String IDCupomFiscalItem;
    private String NMImpressora;
    
    //Pedido
    private String IDCupomFiscal;
    private String emImpressao = "N";
    
    //Tipo do item impresso
    private String tipo = "N";
    

    public String getIDCupomFiscalItem() {
        return IDCupomFiscalItem;
    }

    public void setIDCupomFiscalItem(String IDCupomFiscalItem) {
        this.IDCupomFiscalItem = IDCupomFiscalItem;
    }

    public String getNMImpressora() {
        return NMImpressora;
    }

    public void setNMImpressora(String NMImpressora) {
        this.NMImpressora = NMImpressora;
    }

    public String getIDCupomFiscal() {
        return IDCupomFiscal;
    }

    public void setIDCupomFiscal(String IDCupomFiscal) {
        this.IDCupomFiscal = IDCupomFiscal;
    }

    public String getEmImpressao() {
        return emImpressao;
    }

    public void setEmImpressao(String emImpressao) {
        this.emImpressao = emImpressao;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

}

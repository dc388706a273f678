/*
 * Holds one order header together with its item lines: identifiers, order date, seller, customer,
 * delivery and table details, the printer to use, a font size and an ordering number. Every field
 * is stored as given, with no validation. Status fields such as st_cartao, st_emitido, st_delivery
 * and st_registro are free strings whose values are decided by the callers that fill them.
 */
package br.com.melrilin.pojo;

import java.util.List;

public class CupomFiscalPojo {

    private String id_cupom_fiscal;
    private String link;
    private String data_pedido;
    private String nm_vendedor;
    private String st_cartao;
    private String st_emitido;
    private String nm_consumidor;
    private String st_delivery;
    private String ds_identificacao_viagem;
    private String nm_mesa;
    private String local;
    private String nm_impressora;//nm_impressora Impressora de uso no pedido
    private String st_registro;
    /**
     * ordem is an int, so it reads 0 when never set, unlike the String fields, which stay null.
     */
    private int ordem;
    /**
     * Starts false. Its getter is named isIsTicketItens because of the field name, so bean-style
     * tools that derive property names from accessors see the property as isTicketItens.
     */
    private boolean isTicketItens = false;
    
    /**
     * Font size is kept as a String and is null until set; any numeric use needs parsing by the
     * caller.
     */
    private String tamanho_fonte;
    
    /**
     * Null until setItens is called, so callers must check before iterating.
     */
    private List<CupomFiscalItemPojo> itens;

    public String getId_cupom_fiscal() {
        return id_cupom_fiscal;
    }

    public void setId_cupom_fiscal(String id_cupom_fiscal) {
        this.id_cupom_fiscal = id_cupom_fiscal;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getData_pedido() {
        return data_pedido;
    }

    public void setData_pedido(String data_pedido) {
        this.data_pedido = data_pedido;
    }

    public String getNm_vendedor() {
        return nm_vendedor;
    }

    public void setNm_vendedor(String nm_vendedor) {
        this.nm_vendedor = nm_vendedor;
    }

    public String getSt_cartao() {
        return st_cartao;
    }

    public void setSt_cartao(String st_cartao) {
        this.st_cartao = st_cartao;
    }

    public String getSt_emitido() {
        return st_emitido;
    }

    public void setSt_emitido(String st_emitido) {
        this.st_emitido = st_emitido;
    }

    public String getNm_consumidor() {
        return nm_consumidor;
    }

    public void setNm_consumidor(String nm_consumidor) {
        this.nm_consumidor = nm_consumidor;
    }

    public String getSt_delivery() {
        return st_delivery;
    }

    public void setSt_delivery(String st_delivery) {
        this.st_delivery = st_delivery;
    }

    public String getDs_identificacao_viagem() {
        return ds_identificacao_viagem;
    }

    public void setDs_identificacao_viagem(String ds_identificacao_viagem) {
        this.ds_identificacao_viagem = ds_identificacao_viagem;
    }

    public String getNm_mesa() {
        return nm_mesa;
    }

    public void setNm_mesa(String nm_mesa) {
        this.nm_mesa = nm_mesa;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public List<CupomFiscalItemPojo> getItens() {
        return itens;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * order.
     */
    public void setItens(List<CupomFiscalItemPojo> itens) {
        this.itens = itens;
    }

    public String getNm_impressora() {
        return nm_impressora;
    }

    public void setNm_impressora(String nm_impressora) {
        this.nm_impressora = nm_impressora;
    }

    public String getSt_registro() {
        return st_registro;
    }

    public void setSt_registro(String st_registro) {
        this.st_registro = st_registro;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public boolean isIsTicketItens() {
        return isTicketItens;
    }

    public void setIsTicketItens(boolean isTicketItens) {
        this.isTicketItens = isTicketItens;
    }

    public String getTamanho_fonte() {
        return tamanho_fonte;
    }

    public void setTamanho_fonte(String tamanho_fonte) {
        this.tamanho_fonte = tamanho_fonte;
    }

}

/*
 * Carries one order line as strings: its id, the quantity sold, the product name and a free-text
 * note. The quantity stays text with no numeric check, so any parsing is left to whoever reads it.
 */
package br.com.melrilin.pojo;

public class CupomFiscalItemPojo {

    private String id_cupom_fiscal_item;
    private String qtd_venda;
    private String nm_produto;
    private String ds_observacao;
    
    public String getId_cupom_fiscal_item() {
        return id_cupom_fiscal_item;
    }

    public void setId_cupom_fiscal_item(String id_cupom_fiscal_item) {
        this.id_cupom_fiscal_item = id_cupom_fiscal_item;
    }

    public String getQtd_venda() {
        return qtd_venda;
    }

    public void setQtd_venda(String qtd_venda) {
        this.qtd_venda = qtd_venda;
    }

    public String getNm_produto() {
        return nm_produto;
    }

    public void setNm_produto(String nm_produto) {
        this.nm_produto = nm_produto;
    }

    public String getDs_observacao() {
        return ds_observacao;
    }

    public void setDs_observacao(String ds_observacao) {
        this.ds_observacao = ds_observacao;
    }
}

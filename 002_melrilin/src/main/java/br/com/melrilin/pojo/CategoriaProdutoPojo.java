/*
 * Holds one product category as text fields, including the printer it is tied to, and renders it
 * for display with a marker when that printer is not the one currently being edited.
 */
package br.com.melrilin.pojo;

public class CategoriaProdutoPojo {
    private String IDCategoriaProduto;
    private String NMCategoriaProduto;
    private String DSCategoriaProduto;
    private String IDImpressora;
    
    //Impressora em edição; categorias ligadas a outra impressora são marcadas no toString
    public String IDImpressoraEdicao = "";

    @Override
    public String toString(){
        // A category is marked only when IDImpressora is non-null, non-empty, not "0" and differs
        // from IDImpressoraEdicao. For example, IDImpressora "3" with IDImpressoraEdicao "5" shows
        // "Name ***", while "0" or "5" shows just the name. Because IDImpressoraEdicao starts as
        // "", any real id is marked until it is set.
        return (IDImpressora != null && !IDImpressora.isEmpty() && !IDImpressora.equals("0") && !IDImpressora.equals(IDImpressoraEdicao))
                ? NMCategoriaProduto + " ***"
                : NMCategoriaProduto;
    }

    public String getIDCategoriaProduto() {
        return IDCategoriaProduto;
    }

    public void setIDCategoriaProduto(String IDCategoriaProduto) {
        this.IDCategoriaProduto = IDCategoriaProduto;
    }

    public String getNMCategoriaProduto() {
        return NMCategoriaProduto;
    }

    public void setNMCategoriaProduto(String NMCategoriaProduto) {
        this.NMCategoriaProduto = NMCategoriaProduto;
    }

    public String getDSCategoriaProduto() {
        return DSCategoriaProduto;
    }

    public void setDSCategoriaProduto(String DSCategoriaProduto) {
        this.DSCategoriaProduto = DSCategoriaProduto;
    }

    public String getIDImpressora() {
        return IDImpressora;
    }

    public void setIDImpressora(String IDImpressora) {
        this.IDImpressora = IDImpressora;
    }
}

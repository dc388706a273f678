/*
 * Carries one print job: its id, the text to print, a PDF flag and the preferred printer name.
 * Every field is a String that stays null until set, including STPDF, so readers must handle null
 * as well as the flag values the caller uses.
 */
package br.com.melrilin.pojo;

public class ImpressaoPojo {
    
    private String IDImpressao;
    private String texto;
    private String STPDF;
    private String NMImpressoraPreferencial;

    public String getIDImpressao() {
        return IDImpressao;
    }

    public void setIDImpressao(String IDImpressao) {
        this.IDImpressao = IDImpressao;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getSTPDF() {
        return STPDF;
    }

    public void setSTPDF(String STPDF) {
        this.STPDF = STPDF;
    }

    public String getNMImpressoraPreferencial() {
        return NMImpressoraPreferencial;
    }

    public void setNMImpressoraPreferencial(String NMImpressoraPreferencial) {
        this.NMImpressoraPreferencial = NMImpressoraPreferencial;
    }
    
}

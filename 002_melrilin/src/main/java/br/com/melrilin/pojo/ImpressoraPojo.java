/*
 * Describes a printer registered for a company: name, description, flags for closing and NFCe
 * printing, and the product categories assigned to it. DSImpressora starts as "" and both flags as
 * "N". toString formats the printer for display and clone gives a shallow copy.
 */
package br.com.melrilin.pojo;

import java.util.ArrayList;

public class ImpressoraPojo implements Cloneable {

    private String IDImpressora;
    private String IDEmpresa;
    private String NMImpressora;
    private String DSImpressora = "";
    private String STImpressoraFechamento = "N";
    private String STImpressoraNFCe = "N";

    /**
     * Null until setList_categoriaProdutoPojo is called; the setter stores the caller's list, not
     * a copy.
     */
    private ArrayList<CategoriaProdutoPojo> list_categoriaProdutoPojo;

    public String getIDImpressora() {
        return IDImpressora;
    }

    public void setIDImpressora(String IDImpressora) {
        this.IDImpressora = IDImpressora;
    }

    public String getIDEmpresa() {
        return IDEmpresa;
    }

    public void setIDEmpresa(String IDEmpresa) {
        this.IDEmpresa = IDEmpresa;
    }

    public String getNMImpressora() {
        return NMImpressora;
    }

    public void setNMImpressora(String NMImpressora) {
        this.NMImpressora = NMImpressora;
    }

    public String getDSImpressora() {
        return DSImpressora;
    }

    public void setDSImpressora(String DSImpressora) {
        this.DSImpressora = DSImpressora;
    }

    public ArrayList<CategoriaProdutoPojo> getList_categoriaProdutoPojo() {
        return list_categoriaProdutoPojo;
    }

    public void setList_categoriaProdutoPojo(ArrayList<CategoriaProdutoPojo> list_categoriaProdutoPojo) {
        this.list_categoriaProdutoPojo = list_categoriaProdutoPojo;
    }

    public String getSTImpressoraFechamento() {
        return STImpressoraFechamento;
    }

    public void setSTImpressoraFechamento(String STImpressoraFechamento) {
        this.STImpressoraFechamento = STImpressoraFechamento;
    }

    public String getSTImpressoraNFCe() {
        return STImpressoraNFCe;
    }

    public void setSTImpressoraNFCe(String STImpressoraNFCe) {
        this.STImpressoraNFCe = STImpressoraNFCe;
    }

    @Override
    public String toString() {
        // With a non-empty IDImpressora the result is "name (description)", e.g. "Cozinha
        // (fundos)". Since DSImpressora defaults to "", an unset description prints as "Cozinha
        // ()". Without an id, only the name is shown.
        if (IDImpressora != null && !IDImpressora.isEmpty()) {
            return NMImpressora + " (" + DSImpressora + ")";
        } else {
            return NMImpressora;
        }
    }

    @Override
    public ImpressoraPojo clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy shares the same category ArrayList, and
        // adding or removing categories through one affects the other. The class implements
        // Cloneable, so the declared CloneNotSupportedException is not raised here.
        return (ImpressoraPojo) super.clone();
    }

}

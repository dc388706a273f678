/*
 * Records print failures for one print reference and document type, keeping a list of occurrences,
 * each with its origin, message and the time it was created. The four-argument constructor creates
 * the list and adds the first occurrence. The no-argument constructor leaves the list null until
 * novaListaOcorrenciaFalhaImpressaoPojo or the setter supplies one.
 */
package br.com.melrilin.pojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FalhaImpressaoPojo {
    
    private String refImpressao;
    private String tpDocImpressao;
    private List<OcorrenciaFalhaImpressaoPojo> ocorrenciaFalhaImpressaoPojo;
    
    public FalhaImpressaoPojo(){}
    
    /**
     * The parameters arrive as msgFalha then dsOrigem, but the occurrence constructor takes
     * dsOrigem first, so the two are swapped when passed on.
     */
    public FalhaImpressaoPojo(String refImpressao, String tpDocImpressao, String msgFalha, String dsOrigem){
        this.refImpressao = refImpressao;
        this.tpDocImpressao = tpDocImpressao;

        novaListaOcorrenciaFalhaImpressaoPojo();
        ocorrenciaFalhaImpressaoPojo.add(new OcorrenciaFalhaImpressaoPojo(dsOrigem, msgFalha));
    }

    public String getRefImpressao() {
        return refImpressao;
    }

    public void setRefImpressao(String refImpressao) {
        this.refImpressao = refImpressao;
    }

    public String getTpDocImpressao() {
        return tpDocImpressao;
    }

    public void setTpDocImpressao(String tpDocImpressao) {
        this.tpDocImpressao = tpDocImpressao;
    }

    public List<OcorrenciaFalhaImpressaoPojo> getOcorrenciaFalhaImpressaoPojo() {
        return ocorrenciaFalhaImpressaoPojo;
    }

    public void setOcorrenciaFalhaImpressaoPojo(List<OcorrenciaFalhaImpressaoPojo> ocorrenciaFalhaImpressaoPojo) {
        this.ocorrenciaFalhaImpressaoPojo = ocorrenciaFalhaImpressaoPojo;
    }
    
    /**
     * Creates a list with capacity 2 when none exists, otherwise empties the existing one in
     * place. After setOcorrenciaFalhaImpressaoPojo, calling this also clears the list the caller
     * handed in.
     */
    public void novaListaOcorrenciaFalhaImpressaoPojo(){
        if (ocorrenciaFalhaImpressaoPojo == null)
            ocorrenciaFalhaImpressaoPojo = new ArrayList<OcorrenciaFalhaImpressaoPojo>(2);
        else
            ocorrenciaFalhaImpressaoPojo.clear();
    }

    public static class OcorrenciaFalhaImpressaoPojo {

        private String dsOrigem;
        private String msgFalha;
        private Date dtFalha;
        
        public OcorrenciaFalhaImpressaoPojo(String dsOrigem, String msgFalha){
            this.dsOrigem = dsOrigem;
            this.msgFalha = msgFalha;
            // Each occurrence is stamped with the time it was constructed; setDtFalha can
            // overwrite that stamp.
            dtFalha = new Date();
        }

        public String getDsOrigem() {
            return dsOrigem;
        }

        public void setDsOrigem(String dsOrigem) {
            this.dsOrigem = dsOrigem;
        }

        public String getMsgFalha() {
            return msgFalha;
        }

        public void setMsgFalha(String msgFalha) {
            this.msgFalha = msgFalha;
        }

        public Date getDtFalha() {
            return dtFalha;
        }

        public void setDtFalha(Date dataFalha) {
            this.dtFalha = dataFalha;
        }

    }
    
}

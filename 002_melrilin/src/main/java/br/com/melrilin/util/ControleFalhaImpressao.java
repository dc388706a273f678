/*
 * Tracks print failures per print reference and decides which references are blocked for a while.
 * addFalha records occurrences in falhaImpressaoMap. getListImpressoesBarradas, when called, moves
 * a reference into impressaoBarradaMap once it has qtdLimiteOcorrencia occurrences. It releases
 * the reference after tempoMinEspera minutes and calls novaListaOcorrenciaFalhaImpressaoPojo on
 * its record. The block clock starts when a call first sees the threshold, not when the failure
 * happened.
 */
package br.com.melrilin.util;

import br.com.melrilin.pojo.FalhaImpressaoPojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ControleFalhaImpressao {
  
    private Map<String, FalhaImpressaoPojo> falhaImpressaoMap;
    private Map<String, Date> impressaoBarradaMap;
    
    /**
     * A reference is blocked once its occurrence list holds at least this many entries.
     */
    private int qtdLimiteOcorrencia = 2;
    
    private int tempoMinEspera = 1; // Minutos
    
    
    /**
     * True by default. While true, each step is echoed to standard output and exceptions caught in
     * getListImpressoesBarradas are printed.
     */
    private boolean inDebug = true;
  
    public ControleFalhaImpressao() {
        this.falhaImpressaoMap = new HashMap<>();
        this.impressaoBarradaMap = new HashMap<>();
    }

    public void setInDebug(boolean inDebug) {
        this.inDebug = inDebug;
    }

    public void addFalha( final String refImpressao,
                          final String tpDocImpressao,
                          final String msgFalha,
                          final String dsOrigem ) {

        if (inDebug) {
            System.out.println("FALHA{" + refImpressao + ","
                             + tpDocImpressao + ","
                             + msgFalha + ","
                             + dsOrigem + "}");
        }

        try {
            // A repeat failure for the same reference appends an occurrence to the existing
            // record, so the type passed on later calls is ignored.
            if (falhaImpressaoMap.containsKey(refImpressao)) {
                falhaImpressaoMap.get(refImpressao)
                                 .getOcorrenciaFalhaImpressaoPojo()
                                 .add( new FalhaImpressaoPojo.OcorrenciaFalhaImpressaoPojo( dsOrigem,
                                                                                            msgFalha ) );
            } else {
                falhaImpressaoMap.put( refImpressao, new FalhaImpressaoPojo( refImpressao,
                                                                             tpDocImpressao,
                                                                             msgFalha,
                                                                             dsOrigem ) );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
  
    public void removeFalha(final String refImpressao) {
        if (inDebug) {
            System.out.println("REMOVE FALHA{" + refImpressao + "}");
        }
        try {
          falhaImpressaoMap.remove(refImpressao);
        } catch(Exception e) {
            
        }
    }
  
    public List<String> getListImpressoesBarradas() {

        try {

            // The cutoff is now minus tempoMinEspera minutes. With 1 minute, a call at 10:01:05
            // gives a cutoff of 10:00:05, so a reference blocked at 10:00:00 is released and one
            // blocked at 10:00:30 stays blocked.
            final Date marcaTempoEspera = new Date();
            Calendar calendarTempoMinEspera = Calendar.getInstance();
            calendarTempoMinEspera.setTime(marcaTempoEspera);

            calendarTempoMinEspera.add(Calendar.MINUTE, -1*tempoMinEspera);

            final Calendar calendarImpressaoBarrada = Calendar.getInstance();

            for ( Map.Entry<String, FalhaImpressaoPojo> entry : falhaImpressaoMap.entrySet() ) {

                if (inDebug) {
                    System.out.println( "entry.getValue().getOcorrenciaFalhaImpressaoPojo().size(): " + entry.getValue().getOcorrenciaFalhaImpressaoPojo().size() );
                }

                if ( entry.getValue().getOcorrenciaFalhaImpressaoPojo().size() >= qtdLimiteOcorrencia ) {

                    Date dataImpressaoBarrada = impressaoBarradaMap.get(entry.getKey() );

                    // The first call that sees the threshold starts the block at the current time.
                    if (dataImpressaoBarrada == null) {
                        impressaoBarradaMap.put( entry.getKey(), new Date() );
                        if (inDebug) System.out.println( "PUT IN MAP CONTROL: " + entry.getKey() );
                    } else {
                        calendarImpressaoBarrada.setTime(dataImpressaoBarrada);
                        // Calendar.compareTo returns -1 when the block time is strictly earlier
                        // than the cutoff. A reference released here is left out of this call's
                        // result.
                        if ( calendarImpressaoBarrada.compareTo(calendarTempoMinEspera) == -1 ) {
                            impressaoBarradaMap.remove( entry.getKey() );
                            entry.getValue().novaListaOcorrenciaFalhaImpressaoPojo();
                            if (inDebug) System.out.println( "REMOVE THE MAP: " + entry.getKey() );
                        }
                    }

                }

            }

        } catch (Exception e) {
            if (inDebug) e.printStackTrace();
        }

        // The list is built from impressaoBarradaMap even after an exception, so a failed scan
        // still returns the references blocked so far.
        if (!impressaoBarradaMap.isEmpty()) {

            List<String> refImpressaoList = new ArrayList<>(impressaoBarradaMap.keySet());
            if (inDebug) {
              System.out.println( "refImpressaoList: " + StringUtils.join(refImpressaoList, ',') + "." );
            }
            return refImpressaoList;
        }
        
        return new ArrayList<>(1);
    }

    /**
     * Blocked references joined with commas, or an empty string when none are blocked.
     */
    public String getListImpressoesBarradas_stringfy() {
      return StringUtils.join(getListImpressoesBarradas(), ',');
    }
    
}

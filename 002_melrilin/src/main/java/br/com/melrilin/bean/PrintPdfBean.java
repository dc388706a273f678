/*
 * Prints a downloaded PDF on the first print service whose name contains the job's printer name
 * (partial and case-sensitive, as ImprimePedido matches), handing the file to the service as it is,
 * and then confirms the job on the server through SetImpressoThread on ConfigUtil.poolSetImpresso.
 * Printing happens in the constructor; with no matching printer it throws and nothing is confirmed.
 */
package br.com.melrilin.bean;

import br.com.melrilin.pojo.CupomFiscalPojo;
import br.com.melrilin.pojo.UsuarioPojo;
import br.com.melrilin.thread.SetImpressoThread;
import br.com.melrilin.util.ConfigUtil;

import java.io.FileInputStream;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

public class PrintPdfBean {

    public PrintPdfBean(CupomFiscalPojo cupomFiscalPojo, String pathArquivo, UsuarioPojo usuarioPojo, String IDImpressao) throws Exception {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(flavor, null)) {
            if (ps.getName().contains(cupomFiscalPojo.getNm_impressora())) {
                System.out.println("Impressora Selecionada: " + ps.getName());
                try (FileInputStream pdfStream = new FileInputStream(pathArquivo)) {
                    ps.createPrintJob().print(new SimpleDoc(pdfStream, flavor, null), new HashPrintRequestAttributeSet());
                }
                ConfigUtil.poolSetImpresso.submit(new SetImpressoThread(IDImpressao));
                return;
            }
        }
        throw new Exception("Impressora n\u0103o encontrada: " + cupomFiscalPojo.getNm_impressora());
    }

}

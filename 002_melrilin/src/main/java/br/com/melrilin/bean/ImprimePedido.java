/*
 * Prints an order file on a named print service and reports the job's progress back to the server.
 * printPedido chooses a service by name substring, checks that it is accepting jobs, and attaches
 * a MyPrintJobListener before printing. The listener calls GetImpressaoServlet with a status text
 * on transfer, cancel, completion and failure. After the data transfer it also calls
 * confirmaImpressao, which marks the coupon or its items as printed through MySEWS and deletes the
 * file. ConfigUtil.ordem is a shared static counter that advances after certain ticket prints.
 */
package br.com.melrilin.bean;

import br.com.melrilin.pojo.CupomFiscalItemPojo;
import br.com.melrilin.pojo.CupomFiscalPojo;
import br.com.melrilin.pojo.UsuarioPojo;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.webservice.MySEWS;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

public class ImprimePedido {
    
    /**
     * Returns true once a job is handed to a service. It returns false when no name matches, when
     * no service or default exists, or when the chosen service is not accepting jobs. Any
     * exception is printed and rethrown wrapped.
     */
    public boolean printPedido(File f, CupomFiscalPojo cupomFiscalPojo, UsuarioPojo usuarioPojo, String IDImpressao) throws Exception {
        FileInputStream textStream = null;
        try {
            FileWriter fileWriter = new FileWriter(f, true);
            BufferedWriter bufferFileWriter = new BufferedWriter(fileWriter);
            // Closing the buffered wrapper on the next line closes this writer too, so the
            // appended bytes are written before the input stream opens.
            fileWriter.append("\033m");
            bufferFileWriter.close();
            textStream = new FileInputStream(f);
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            Doc mydoc = new SimpleDoc(textStream, flavor, null);
            PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
            PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

            if (services.length != 0) {
                PrintService service = null;
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                PrintService[] impressoras = PrintServiceLookup.lookupPrintServices(flavor, attributes);
                System.out.println("Impressora desejada: " + cupomFiscalPojo.getNm_impressora());
                for (PrintService ps : impressoras) {
                    System.out.println("Impressora Encontrada: " + ps.getName());
                    // The printer name is matched partially and case-sensitively against the name
                    // held in the coupon, and the first service in lookup order is selected.
                    if (ps.getName().contains(cupomFiscalPojo.getNm_impressora())) {
                        System.out.println("Impressora Selecionada: " + ps.getName());
                        service = ps;
                        break;
                    }
                }

                if (service != null) {
                    boolean printerisacceptingjobs = false;
                    //checa se a impressora pode imprimir
                    AttributeSet serviceAttributes = service.getAttributes();
                    for (Attribute a : serviceAttributes.toArray()) {
                        String name = a.getName();
                        // Only the pair printer-is-accepting-jobs = accepting-jobs enables
                        // printing. A service lacking it falls through to the final return false.
                        String value = serviceAttributes.get(a.getClass()).toString();
                        System.out.println(name + " : " + value);
                        if (name.equals("printer-is-accepting-jobs") && value.equals("accepting-jobs")) {
                            printerisacceptingjobs = true;
                        }
                    }
                    if (printerisacceptingjobs == true) {
                        DocPrintJob job = service.createPrintJob();
                        // The listener receives the user, print id, coupon id, items and file so
                        // it can report and confirm later. It is attached before print so the
                        // job's events reach it.
                        job.addPrintJobListener(new MyPrintJobListener(usuarioPojo, IDImpressao, cupomFiscalPojo.getId_cupom_fiscal(), cupomFiscalPojo.getItens(), f));
                        job.print(mydoc, attributes);
                        // The counter advances only for a ticket-of-items coupon whose record
                        // status is A; for example, two such prints take ordem from 0 to 2.
                        // getSt_registro must not return null here.
                        if (cupomFiscalPojo.isIsTicketItens() && cupomFiscalPojo.getSt_registro().equals("A")) {
                            ConfigUtil.ordem = ConfigUtil.ordem + 1;
                        }
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                if (defaultService == null) {
                    System.out.print("Impressora n\u0103o encontrada!");
                    return false;
                } else {
                    DocPrintJob job = defaultService.createPrintJob();
                    // This path attaches no listener, so neither the server report nor
                    // confirmaImpressao runs for the job.
                    job.print(mydoc, new HashPrintRequestAttributeSet());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        } finally {
            // print le o arquivo inteiro antes de voltar
            if (textStream != null) {
                textStream.close();
            }
        }
        return false;
    }
    
    /**
     * retorno is never set, so this always returns false. Failures reach the caller only as an
     * exception that keeps just the message.
     */
    public boolean confirmaImpressao(UsuarioPojo usuarioPojo, String IDCupomFiscal, List<CupomFiscalItemPojo> itemPojos, File file) throws Exception {
        boolean retorno = false;
        try {
            final MySEWS mySEWS = new MySEWS();
            // A null item list marks the whole coupon as printed. A non-empty list marks each item
            // instead, and an empty list does neither.
            if (itemPojos == null) {
                mySEWS.setCupomFiscalImpressoX(usuarioPojo, IDCupomFiscal);
            }
            if (itemPojos != null && itemPojos.size() > 0) {
                for (int i = 0; i <= itemPojos.size() - 1; i++) {
                    // One item can carry several comma-joined ids; for example "10,11" causes one
                    // call for 10 and one for 11.
                    final String[] ids_itens = itemPojos.get(i).getId_cupom_fiscal_item().split(",");
                    for (int x = 0; x <= ids_itens.length - 1; x++) {
                        mySEWS.setItemCupomFiscalImpresso(usuarioPojo, ids_itens[x]);
                    }
                }
            }
            // deleteOnExit schedules removal at JVM exit in case the immediate delete below does
            // not succeed.
            file.deleteOnExit();
            file.delete();
            return retorno;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Reports each print-job event to the server as a URL-encoded status text keyed by
     * IDImpressao. Only the data-transfer event also confirms the print and deletes the file.
     */
    class MyPrintJobListener implements PrintJobListener {

        UsuarioPojo usuarioPojo;
        String IDCupomFiscal;
        String IDImpressao;
        List<CupomFiscalItemPojo> itens;
        File file;

        public MyPrintJobListener(UsuarioPojo usuarioPojo, String IDImpressao, String IDCupomFiscal, List<CupomFiscalItemPojo> itens, File file) {
            this.usuarioPojo = usuarioPojo;
            this.IDCupomFiscal = IDCupomFiscal;
            this.IDImpressao = IDImpressao;
            this.itens = itens;
            this.file = file;
        }

        @Override
        public void printDataTransferCompleted(PrintJobEvent pje) {
            try {
                final String retorno = URLEncoder.encode("Impress\u0103o enviada", "UTF-8");
                // The server base URL comes from the shared ConfigUtil.usuarioPojo, not from the
                // usuarioPojo field held by this listener.
                final String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_retorno_impressora&id_impressao=" + IDImpressao + "&retorno_impressora=" + retorno;
                final URL link = new URL(str_impresso);
                // Opening the input stream sends the GET request, and the body is read to its end
                // and then discarded.
                try (Scanner resposta = new Scanner(link.openConnection().getInputStream())) {
                    resposta.useDelimiter("\\Z").next();
                }
                ImprimePedido imprimePedido = new ImprimePedido();
                // A failure in the request or in confirmaImpressao is only logged, so the items
                // may stay unmarked and the file may remain.
                imprimePedido.confirmaImpressao(usuarioPojo, IDCupomFiscal, itens, file);
            } catch (Exception e) {
                System.out.println("printDataTransferCompleted: " + e.getMessage());
            }
        }

        @Override
        public void printJobCanceled(PrintJobEvent pje) {
            try {
                final String retorno = URLEncoder.encode("Impress\u0103o cancelada", "UTF-8");
                final String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_retorno_impressora&id_impressao=" + IDImpressao + "&retorno_impressora=" + retorno;
                final URL link = new URL(str_impresso);
                try (Scanner resposta = new Scanner(link.openConnection().getInputStream())) {
                    resposta.useDelimiter("\\Z").next();
                }
            } catch (Exception e) {
                System.out.println("Falha ao reiniciar impress\u0103o do item!");
            }
        }

        @Override
        public void printJobCompleted(PrintJobEvent pje) {
            try {
                final String retorno = URLEncoder.encode("Impress\u0103o conclu\u00edda", "UTF-8");
                final String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_retorno_impressora&id_impressao=" + IDImpressao + "&retorno_impressora=" + retorno;
                final URL link = new URL(str_impresso);
                try (Scanner resposta = new Scanner(link.openConnection().getInputStream())) {
                    resposta.useDelimiter("\\Z").next();
                }
            } catch (Exception e) {
                System.out.println("printJobCompleted: " + e.getMessage());
            }
        }

        @Override
        public void printJobFailed(PrintJobEvent pje) {
            try {
                // The event type is added to the text so the server records which failure code the
                // job reported.
                final String retorno = URLEncoder.encode("Falha na impressora: " + pje.getPrintEventType(), "UTF-8");
                final String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_retorno_impressora&id_impressao=" + IDImpressao + "&retorno_impressora=" + retorno;
                final URL link = new URL(str_impresso);
                try (Scanner resposta = new Scanner(link.openConnection().getInputStream())) {
                    resposta.useDelimiter("\\Z").next();
                }
            } catch (Exception e) {
                System.out.println("Falha ao reiniciar impress\u0103o do item!");
            }
        }

        /**
         * This event and the next one are only logged and are not sent to the server.
         */
        @Override
        public void printJobNoMoreEvents(PrintJobEvent pje) {
            System.out.println("printJobNoMoreEvents");
        }

        @Override
        public void printJobRequiresAttention(PrintJobEvent pje) {
            System.out.println("printJobRequiresAttention");
        }
    }

}

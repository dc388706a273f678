/*
 * Sends a file to a print service chosen by part of its name, using the Java Print Service API. It
 * first appends an escape sequence to the file and then reopens the file as an autosensed input
 * stream. When any service accepts that flavor, it uses the first one whose name contains the
 * given text, but only if that service reports it is accepting jobs; otherwise nothing is printed.
 * When no service accepts the flavor, it tries the default service instead. Exceptions are printed
 * and swallowed.
 */
package br.com.melrilin.bean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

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

public class ImpressaoBean {

    public void print(File f, String nm_impressora) {
        FileInputStream textStream = null;
        try {
            FileWriter fileWriter = new FileWriter(f, true);
            BufferedWriter bufferFileWriter = new BufferedWriter(fileWriter);
            // This appends through fileWriter directly; closing the buffered wrapper on the next
            // line also closes that writer, so the bytes are in the file before it is reopened for
            // reading.
            fileWriter.append("\033m");
            bufferFileWriter.close();
            textStream = new FileInputStream(f);
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            Doc mydoc = new SimpleDoc(textStream, flavor, null);
            // Null attributes put no constraint on the lookup. An empty result sends control to
            // the default-service branch.
            PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, null);
            PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

            if (services.length != 0) {
                PrintService service = null;
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                PrintService[] impressoras = PrintServiceLookup.lookupPrintServices(flavor, attributes);

                for (PrintService ps : impressoras) {
                    System.out.println("Impressora Encontrada: " + ps.getName());
                    // The match is partial and case-sensitive, so "Caixa" also matches "Caixa 2".
                    // The first match in lookup order wins.
                    if (ps.getName().contains(nm_impressora)) {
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
                        // Each attribute is looked up again by its class to get its printable
                        // value. Printing goes ahead only if printer-is-accepting-jobs reads
                        // accepting-jobs, so a service that does not report that attribute is
                        // never used.
                        String value = serviceAttributes.get(a.getClass()).toString();
                        System.out.println(name + " : " + value);
                        if (name.equals("printer-is-accepting-jobs") && value.equals("accepting-jobs")) {
                            printerisacceptingjobs = true;
                        }
                    }
                    if (printerisacceptingjobs == true) {
                        System.out.println("Enviando para impressao...");

                        DocPrintJob job = service.createPrintJob();
                        job.print(mydoc, attributes);
                    }
                }
            } else {
                // With no usable service and no default, the method only logs a message and
                // returns.
                if (defaultService == null) {
                    System.out.print("Impressora n\u0103o encontrada!");
                    return;
                } else {
                    DocPrintJob job = defaultService.createPrintJob();
                    // The default service gets null attributes and no job listener.
                    job.print(mydoc, null);
                }
            }
        } catch (Exception e) {
            // Every failure ends here, including I/O on the file, so the caller cannot tell a
            // printed file from a failed one.
            e.printStackTrace();
        } finally {
            // print le o arquivo inteiro antes de voltar
            try {
                if (textStream != null) {
                    textStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

}

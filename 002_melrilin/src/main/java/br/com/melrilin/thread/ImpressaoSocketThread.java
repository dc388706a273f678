/*
 * Handles a single print job given as a JSON object. It copies the job's fields into an
 * ImpressaoPojo and turns the text into a file, either a downloaded PDF or a written TXT. It then
 * picks the printer and passes the file to PrintPdfBean or ImprimePedido. For a text job that the
 * printer accepted it then reports the job as printed through the server's set_impresso endpoint.
 * A job without nm_impressora_fechamento_padrao is ignored, and exceptions end the thread silently
 * or with a console message.
 */
package br.com.melrilin.thread;

import br.com.melrilin.bean.ImprimePedido;
import br.com.melrilin.bean.PrintPdfBean;
import br.com.melrilin.pojo.CupomFiscalPojo;
import br.com.melrilin.pojo.ImpressaoPojo;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.util.DiversasBean;
import br.com.melrilin.util.DownloadArquivoUtil;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.codehaus.jettison.json.JSONObject;

public class ImpressaoSocketThread extends Thread {

    private JSONObject impressao;

    public ImpressaoSocketThread(JSONObject impressao) {
        this.impressao = impressao;
    }

    @Override
    public void run() {
        try {
            // The default closing printer must be present and non-null or nothing is done; it is
            // the fallback when the job names no preferred printer.
            if(impressao.has("nm_impressora_fechamento_padrao") && !impressao.isNull("nm_impressora_fechamento_padrao")){
                DownloadArquivoUtil downloadArquivoUtil = new DownloadArquivoUtil();
                DiversasBean diversasBean = new DiversasBean();
                ImprimePedido imprimePedido = new ImprimePedido();
                ImpressaoPojo impressaoPojo = new ImpressaoPojo();
                CupomFiscalPojo cupomFiscalPojo = new CupomFiscalPojo();
                // Each field falls back to an empty string when it is absent or JSON null, so the
                // getters below never return null for these values.
                impressaoPojo.setIDImpressao(impressao.has("id_impressao") && !impressao.isNull("id_impressao")?impressao.getString("id_impressao"):"");
                impressaoPojo.setNMImpressoraPreferencial(impressao.has("nm_impressora_preferencial") && !impressao.isNull("nm_impressora_preferencial")?impressao.getString("nm_impressora_preferencial"):"");
                impressaoPojo.setSTPDF(impressao.has("st_pdf") && !impressao.isNull("st_pdf")?impressao.getString("st_pdf"):"");
                impressaoPojo.setTexto(impressao.has("texto") && !impressao.isNull("texto")?impressao.getString("texto"):"");
                String nm_impressora = impressao.has("nm_impressora_fechamento_padrao") && !impressao.isNull("nm_impressora_fechamento_padrao")?impressao.getString("nm_impressora_fechamento_padrao"):"";

                String texto = impressaoPojo.getTexto();
                String pathArquivo = "";
                boolean isPDF = false;
                boolean impressoraRecebeu = false;
                try {
                    if (impressaoPojo.getSTPDF() != null && impressaoPojo.getSTPDF().equalsIgnoreCase("S")) {
                        isPDF = true;
                        // texto is passed unchanged to baixaPDF, whereas ImpressaoThread prefixes
                        // the server address; an empty returned path skips printing below.
                        pathArquivo = downloadArquivoUtil.baixaPDF(texto);
                    } else {
                        // Each newline character is replaced by the platform line separator, for
                        // example CRLF on Windows, before the text is written to a file.
                        pathArquivo = diversasBean.gravaTXT(texto.replaceAll("\\n", System.getProperty("line.separator")));
                    }

                    // A non-empty preferred printer overrides the default closing printer for this
                    // job.
                    if (impressaoPojo.getNMImpressoraPreferencial() != null && !impressaoPojo.getNMImpressoraPreferencial().equals("")) {
                        cupomFiscalPojo.setNm_impressora(impressaoPojo.getNMImpressoraPreferencial());
                    } else {
                        cupomFiscalPojo.setNm_impressora(nm_impressora);
                    }

                    if (!pathArquivo.equals("")) {
                        // The PDF branch needs both st_pdf equal to S and a path containing .pdf;
                        // any other non-empty path goes to the text printer.
                        if (isPDF && pathArquivo.contains(".pdf")) {
                            //Impressao em PDF
                            new PrintPdfBean(cupomFiscalPojo, pathArquivo, ConfigUtil.usuarioPojo, impressaoPojo.getIDImpressao());

                        } else {
                            //Impressao normal
                            impressoraRecebeu = imprimePedido.printPedido(new File(pathArquivo), cupomFiscalPojo, ConfigUtil.usuarioPojo, impressaoPojo.getIDImpressao());
                            if (impressoraRecebeu) {
                                try {
                                    String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_impresso&id_impressao=" + impressaoPojo.getIDImpressao() + "&IDEmpresa=" + ConfigUtil.usuarioPojo.getIDEmpresa();
                                    // The \Z delimiter makes next() return the whole response as
                                    // one token, which is discarded. This request is sent only when
                                    // the printer accepted the file.
                                    try (Scanner resposta = new Scanner(new URL(str_impresso).openConnection().getInputStream())) {
                                        resposta.useDelimiter("\\Z").next();
                                    }
                                } catch (Exception ex) {
                                    //do nothing
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Errors while building the file or printing are only written to the console;
                    // no failure is recorded and nothing is retried.
                    System.out.println(ex.getMessage());
                }
            }
        }catch(Exception e){
            
        }
    }
}

/*
 * Polls the server once a second for pending print jobs and prints each one locally. run first
 * asks MySEWS for the closing printer, and without one the thread ends. Each poll sends the IDs
 * held by ControleFalhaImpressao and parses the returned JSON array into ImpressaoPojo objects. It
 * skips IDs printed in the last 10 seconds, then writes a TXT or downloads a PDF and hands the
 * file to ImprimePedido or PrintPdfBean. A text print the printer accepted is confirmed with
 * set_impresso; a job that throws is recorded as a failure.
 */
package br.com.melrilin.thread;

import br.com.melrilin.bean.ImpressaoBean;
import br.com.melrilin.bean.ImprimePedido;
import br.com.melrilin.bean.PrintPdfBean;
import br.com.melrilin.pojo.CupomFiscalPojo;
import br.com.melrilin.pojo.FilaImpressaoPojo;
import br.com.melrilin.pojo.ImpressaoPojo;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.util.ControleFalhaImpressao;
import br.com.melrilin.util.DiversasBean;
import br.com.melrilin.util.DownloadArquivoUtil;
import br.com.melrilin.webservice.MySEWS;

import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jettison.json.JSONArray;

public class ImpressaoThread extends Thread  {

    private DiversasBean diversasBean = new DiversasBean();
    private ImpressaoBean impressaoBean = new ImpressaoBean();
    MySEWS mySEWS = new MySEWS();
    String nm_impressora = "";
    String tp_impressao_fechamento = "";
    int numero_pedido = 0;
    /**
     * Maps each job ID to the time it was last sent to print. It drops repeats within 10 seconds
     * and is emptied once it passes 50 entries.
     */
    Map<String, Date> impressosEfetivadas = new HashMap<String, Date>();
    /**
     * Tracks the IDs whose printing threw. Its list is appended to every poll URL, and an ID is
     * removed after a later successful pass.
     */
    ControleFalhaImpressao controleFalhaImpressao = new ControleFalhaImpressao();
    ImprimePedido imprimePedido = new ImprimePedido();
    DownloadArquivoUtil downloadArquivoUtil = new DownloadArquivoUtil();
    /**
     * Shared by all jobs; its printer name is overwritten for each job, so it holds only the
     * latest job's choice.
     */
    CupomFiscalPojo cupomFiscalPojo = new CupomFiscalPojo();
    private List<FilaImpressaoPojo> filaImpressaoPojos = new ArrayList();

    public ImpressaoThread() {
        // Reads ConfigUtil.usuarioPojo, so login must have filled it before this thread is
        // constructed.
        controleFalhaImpressao.setInDebug(ConfigUtil.usuarioPojo.isInDebug());
    }

    @Override
    public void run() {
        String retorno = "";
        boolean existeImpressora = true;
        try {
            retorno = mySEWS.getImpressoraTicket(ConfigUtil.usuarioPojo);
        } catch (Exception ex) {
            Logger.getLogger(ImpressaoThread.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("Impressora de fechamento N\u0102O encontrada!");
            existeImpressora = false;
        }
        if (retorno != null && !retorno.equals("")) {
            // The reply has the form name_type, for example "CAIXA_T", which gives printer CAIXA
            // and type T. The name becomes the default for jobs without a preferred printer.
            String[] trata_retorno = retorno.split("_");
            nm_impressora = trata_retorno[0];
            tp_impressao_fechamento = trata_retorno[1];
            cupomFiscalPojo.setNm_impressora(nm_impressora);
            System.out.println("Impressora de fechamento encontrada: " + nm_impressora);
        } else {
            System.out.println("Impressora de fechamento N\u0102O encontrada!");
            existeImpressora = false;
        }

        String str = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=get_impressao&IDEmpresa=" + ConfigUtil.usuarioPojo.getIDEmpresa();
        String newline = System.getProperty("line.separator");
        // Once a printer was found this loops forever, since nothing below sets existeImpressora
        // to false.
        while (existeImpressora) {
            try {
                // next() with the \Z delimiter returns the whole body. An empty body or a network
                // error throws and is handled by the outer catch.
                String retorno_em_json;
                try (Scanner resposta = new Scanner(new URL(str + "&impressoesDesconsideradas=" + controleFalhaImpressao.getListImpressoesBarradas_stringfy()).openConnection().getInputStream())) {
                    retorno_em_json = resposta.useDelimiter("\\Z").next();
                }

                Gson gson = new Gson();
                ArrayList<ImpressaoPojo> listImpressoes = new ArrayList<ImpressaoPojo>();

                JSONArray jsonArray = new JSONArray(retorno_em_json);

                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        listImpressoes.add(gson.fromJson(String.valueOf(jsonArray.get(i)), ImpressaoPojo.class));
                    }
                }

                if (listImpressoes != null) {
                    for (int x = 0; x < listImpressoes.size(); x++) {
                        // Worked example: an ID printed 4 s ago gives tempo_impresso 4 and is
                        // skipped, while one printed 12 s ago gives 12 and is printed again. The
                        // default of 10 never decides anything, because unseen IDs already pass
                        // through containsKey.
                        Date dataImpresso = impressosEfetivadas.get(listImpressoes.get(x).getIDImpressao());
                        long tempo_impresso = 10;
                        if (dataImpresso != null) {
                            tempo_impresso = (new Date().getTime() - dataImpresso.getTime()) / 1000;
                        }
                        if (!impressosEfetivadas.containsKey(listImpressoes.get(x).getIDImpressao()) || tempo_impresso > 10) {
                            impressosEfetivadas.put(listImpressoes.get(x).getIDImpressao(), new Date());
                            // The map is emptied at 51 entries, including the ID just added, so
                            // any of those IDs returned by a later poll will print again.
                            if (impressosEfetivadas.size() > 50) {
                                impressosEfetivadas.clear();
                            }
                            String texto = listImpressoes.get(x).getTexto();
                            String impressoraPreferencial = listImpressoes.get(x).getNMImpressoraPreferencial();
                            String pathArquivo = "";
                            boolean isPDF = false;
                            boolean impressoraRecebeu = false;

                            try {
                                if (listImpressoes.get(x).getSTPDF() != null && listImpressoes.get(x).getSTPDF().equalsIgnoreCase("S")) {
                                    isPDF = true;
                                    // PDF jobs carry a server-relative path in texto, which is
                                    // prefixed with the server address before download.
                                    pathArquivo = downloadArquivoUtil.baixaPDF(ConfigUtil.usuarioPojo.getServidor() + texto);
                                } else {
                                    // Newline characters become the platform line separator before
                                    // the text file is written.
                                    pathArquivo = diversasBean.gravaTXT(texto.replaceAll("\\n", newline));
                                }

                                if (impressoraPreferencial != null && !impressoraPreferencial.equals("")) {
                                    cupomFiscalPojo.setNm_impressora(impressoraPreferencial);
                                } else {
                                    cupomFiscalPojo.setNm_impressora(nm_impressora);
                                }

                                if (!pathArquivo.equals("")) {
                                    if (isPDF && pathArquivo.contains(".pdf")) {
                                        // Constructing PrintPdfBean is the whole PDF step here;
                                        // this thread sends no set_impresso request for PDFs.
                                        new PrintPdfBean(cupomFiscalPojo, pathArquivo, ConfigUtil.usuarioPojo, listImpressoes.get(x).getIDImpressao());
                                    } else {
                                        //Impressao normal
                                        impressoraRecebeu = imprimePedido.printPedido(new File(pathArquivo), cupomFiscalPojo, ConfigUtil.usuarioPojo, listImpressoes.get(x).getIDImpressao());
                                        // The set_impresso confirmation is sent only when the
                                        // printer accepted the file. Otherwise the server keeps
                                        // listing the job, and it prints again once the 10 s
                                        // window has passed.
                                        if (impressoraRecebeu) {
                                            try {
                                                String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_impresso&id_impressao=" + listImpressoes.get(x).getIDImpressao() + "&IDEmpresa=" + ConfigUtil.usuarioPojo.getIDEmpresa();
                                                try (Scanner resposta = new Scanner(new URL(str_impresso).openConnection().getInputStream())) {
                                                    resposta.useDelimiter("\\Z").next();
                                                }
                                            } catch (Exception ex) {
                                                //do nothing
                                            }
                                        }
                                    }
                                }

                                //impressao com sucesso: remove o id da lista de falhas
                                controleFalhaImpressao.removeFalha(listImpressoes.get(x).getIDImpressao());

                            } catch (Exception e) {
                                //caso não der certo a impressao, devemos gravar o id para não bater novamente
                                controleFalhaImpressao.addFalha(listImpressoes.get(x).getIDImpressao(), "impressaoPojo", e.getMessage(), "ImpressaoThread");
                                System.out.println(e);
                            }
                        }
                    }
                }
                // Waits one second between polls after a pass without errors.
                sleep(1000);
            } catch (Exception erro) {
                // A failed poll waits 2 s instead of 1 and sets a reconnecting tooltip on the tray
                // icon before the loop tries again.
                try {
                    sleep(2000);
                } catch (InterruptedException ex) {
                    
                }
                ConfigUtil.trayIcon.setToolTip("MysePrint Conectando..");
            }
        }
    }

}

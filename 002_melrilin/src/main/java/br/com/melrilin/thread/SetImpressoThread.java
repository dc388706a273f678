/*
 * Sends one set_impresso request for the given job ID to the server stored in usuarioPojo and
 * reads the whole response, then discards it. Any error is ignored, which leaves the job
 * unconfirmed on the server.
 */
package br.com.melrilin.thread;

import br.com.melrilin.util.ConfigUtil;

import java.net.URL;
import java.util.Scanner;

public class SetImpressoThread extends Thread {

    private String id_impressao;

    public SetImpressoThread(String id_impressao) {
        this.id_impressao = id_impressao;
    }

    @Override
    public void run() {
        try {
            String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_impresso&id_impressao=" + id_impressao + "&IDEmpresa=" + ConfigUtil.usuarioPojo.getIDEmpresa();
            try (Scanner resposta = new Scanner(new URL(str_impresso).openConnection().getInputStream())) {
                resposta.useDelimiter("\\Z").next();
            }
        } catch (Exception ex) {
            //do nothing
        }
    }
}

/*
 * With caixa logged in for company 1, jobs put in the server queue reach the client through the
 * socket. A text job is printed once on CAIXA and confirmed, and a repeat of its id is confirmed
 * again without a new CUPS job. A PDF job downloads pdf/pedido.pdf and prints it on COZINHA.
 */
package br.com.melrilin.thread;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImpressaoSocketThreadTest {

    @BeforeClass
    public static void inicia() throws Exception {
        iniciaServidor("socket=14233", "usuario=caixa:123:1", "impressora=1:CAIXA_T");
        // Saved under app/, the base of the client's server address, so texto=pdf/pedido.pdf is
        // fetched from there.
        arquivo("app/pdf/pedido.pdf", pdf());
        loga("caixa", "123");
    }

    @Test
    public void textoPeloSocketImprimeNoCupsEIdRepetidoSoConfirma() throws Exception {
        int antes = trabalhosCups("CAIXA");
        // impressora que nao existe: nao e confirmado (os trabalhos correm um de cada vez)
        http("/fila?id_empresa=1&id_impressao=9&texto=MESA+3&nm_impressora_preferencial=INEXISTENTE");
        http("/fila?id_empresa=1&id_impressao=10&texto=MESA+4%0A1+CAFE");
        espera("set_impresso 10", () -> noLog("set_impresso 10"));
        assertFalse(noLog("set_impresso 9"));
        espera("o retorno da impressora", () -> noLog("set_retorno_impressora 10 Impress"));
        assertEquals(antes + 1, trabalhosCups("CAIXA"));

        http("/fila?id_empresa=1&id_impressao=10&texto=MESA+4%0A1+CAFE");
        espera("o segundo set_impresso 10", () -> quantasVezes("set_impresso 10") == 2);
        // Gives a second print time to reach CUPS before the count is checked.
        Thread.sleep(2000);
        assertEquals(antes + 1, trabalhosCups("CAIXA"));
    }

    @Test
    public void pdfPeloSocketBaixaImprimeEConfirma() throws Exception {
        int antes = trabalhosCups("COZINHA");
        http("/fila?id_empresa=1&id_impressao=20&st_pdf=S&texto=pdf/pedido.pdf&nm_impressora_preferencial=COZINHA");
        espera("set_impresso 20", () -> noLog("set_impresso 20"));
        assertEquals(antes + 1, trabalhosCups("COZINHA"));
    }
}

/*
 * Calls several public entry points once each against a ServidorStub started with socket=0.
 * ImprimeDLLBematech must write its test line to the file named by MP2032_SAIDA, and ImpressaoBean
 * must add one job to the COZINHA queue. DownloadArquivoUtil must number or keep the downloaded
 * text, GiraIconeThread must switch icons on the login window, and FrameAguarde.main must show its
 * window.
 */
package br.com.melrilin.bean;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import br.com.melrilin.tela.FLogin;
import br.com.melrilin.tela.FrameAguarde;
import br.com.melrilin.thread.GiraIconeThread;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.util.DownloadArquivoUtil;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChamadasPublicasTest {

    @BeforeClass
    public static void inicia() throws Exception {
        iniciaServidor("socket=0");
    }

    @Test
    public void imprimeDLLBematechEscreveALinhaDeTesteNaBiblioteca() throws Exception {
        new ImprimeDLLBematech().print();
        assertTrue(Files.readString(Paths.get(System.getenv("MP2032_SAIDA"))).contains("TESTE DE IMPRESS"));
    }

    @Test
    public void impressaoBeanImprimeArquivoNaFilaNomeada() throws Exception {
        int antes = trabalhosCups("COZINHA");
        new ImpressaoBean().print(arquivo("cozinha.txt", "1 SUCO\n".getBytes()), "COZINHA");
        assertEquals(antes + 1, trabalhosCups("COZINHA"));
    }

    @Test
    public void downloadArquivoNumeraOPedidoEApara() throws Exception {
        arquivo("pedido.txt", "  1 PIZZA  \n\n*** OBS\n".getBytes());
        String url = "http://127.0.0.1:" + stub.portaHttp() + "/pedido.txt";
        // With false, the lines "  1 PIZZA  ", blank and "*** OBS" come back after a "---- ORDEM:
        // 42" line. Each line is trimmed, the blank one is dropped and an empty line ends the
        // text; only the start is asserted.
        String pedido = Files.readString(Paths.get(new DownloadArquivoUtil().downloadArquivo(url, "x.txt", false, 42)));
        assertTrue(pedido, pedido.startsWith("---- ORDEM: 42\n1 PIZZA\n*** OBS\n\n"));
        // With true, the download is kept as served, spaces and blank line included.
        String fechamento = Files.readString(Paths.get(new DownloadArquivoUtil().downloadArquivo(url, "x.txt", true, 42)));
        assertTrue(fechamento, fechamento.startsWith("  1 PIZZA  \n\n*** OBS\n"));
        // A path the server does not have yields an empty string instead of an exception.
        assertEquals("", new DownloadArquivoUtil().downloadArquivo(url + "x", "x.txt", true, 42));
    }

    @Test
    public void giraIconeTrocaOIconeEPara() throws Exception {
        // The frame must exist before the thread starts, because the thread sets the icon of the
        // frame's jlGiraIcone label.
        SwingUtilities.invokeAndWait(() -> ConfigUtil.frameLogin = new FLogin());
        GiraIconeThread giraIcone = new GiraIconeThread(1);
        giraIcone.start();
        espera("o start3", () -> String.valueOf(((ImageIcon) ConfigUtil.frameLogin.jlGiraIcone.getIcon())).endsWith("start3.gif"));
        espera("o notifique", () -> String.valueOf(((ImageIcon) ConfigUtil.frameLogin.jlGiraIcone.getIcon())).endsWith("notifique.gif"));
        // The test expects status 9 to end the thread within the 2-s join.
        giraIcone.status = 9;
        giraIcone.join(2000);
        assertFalse(giraIcone.isAlive());
    }

    @Test
    public void frameAguardeMainMostraAJanela() throws Exception {
        FrameAguarde.main(new String[0]);
        espera("a janela de espera", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FrameAguarde && w.isShowing()));
    }
}

/*
 * Logs caixa in once for company 1, then works the tray menu through clica. Impressoras must open
 * an FListaImpressora that lists the CUPS queues CAIXA and COZINHA. Desconectar must close the
 * socket, show the login window and reset the company to 0 without reconnecting. A new login
 * through the same window must then deliver a queued job and keep the configured server address in
 * the saved file. Sair runs in two child JVMs in a row, and each must end with code 0.
 */
package br.com.melrilin.tela;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import br.com.melrilin.util.ConfigUtil;

import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTrayTest {

    @BeforeClass
    public static void inicia() throws Exception {
        iniciaServidor("socket=14233", "usuario=caixa:123:1", "impressora=1:CAIXA_T");
        loga("caixa", "123");
    }

    /**
     * Finds items by label and calls their listeners directly on the event thread with a synthetic
     * ACTION_PERFORMED event; a label with no matching item does nothing.
     */
    static void clica(String item) throws Exception {
        for (int i = 0; i < ConfigUtil.trayIcon.getPopupMenu().getItemCount(); i++) {
            MenuItem menuItem = ConfigUtil.trayIcon.getPopupMenu().getItem(i);
            if (menuItem.getLabel().equals(item)) {
                SwingUtilities.invokeAndWait(() -> {
                    for (ActionListener listener : menuItem.getActionListeners()) {
                        listener.actionPerformed(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, item));
                    }
                });
            }
        }
    }

    @Test
    public void impressorasListaAsFilasDoCups() throws Exception {
        clica("Impressoras");
        FListaImpressora lista = (FListaImpressora) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof FListaImpressora && w.isShowing()).findFirst().get();
        assertTrue(lista.modeloImpressoras.contains("CAIXA"));
        assertTrue(lista.modeloImpressoras.contains("COZINHA"));
    }

    @Test
    public void desconectarFechaOSocketEVoltaAoLogin() throws Exception {
        clica("Desconectar");
        espera("o socket fechado", () -> noLog("socket fechado chave 1"));
        assertTrue(ConfigUtil.frameLogin.isVisible());
        assertEquals("MysePrint: Desconectado...", ConfigUtil.trayIcon.getToolTip());
        assertEquals(0, ConfigUtil.usuarioPojo.getIDEmpresa());
        // After 3 s, only the connection from the login in inicia is logged.
        Thread.sleep(3000);
        assertEquals("o ping nao reconecta", 1, quantasVezes("socket conectado"));

        // novo login pela mesma janela: o endereco configurado segue nos pedidos e no arquivo salvo
        SwingUtilities.invokeAndWait(() -> {
            ConfigUtil.frameLogin.jLoginUsuario.setText("caixa");
            ConfigUtil.frameLogin.jSenhaUsuario.setText("123");
            ConfigUtil.frameLogin.jButtonAcessar.doClick();
        });
        espera("o socket reconectado", () -> quantasVezes("socket conectado") == 2);
        // Puts job 701 for company 1 in the server queue; + stands for a space in the text.
        http("/fila?id_empresa=1&id_impressao=701&texto=DEPOIS+DE+DESCONECTAR");
        espera("set_impresso 701", () -> noLog("set_impresso 701"));
        espera("o retorno da impressora", () -> noLog("set_retorno_impressora 701"));
        assertTrue(Files.readString(pasta.resolve("mysePrint.config")).contains(System.getProperty("myse.servidor")));
    }

    @Test
    public void sairEncerraEUmNovoInicioNaoERecusado() throws Exception {
        for (int vez = 1; vez <= 2; vez++) {
            // java.io.tmpdir is the test folder, so both runs take their lock on the same file
            // there. The second run passing shows that the first left no lock behind.
            Process cliente = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                    "-Dmyse.dd=" + System.getProperty("myse.dd"), "-Djava.io.tmpdir=" + pasta,
                    Sair.class.getName()).inheritIO().start();
            assertTrue("o cliente " + vez + " nao terminou", cliente.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, cliente.exitValue());
        }
    }

    /** Um cliente que abre e escolhe Sair na bandeja. */
    public static class Sair {
        public static void main(String[] args) throws Exception {
            SwingUtilities.invokeAndWait(() -> ConfigUtil.frameLogin = new FLogin());
            clica("Sair");
            // The 30-s sleep matches the parent's wait, so the process only ends in time if the
            // Sair item ends it.
            Thread.sleep(30000);
        }
    }
}

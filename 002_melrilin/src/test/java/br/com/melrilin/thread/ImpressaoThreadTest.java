/*
 * Tests the polling path: three jobs for company 3 are queued before ImpressaoThread starts, and
 * the company and tray icon are set directly instead of through a login. Jobs 31 and 32 are
 * confirmed. Job 33, sent to a printer that does not exist, never is confirmed and ends up in the
 * exclusion list of the server requests.
 */
package br.com.melrilin.thread;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import br.com.melrilin.util.ConfigUtil;

import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImpressaoThreadTest {

    @Test
    public void imprimeOsPendentesEBarraOQueFalhaDuasVezes() throws Exception {
        iniciaServidor("socket=0", "impressora=3:CAIXA_T");
        arquivo("app/pdf/conta.pdf", pdf());
        http("/fila?id_empresa=3&id_impressao=31&texto=CONTA+MESA+2");
        http("/fila?id_empresa=3&id_impressao=32&st_pdf=S&texto=pdf/conta.pdf&nm_impressora_preferencial=COZINHA");
        http("/fila?id_empresa=3&id_impressao=33&st_pdf=S&texto=pdf/conta.pdf&nm_impressora_preferencial=INEXISTENTE");
        ConfigUtil.usuarioPojo.setIDEmpresa(3);
        // The icon is built from a blank 16x16 image, since no login ran to create one.
        ConfigUtil.trayIcon = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));

        new ImpressaoThread().start();
        espera("set_impresso 31", () -> noLog("set_impresso 31"));
        espera("set_impresso 32", () -> noLog("set_impresso 32"));
        // o 33 falha na primeira vez e de novo passados 10 s; dai em diante nao e mais pedido
        espera("o 33 barrado", () -> noLog("get_impressao empresa 3 desconsideradas [33] -> 0"));
        assertFalse(noLog("set_impresso 33"));
        assertFalse(noLog("get_impressao empresa 3 desconsideradas [] -> 0"));
    }
}

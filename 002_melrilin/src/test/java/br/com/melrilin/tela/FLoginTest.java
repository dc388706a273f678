/*
 * Drives the login window through its checks: empty login, empty password, wrong password, and an
 * accepted user whose company is B. Each gets a message while the window stays open. The valid
 * user caixa, company 7, hides the window, sets the company in ConfigUtil.usuarioPojo and saves
 * mysePrint.config. A new FLogin then logs in from that file by itself.
 */
package br.com.melrilin.tela;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import br.com.melrilin.util.ConfigUtil;

import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class FLoginTest {

    @BeforeClass
    public static void inicia() throws Exception {
        iniciaServidor("socket=14233", "usuario=caixa:123:7", "usuario=bar:abc:B");
    }

    @Test
    public void loginPelaJanelaSalvaConfiguracaoERelogaSozinho() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfigUtil.frameLogin = new FLogin();
            ConfigUtil.frameLogin.setVisible(true);
        });
        FLogin frame = ConfigUtil.frameLogin;
        // invokeAndWait would wait on the modal message the click shows, so the click is queued
        // with invokeLater and fechaMensagem closes the message from this thread.
        SwingUtilities.invokeLater(frame.jButtonAcessar::doClick);
        assertEquals("É necessário informar o Login!", fechaMensagem());

        frame.jLoginUsuario.setText("caixa");
        SwingUtilities.invokeLater(frame.jButtonAcessar::doClick);
        assertEquals("É necessário informar a Senha!", fechaMensagem());

        frame.jSenhaUsuario.setText("errada");
        SwingUtilities.invokeLater(frame.jButtonAcessar::doClick);
        assertEquals("Login ou senha invalidos!", fechaMensagem());
        assertTrue(frame.isVisible());

        // aceito, mas com empresa que nao e numero: mostra o erro e a janela segue aberta
        frame.jLoginUsuario.setText("bar");
        frame.jSenhaUsuario.setText("abc");
        SwingUtilities.invokeLater(frame.jButtonAcessar::doClick);
        assertTrue(fechaMensagem().contains("efetuar Login"));
        assertTrue(frame.isVisible());
        frame.jLoginUsuario.setText("caixa");

        frame.jSenhaUsuario.setText("123");
        SwingUtilities.invokeLater(frame.jButtonAcessar::doClick);
        espera("o socket da empresa 7", () -> noLog("socket conectado chave 7"));
        assertFalse(frame.isVisible());
        assertEquals(7, ConfigUtil.usuarioPojo.getIDEmpresa());
        String config = Files.readString(pasta.resolve("mysePrint.config"));
        // Both values are saved reversed: caixa becomes axiac and 123 becomes 321.
        assertTrue(config, config.contains("\"login\":\"axiac\"") && config.contains("\"senha\":\"321\""));

        // nova abertura: a configuracao salva faz o login sozinha
        // o dispose libera o lock no evento windowClosed, tratado antes da proxima tarefa da fila
        SwingUtilities.invokeAndWait(frame::dispose);
        SwingUtilities.invokeAndWait(() -> {
            ConfigUtil.frameLogin = new FLogin();
            ConfigUtil.frameLogin.setVisible(true);
        });
        // Two login lines for caixa are expected: the click above and the automatic login.
        espera("o segundo login", () -> quantasVezes("login caixa S") == 2);
        espera("a janela escondida", () -> !ConfigUtil.frameLogin.isVisible());
    }
}

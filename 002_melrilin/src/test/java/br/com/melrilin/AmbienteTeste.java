/*
 * Shared setup for the client tests. iniciaServidor must run first: it starts a ServidorStub on a
 * new temporary folder and keeps both in static fields. It also points the client's server,
 * download and socket properties and user.dir at them. The other helpers read that state for HTTP
 * fetches, polling that reports the server log on timeout, log searches, closing message dialogs,
 * logging in through FLogin, counting CUPS jobs, writing files under the folder and building a
 * one-page PDF.
 */
package br.com.melrilin;

import br.com.melrilin.tela.FLogin;
import br.com.melrilin.util.ConfigUtil;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.ServidorStub;

/**
 * Servidor stand-in numa pasta temporaria, com as configuracoes do cliente apontadas para ele e
 * user.dir nessa pasta. Precisa de DISPLAY com bandeja e das filas CUPS CAIXA e COZINHA.
 */
public class AmbienteTeste {

    public static ServidorStub stub;
    public static Path pasta;

    public static void iniciaServidor(String... opcoes) throws Exception {
        pasta = Files.createTempDirectory("myse");
        // The three fixed options come first and the caller's follow; iniciaServidor("socket=0")
        // passes four arguments, with socket=0 last.
        String[] args = new String[opcoes.length + 3];
        args[0] = "http=0";
        args[1] = "pasta=" + pasta;
        args[2] = "log=" + pasta.resolve("servidor.log");
        System.arraycopy(opcoes, 0, args, 3, opcoes.length);
        stub = ServidorStub.inicia(args);
        System.setProperty("myse.servidor", "http://127.0.0.1:" + stub.portaHttp() + "/app/");
        System.setProperty("myse.dd", "http://127.0.0.1:" + stub.portaHttp() + "/dd/");
        System.setProperty("myse.socket", "127.0.0.1");
        // Moving user.dir puts the client's files in the folder; the tests read mysePrint.config
        // from pasta after a login.
        System.setProperty("user.dir", pasta.toString());
    }

    public static String http(String caminho) throws Exception {
        // The \Z delimiter makes the whole body one token; an empty body leaves no token, so
        // next() throws.
        return new Scanner(new URL("http://127.0.0.1:" + stub.portaHttp() + caminho).openStream()).useDelimiter("\\Z").next();
    }

    public static void espera(String oQue, BooleanSupplier condicao) throws Exception {
        // 300 tries of 100 ms give the 30 s in the message. The condition is checked once more
        // after the loop, so a success on the last sleep still passes.
        for (int i = 0; i < 300 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condicao.getAsBoolean()) {
            throw new AssertionError("esperou 30 s por " + oQue + "; log do servidor: " + stub.log());
        }
    }

    /**
     * Matches by prefix, so a search for set_impresso 1 also matches a set_impresso 10 line.
     */
    public static boolean noLog(String evento) {
        return stub.log().stream().anyMatch(linha -> linha.startsWith(evento));
    }

    public static long quantasVezes(String evento) {
        return stub.log().stream().filter(linha -> linha.startsWith(evento)).count();
    }

    /** Espera uma mensagem do JOptionPane, fecha-a com OK e devolve seu texto. */
    public static String fechaMensagem() throws Exception {
        // Scans every showing JDialog whose first content component is a JOptionPane and keeps the
        // last one found. Setting OK_OPTION as its value on the event thread closes the dialog.
        AtomicReference<JOptionPane> mensagem = new AtomicReference<>();
        espera("uma mensagem", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    mensagem.set((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
                }
            }
            return mensagem.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> mensagem.get().setValue(JOptionPane.OK_OPTION));
        return String.valueOf(mensagem.get().getMessage());
    }

    /** Abre a janela de login como Main a abre e a deixa logada com o usuario dado. */
    public static void loga(String login, String senha) throws Exception {
        // Runs on the event thread with invokeAndWait, so the click has been handled before the
        // wait for the server's socket log line begins.
        SwingUtilities.invokeAndWait(() -> {
            ConfigUtil.frameLogin = new FLogin();
            ConfigUtil.frameLogin.setVisible(true);
            ConfigUtil.frameLogin.jLoginUsuario.setText(login);
            ConfigUtil.frameLogin.jSenhaUsuario.setText(senha);
            ConfigUtil.frameLogin.jButtonAcessar.doClick();
        });
        espera("o socket conectado", () -> noLog("socket conectado"));
    }

    /** Trabalhos que o CUPS ja recebeu na fila. */
    public static int trabalhosCups(String fila) throws Exception {
        // -W all also lists completed jobs, so counts only grow and tests compare against a count
        // taken before. Each output line is one job, and blank output gives 0. The output is read
        // fully before waitFor so a full pipe cannot stall lpstat.
        Process lpstat = new ProcessBuilder("lpstat", "-W", "all", "-o", fila).start();
        String saida = new String(lpstat.getInputStream().readAllBytes());
        lpstat.waitFor();
        return saida.isBlank() ? 0 : saida.split("\n").length;
    }

    public static File arquivo(String nome, byte[] conteudo) throws Exception {
        Path arquivo = pasta.resolve(nome);
        // Creates parent folders so nested names such as app/pdf/pedido.pdf work.
        Files.createDirectories(arquivo.getParent());
        return Files.write(arquivo, conteudo).toFile();
    }

    /** Um PDF minimo de uma pagina. */
    public static byte[] pdf() {
        String[] objetos = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            // Each xref entry is the byte offset of its object, taken before the object is
            // appended. After the 9-byte %PDF-1.4 header, the first entry reads 0000000009.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        // startxref must hold the offset where the xref table begins, which is the length of the
        // header plus the objects at this point.
        int inicioXref = pdf.length();
        return pdf.append(xref).append("trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n").append(inicioXref).append("\n%%EOF\n").toString().getBytes();
    }
}

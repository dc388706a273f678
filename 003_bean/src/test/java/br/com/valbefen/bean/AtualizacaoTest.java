/*
 * Tests a jar's self-update against a ServidorStub that serves a temporary folder over HTTP. The
 * first test runs Main in a child JVM and checks that the jar is replaced and a backup is kept.
 * The second test builds AtualizandoJFrame in this JVM and expects a failure status when
 * version.txt or the published jar is missing, with the installed jar left untouched.
 */
package br.com.valbefen.bean;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubs.ServidorStub;

public class AtualizacaoTest {

    @Test
    public void baixaAVersaoNovaEGuardaABackup() throws Exception {
        Path servidor = Files.createTempDirectory("servidor");
        Files.createDirectories(servidor.resolve("dd/myse-print/7.0"));
        Files.writeString(servidor.resolve("dd/myse-print/version.txt"), "7.0\n");
        Files.writeString(servidor.resolve("dd/myse-print/7.0/mysePrint.jar"), "nova");
        // Port 0 for both http and socket lets the system pick free ports; portaHttp() then reads
        // back the one actually bound.
        ServidorStub stub = ServidorStub.inicia("http=0", "socket=0", "pasta=" + servidor, "log=" + servidor.resolve("log"));
        Path cliente = Files.createTempDirectory("cliente");
        Files.writeString(cliente.resolve("mysePrint.jar"), "antiga");

        // A separate JVM with this test's class path runs Main with the temporary client folder as
        // its working directory, so the jar is swapped there and not in the project.
        Process updater = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "-Dmyse.dd=http://127.0.0.1:" + stub.portaHttp() + "/dd/", Main.class.getName(), "software", "myse-print", "mysePrint")
                .directory(cliente.toFile()).inheritIO().start();
        assertTrue(updater.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, updater.exitValue());
        assertEquals("nova", Files.readString(cliente.resolve("mysePrint.jar")));
        // The backup keeps the old content under a name shaped like mysePrint-NN-NN-NNNN NNNN.jar,
        // with digits only.
        Path backup = Files.list(cliente).filter(p -> p.getFileName().toString().matches("mysePrint-\\d\\d-\\d\\d-\\d{4} \\d{4}\\.jar")).findFirst().get();
        assertEquals("antiga", Files.readString(backup));
    }

    @Test
    public void semVersionTxtOuSemJarMostraFalhaEMantemOJar() throws Exception {
        Path servidor = Files.createTempDirectory("servidor");
        ServidorStub stub = ServidorStub.inicia("http=0", "socket=0", "pasta=" + servidor, "log=" + servidor.resolve("log"));
        // Here the frame runs in this JVM, so the server address goes in as a system property and
        // the server path into Main's static field; both stay set for the rest of the JVM.
        System.setProperty("myse.dd", "http://127.0.0.1:" + stub.portaHttp() + "/dd/");
        Main.pathServerUpdate = "myse-print";
        // The server folder is still empty at this point, so there is no version.txt to read.
        esperaFalha(new AtualizandoJFrame());

        // versao publicada sem o jar: o jar instalado continua no lugar
        Files.createDirectories(servidor.resolve("dd/myse-print"));
        Files.writeString(servidor.resolve("dd/myse-print/version.txt"), "7.0\n");
        Path cliente = Files.createTempDirectory("cliente");
        Files.writeString(cliente.resolve("mysePrint.jar"), "antiga");
        // The name is given without .jar, like the third argument of Main in the first test.
        Main.nmJarUpdate = cliente.resolve("mysePrint").toString();
        esperaFalha(new AtualizandoJFrame());
        assertEquals("antiga", Files.readString(cliente.resolve("mysePrint.jar")));
    }

    static void esperaFalha(AtualizandoJFrame atualizandoJFrame) throws Exception {
        // Polls every 100 ms, up to 100 times (about ten seconds), for a status that starts with
        // Falha; on timeout the assertion below fails.
        for (int i = 0; i < 100 && !atualizandoJFrame.statusLabel.getText().startsWith("Falha"); i++) {
            Thread.sleep(100);
        }
        assertTrue(atualizandoJFrame.statusLabel.getText().startsWith("Falha ao realizar atualização"));
    }
}

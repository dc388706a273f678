/*
 * Updates a local jar from a download server on a background thread. After a 3-second pause it
 * reads the version from the first line of version.txt under the update path. It then renames the
 * local jar to a timestamped backup, downloads that version's jar in its place, starts it with
 * java -jar and exits. A failed download moves the backup back. Status text goes to the frame's
 * labels, and any exception ends the run with a failure message. Main.pathServerUpdate and
 * Main.nmJarUpdate must be set before run.
 */
package br.com.valbefen.bean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public class AtualizandoThread extends Thread {

    AtualizandoJFrame atualizandoJFrame;
    // endereco base dos arquivos de atualizacao; -Dmyse.dd aponta para outro servidor
    static String urlBase = System.getProperty("myse.dd", "https://download.example/dd/");

    public AtualizandoThread(AtualizandoJFrame atualizandoJFrame) {
        this.atualizandoJFrame = atualizandoJFrame;
    }

    public String versao() throws Exception {
        try {
            URL input = new URL(urlBase + Main.pathServerUpdate + "/version.txt");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(input.openStream()))) {
                // Only the first line counts as the version, and an empty file yields null.
                return in.readLine();
            }
        } catch (Exception e) {
            // Only the message survives, and run shows it in the status label.
            throw new Exception(e.getMessage());
        }
    }

    public void run() {

        try {

            atualizandoJFrame.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
            atualizandoJFrame.statusLabel.setText("Aguardando liberação do arquivo ...");
            // Waits before touching the jar, as the status text announces.
            sleep(3000);

            String versao = versao();
            /* Baixando o arquivo */
            atualizandoJFrame.statusLabel.setText("Baixando atualização ...");
            // The local name drops "_WL" but the server file keeps it, so with mysePrint_WL the
            // local jar is mysePrint.jar and the download is mysePrint_WL.jar.
            atualizandoJFrame.versaoLabel.setText(Main.nmJarUpdate.replace("_WL", "") + " " + versao);

            String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
            // Colon and space become underscores, giving backups like
            // mysePrint-dd-MM-yyyy_HH_mm.jar.
            date = date.replace(":", "_").replace(" ", "_");

            /* Renomeando arquivo existe */
            Path source = Paths.get(Main.nmJarUpdate.replace("_WL", "") + ".jar");
            Path backup = source.resolveSibling(Main.nmJarUpdate.replace("_WL", "") + "-" + date + ".jar");
            // Without REPLACE_EXISTING this throws if the jar is absent or a backup from the same
            // minute exists, so nothing is downloaded.
            Files.move(source, backup);

            /* Baixando o arquivo */
            Path destino = Paths.get("./", Main.nmJarUpdate.replace("_WL", "") + ".jar");
            URL website = new URL(urlBase + Main.pathServerUpdate + "/" + versao + "/"
                    + Main.nmJarUpdate + ".jar");
            try (InputStream in = website.openStream()) {
                Files.copy(in, destino, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                /* Falhou o download: o arquivo antigo volta ao lugar */
                Files.move(backup, source, StandardCopyOption.REPLACE_EXISTING);
                // Rethrowing lets the outer catch show the failure.
                throw e;
            }

            /* Finalizando o arquivo */
            atualizandoJFrame.statusLabel.setText("Download completo!");
            // The new jar is started from the working directory, and exit ends this updater.
            Runtime.getRuntime().exec("java -jar ./" + Main.nmJarUpdate.replace("_WL", "") + ".jar");
            System.exit(0);

        } catch (Exception e) {
            atualizandoJFrame.statusLabel.setText("Falha ao realizar atualização :( \n\n" + e.getMessage());
        }
    }
}

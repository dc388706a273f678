/*
 * Lists, one a line, the printers this machine can print to, as the Java Print Service finds them.
 * Opened from the tray menu's Impressoras item; closing it disposes only this window.
 */
package br.com.melrilin.tela;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class FListaImpressora extends javax.swing.JFrame {

    public FListaImpressora() {
        super("Impressoras");
        setIconImage(new javax.swing.ImageIcon(
                getClass().getResource("/br/com/melrilin/icons/notifique.gif")).getImage()
        );
        initComponents();
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            modeloImpressoras.addElement(ps.getName());
        }
    }

    private void initComponents() {

        modeloImpressoras = new javax.swing.DefaultListModel<>();
        jListImpressoras = new javax.swing.JList<>(modeloImpressoras);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(new javax.swing.JScrollPane(jListImpressoras));

        setSize(new java.awt.Dimension(360, 240));
        setLocationRelativeTo(null);
    }

    public javax.swing.DefaultListModel<String> modeloImpressoras;
    private javax.swing.JList<String> jListImpressoras;
}

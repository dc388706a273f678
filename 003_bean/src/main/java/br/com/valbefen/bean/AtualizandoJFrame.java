/*
 * The updater's window: a status line and the version being downloaded, both written by
 * AtualizandoThread, which the window starts as soon as it is built. Closing it ends the updater.
 */
package br.com.valbefen.bean;

public class AtualizandoJFrame extends javax.swing.JFrame {

    public AtualizandoJFrame() {
        super("Atualizando");
        initComponents();
        new AtualizandoThread(this).start();
    }

    private void initComponents() {

        statusLabel = new javax.swing.JLabel();
        versaoLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridLayout(2, 1));

        versaoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        getContentPane().add(statusLabel);
        getContentPane().add(versaoLabel);

        setSize(new java.awt.Dimension(420, 120));
        setLocationRelativeTo(null);
    }

    public javax.swing.JLabel statusLabel;
    public javax.swing.JLabel versaoLabel;
}

/*
 * Runs the login window and the system-tray menu of a printing client. The constructor takes a
 * single-instance lock, builds the tray icon, lays out the form and may hand control to an updater
 * jar and exit. When the window first opens, saved credentials are loaded and, if a login is
 * present, a LoginThread starts; the Acessar button does the same after checking the fields, and
 * controlaLogin keeps a second login from starting while one runs. rodaProcessoPosLogin starts the
 * update-check, socket and ping threads, and desconectar stops them and clears the session. Most
 * shared state lives in static ConfigUtil fields (trayIcon, SERVER_LINK, ordem, usuarioPojo, the
 * socket fields) plus the static socketClientThread.
 */
package br.com.melrilin.tela;

import br.com.melrilin.bean.AppLock;
import br.com.melrilin.pojo.UsuarioPojo;
import br.com.melrilin.thread.CheckAtualizacaoThread;
import br.com.melrilin.thread.LoginThread;
import br.com.melrilin.thread.PingSocketThread;
import br.com.melrilin.thread.SocketClientThread;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.util.DiversasBean;
import br.com.melrilin.util.HandlerArquivoConfiguracao;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class FLogin extends javax.swing.JFrame {

    /**
     * Used by the constructor's version check and by rodaProcessoPosLogin to clear downloads.
     */
    public DiversasBean diversasBean = new DiversasBean();

    /**
     * Static, so one reference is shared by every FLogin; paraThreads interrupts it and sets it to
     * null.
     */
    public static SocketClientThread socketClientThread;
    public PingSocketThread pingSocketThread;
    public LoginThread loginThread;

    //seta false para nao entrar exexuçăo
    public boolean controlaLogin = false;

    /**
     * Only the most recently opened printer window is kept, because showTelaImpressora replaces it
     * on each call; desconectar disposes only that one.
     */
    FListaImpressora frameListImpressora;

    /**
     * Field initializers run before the constructor body, so a missing gif makes new
     * ImageIcon(null URL) throw NullPointerException outside the constructor's catch.
     */
    public final Image[] icons = {new ImageIcon(getClass().getResource("/br/com/melrilin/icons/gif_start.gif")).getImage()};

    public FLogin() {
        super("MysePrint");
        try {
            // A false result means the named lock is already held; the exception goes to the catch
            // below, which shows its text and exits.
            if (!AppLock.setLock("myse")) {
                throw new RuntimeException("Outra instância deste aplicativo já esta rodando no momento!");
            }
            setIconImage(new javax.swing.ImageIcon(
                    getClass().getResource("/br/com/melrilin/icons/notifique.gif")).getImage()
            );
            this.setResizable(false);

            // Builds the tray before the form, so an unsupported tray exits the application before
            // any window is laid out.
            criaMenuTray();

            // setUndecorated is only allowed while the frame is not yet displayable, so it has to
            // come before setVisible.
            setUndecorated(false);
            initComponents();

            //verifica versăo
            if (diversasBean.checkVersion()) {
                // exec starts the updater as a separate process relative to the working directory
                // and does not wait for it; this instance exits right after.
                Runtime.getRuntime().exec("java -jar ./updateMyse.jar");
                //fecha instancia
                System.exit(0);
            }
        } catch (Exception erro) {
            // Every failure in the constructor, including a refused lock or a tray error, is shown
            // and then ends the JVM.
            JOptionPane.showMessageDialog(this, erro.getMessage());
            System.exit(0);
            throw new RuntimeException(erro.getMessage());
        }
    }

    /**
     * The tooltip given when the icon is created; criaMenuTray replaces it right away with a
     * connecting status.
     */
    private final static String[] toolTips = {"MysePrint"};

    /**
     * Builds a tray icon with three menu items (Impressoras, Desconectar, Sair, in that order) and
     * stores it in the static ConfigUtil.trayIcon, where desconectar and rodaProcessoPosLogin
     * later change its tooltip. Any failure is rethrown as a plain Exception carrying only the
     * message.
     */
    public void criaMenuTray() throws Exception {

        try {

            //Check if tray exists or not
            if (!SystemTray.isSupported()) {
                JOptionPane.showMessageDialog(this, "Atençăo é necessário a instalaçăo do java 7 para a execuçăo do Notificador!");
                System.exit(0);
            }

            // Cleared first, so if building the menu fails the shared field stays null instead of
            // pointing at an earlier icon.
            ConfigUtil.trayIcon = null;

            //Exit : action listener
            MenuItem itemSair = new MenuItem("Sair");
            // Sair ends the JVM at once, without running desconectar or paraThreads.
            itemSair.addActionListener(
                    new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent e) {
                            System.exit(0);
                        }
                    }
            );
            MenuItem itemDesconectar = new MenuItem("Desconectar");
            itemDesconectar.addActionListener(
                    new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent e) {
                            desconectar();
                        }
                    }
            );

            // Each click creates and shows a new printer window.
            MenuItem itemImpressoras = new MenuItem("Impressoras");
            itemImpressoras.addActionListener(
                    new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent e) {
                            showTelaImpressora();
                        }
                    }
            );

            //Create menu for tray icon
            PopupMenu trayPopupMenu = new PopupMenu("Ferramentas");

            //Add item in popup menu
            trayPopupMenu.add(itemImpressoras);
            trayPopupMenu.add(itemDesconectar);
            trayPopupMenu.add(itemSair);

            ConfigUtil.trayIcon = new TrayIcon(icons[0], toolTips[0], trayPopupMenu);

            ConfigUtil.trayIcon.setToolTip("MysePrint Conectando...");

            // With auto-size off, the gif is drawn at its own size, not scaled to the tray slot.
            ConfigUtil.trayIcon.setImageAutoSize(false);
            try {
                // An AWTException here is ignored, so the app keeps running and
                // ConfigUtil.trayIcon is still set, which lets later setToolTip calls run even
                // though the icon is not in the tray.
                ConfigUtil.tray.add(ConfigUtil.trayIcon);
            } catch (AWTException e) {

            }

        } catch (Exception erro) {
            // Only the message survives; the original exception type and stack trace are lost.
            throw new Exception(erro.getMessage());
        }
    }

    public void showTelaImpressora() {
        frameListImpressora = new FListaImpressora();
        frameListImpressora.setVisible(true);
    }

    /**
     * Stops the threads first, then resets the shared session state: server link empty, ordem back
     * to 1, a fresh UsuarioPojo and null socket fields. It relabels the button Conectar and shows
     * the login window again. Errors are reported in a dialog, not thrown.
     */
    public void desconectar() {
        try {

            try {
                paraThreads();
            } catch (Exception e) {
            }

            // Relies on ConfigUtil.trayIcon set by criaMenuTray; if it is null this throws and the
            // catch below reports it.
            ConfigUtil.trayIcon.setToolTip("MysePrint: Desconectado...");

            ConfigUtil.SERVER_LINK = "";
            ConfigUtil.ordem = 1;
            ConfigUtil.usuarioPojo = new UsuarioPojo();
            ConfigUtil.connectedSocket = null;
            ConfigUtil.inputSocket = null;
            ConfigUtil.outputSocket = null;

            jButtonAcessar.setText("Conectar");

            // Clearing the flag lets the next button click start a new LoginThread.
            controlaLogin = false;
            //volta para tela login
            setVisible(true);
            // Null when the printer window was never opened.
            if (frameListImpressora != null) {
                frameListImpressora.dispose();
            }

        } catch (Exception erro) {
            JOptionPane.showMessageDialog(null, "Opss falha ao desconectar: " + erro.getMessage());
        }
    }

    /**
     * interrupt only asks the threads to stop and does not wait for them; the references are
     * cleared either way, so a thread may still be finishing after this returns.
     */
    public void paraThreads() throws Exception {
        try {
            //faz o principal
            if (socketClientThread != null) {
                socketClientThread.interrupt();
            }
            //faz ping
            if (pingSocketThread != null) {
                pingSocketThread.interrupt();
            }

            pingSocketThread = null;
            socketClientThread = null;
            //fecha o socket: o SocketClientThread fica preso na leitura e o interrupt nao o solta
            ConfigUtil.connectedSocket.close();
        } catch (Exception e) {

        }

    }

    /**
     * Returns whole seconds of dataLow minus dataHigh, truncated toward zero: 10:00:05.900 minus
     * 10:00:00.000 is 5900 ms, giving 5; reversed, -5900 ms gives -5.
     */
    public long dataDiff(Date dataLow, Date dataHigh) {
        // Milliseconds
        long diff = dataLow.getTime() - dataHigh.getTime();

        return TimeUnit.MILLISECONDS.toSeconds(diff);

    }

    /**
     * Copies the company id and login from the shared ConfigUtil.usuarioPojo into a new local
     * UsuarioPojo; any exception, such as a null shared object, is shown in a dialog.
     */
    public void conectar() {
        try {

            UsuarioPojo usuarioPojo = new UsuarioPojo();

            usuarioPojo.setIDEmpresa(ConfigUtil.usuarioPojo.getIDEmpresa());
            usuarioPojo.setLoginUsuario(ConfigUtil.usuarioPojo.getLoginUsuario());
        } catch (Exception erro) {
            JOptionPane.showMessageDialog(null, "Erro ao vekrificar Free! " + erro.getMessage());
        }
    }

    //homepage  
    public void openBrowser(String endereco) {
        try {
            // Passes the address to rundll32's FileProtocolHandler; where that command cannot
            // start, exec throws and the dialog below appears. Runtime.exec(String) splits on
            // whitespace, so an address with spaces becomes several arguments.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + endereco);
        } catch (Exception erro) {
            JOptionPane.showMessageDialog(null, "Opçăo desabilitada para este sistema operacional!");
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLoginUsuario = new javax.swing.JTextField();
        jButtonAcessar = new javax.swing.JButton();
        jSenhaUsuario = new javax.swing.JPasswordField();
        jlGiraIcone = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        // Closing this window exits the whole application; desconectar brings it back with
        // setVisible(true).
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addWindowFocusListener(new java.awt.event.WindowFocusListener() {
            public void windowGainedFocus(java.awt.event.WindowEvent evt) {
                formWindowGainedFocus(evt);
            }
            public void windowLostFocus(java.awt.event.WindowEvent evt) {
                formWindowLostFocus(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // With a null layout, every component below is placed by absolute setBounds, so moving one
        // means editing its coordinates.
        getContentPane().setLayout(null);

        jLabel1.setText("Login:");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(100, 140, 100, 16);

        jLoginUsuario.setName("jLoginUsuario"); // NOI18N
        getContentPane().add(jLoginUsuario);
        jLoginUsuario.setBounds(100, 160, 310, 24);
        jLoginUsuario.getAccessibleContext().setAccessibleName("jLoginUsuario");

        jButtonAcessar.setText("Acessar");
        jButtonAcessar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAcessarActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonAcessar);
        jButtonAcessar.setBounds(100, 260, 310, 30);

        jSenhaUsuario.setName("jSenhaUsuario"); // NOI18N
        getContentPane().add(jSenhaUsuario);
        jSenhaUsuario.setBounds(100, 210, 310, 22);
        jSenhaUsuario.getAccessibleContext().setAccessibleName("jSenhaUsuario");

        jlGiraIcone.setText("Aguarde, conectando...");
        getContentPane().add(jlGiraIcone);
        // Zero width, so at these bounds the label takes no visible space.
        jlGiraIcone.setBounds(20, 140, 0, 40);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/melrilin/icons/logo.png"))); // NOI18N
        getContentPane().add(jLabel3);
        jLabel3.setBounds(120, 20, 270, 120);

        jLabel4.setText("Senha:");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(100, 190, 130, 16);

        // The size is set before setLocationRelativeTo(null), so centering uses the final 518x414
        // size.
        setSize(new java.awt.Dimension(518, 414));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowLostFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowLostFocus
        // TODO add your handling code here:
    }//GEN-LAST:event_formWindowLostFocus

    private void formWindowGainedFocus(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowGainedFocus
        // TODO add your handling code here:
    }//GEN-LAST:event_formWindowGainedFocus

    private void formFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusLost
        // TODO add your handling code here:
    }//GEN-LAST:event_formFocusLost

    private void formFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // TODO add your handling code here:
    }//GEN-LAST:event_formFocusGained

    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // TODO add your handling code here:
    }//GEN-LAST:event_formComponentShown

    private void formMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseExited
        // TODO add your handling code here:
    }//GEN-LAST:event_formMouseExited

    /**
     * Runs on the frame's first display: it loads the saved login, password, server and debug flag
     * from the configuration file, then starts a login on its own if a login is saved and none is
     * running. A null or failing import is caught and shown as a login error.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened

        try {

            HandlerArquivoConfiguracao arquivoConfiguracao = new HandlerArquivoConfiguracao();
            //busca usuario
            UsuarioPojo usuarioPojo = arquivoConfiguracao.importarDadosUsuarioConfiguracao();
            //seta login
            jLoginUsuario.setText(usuarioPojo.getLoginUsuario());
            //seta senha
            jSenhaUsuario.setText(usuarioPojo.getSenhaUsuario());
            //seta servidor
            ConfigUtil.SERVER_LINK = usuarioPojo.getServidor();

            // Only the debug flag goes into the shared user object; login and password stay in the
            // text fields.
            ConfigUtil.usuarioPojo.setInDebug(usuarioPojo.isInDebug());

            // trim keeps a login of only spaces from starting a login; the password is not checked
            // here, unlike in the button handler.
            if (jLoginUsuario.getText().trim().length() > 0 && !controlaLogin) {

                //ja seta para executar login
                controlaLogin = true;

                loginThread = new LoginThread();
                loginThread.start();

            }

        } catch (Exception erro) {
            JOptionPane.showMessageDialog(this, "Erro ao efetuar login " + erro.getMessage());

        }

    }//GEN-LAST:event_formWindowOpened

    /**
     * Stops any earlier socket and ping threads first, so repeated calls leave at most one of each
     * referenced. It then starts update checking, the socket client and the ping thread, and after
     * that sets the connected tooltip and clears downloads. The update-check thread is not stored,
     * so paraThreads cannot interrupt it.
     */
    public void rodaProcessoPosLogin() throws Exception {
        try {

            try {
                paraThreads();
            } catch (Exception e) {

            }

            CheckAtualizacaoThread checkAtualizacaoThread = new CheckAtualizacaoThread();
            checkAtualizacaoThread.start();

            socketClientThread = new SocketClientThread();
            socketClientThread.start();

            System.out.println("Rodou rodaProcessoPosLogin");

            pingSocketThread = new PingSocketThread();
            pingSocketThread.start();

            ConfigUtil.trayIcon.setToolTip("MysePrint Conectado");
            diversasBean.limpaDownloads();

        } catch (Exception e) {
            // Rethrows with the message only, as in criaMenuTray.
            throw new Exception(e.getMessage());
        }

    }

    /**
     * Checks the login, then the password, each after trimming. The first blank one gets a message
     * and takes focus; otherwise a login starts unless one is already running. Exceptions are
     * ignored here.
     */
    private void jButtonAcessarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAcessarActionPerformed

        try {

            if (jLoginUsuario.getText().trim().length() == 0) {

                JOptionPane.showMessageDialog(this, "É necessário informar o Login!");
                jLoginUsuario.requestFocus();

            } else if (jSenhaUsuario.getText().trim().length() == 0) {

                JOptionPane.showMessageDialog(this, "É necessário informar a Senha!");
                jSenhaUsuario.requestFocus();

            } else if (!controlaLogin) {
                // Set before start, so a click made while the thread runs reaches the in-progress
                // message instead of starting a second login.
                controlaLogin = true;

                loginThread = new LoginThread();
                loginThread.start();

            } else {

                JOptionPane.showMessageDialog(this, "Processo de Login em andamento, por favor aguarde ...");

            }
        } catch (Exception e) {
        }

    }//GEN-LAST:event_jButtonAcessarActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

        // Runs when the frame is disposed and releases the single-instance lock taken in the
        // constructor.
        AppLock.releaseLock();

    }//GEN-LAST:event_formWindowClosed

    /**
     * @param args the command line arguments
     * @throws java.lang.Exception
     */
    public static void main(String args[]) throws Exception {

        // Creates the frame on the Swing event thread; the constructor may end the JVM before
        // setVisible is reached.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConfigUtil.frameLogin = new FLogin();
                ConfigUtil.frameLogin.setVisible(true);
            }
        });

    }

    /**
     * Reads the static ConfigUtil.ordem, which is shared by all code using ConfigUtil and reset to
     * 1 by desconectar.
     */
    public int getOrdem() {
        return ConfigUtil.ordem;
    }

    public void setOrdem(int ordem) {
        ConfigUtil.ordem = ordem;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton jButtonAcessar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    public javax.swing.JTextField jLoginUsuario;
    public javax.swing.JPasswordField jSenhaUsuario;
    public javax.swing.JLabel jlGiraIcone;
    // End of variables declaration//GEN-END:variables
}

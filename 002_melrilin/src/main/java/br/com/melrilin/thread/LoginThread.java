/*
 * Logs in with the credentials typed on the login frame, retrying MySEWS.login until the server
 * answers. On an "S" reply it copies the company, group, price table, user and integration key
 * into ConfigUtil.usuarioPojo. It then saves the credentials, starts the post-login process and
 * hides the frame. Any other reply ends with an invalid-login dialog. Exceptions are retried
 * with no delay, and the eleventh one gives up with an error dialog.
 */
package br.com.melrilin.thread;

import br.com.melrilin.pojo.LoginPojo;
import br.com.melrilin.util.ConfigUtil;
import br.com.melrilin.util.HandlerArquivoConfiguracao;
import br.com.melrilin.webservice.MySEWS;

import javax.swing.JOptionPane;

public class LoginThread extends Thread {

    private boolean logado = false;

    @Override
    public void run() {
        try {
            MySEWS mySEWS = new MySEWS();
            ConfigUtil.usuarioPojo.setLoginUsuario(ConfigUtil.frameLogin.jLoginUsuario.getText());
            ConfigUtil.usuarioPojo.setSenhaUsuario(ConfigUtil.frameLogin.jSenhaUsuario.getText());
            LoginPojo loginPojo;
            int tentativa = 0;
            ConfigUtil.frameLogin.jButtonAcessar.setText("Conectando...");
            boolean falha_login = false;
            // Either flag ends the loop: logado is set on success, falha_login on a rejected
            // login, and both after too many errors.
            while (!logado && !falha_login) {
                try {
                    loginPojo = mySEWS.login(ConfigUtil.usuarioPojo);
                    if (loginPojo.getLogado().equals("S")) {
                        // Integer.parseInt throws on a non-numeric company id; the catch below
                        // counts that as one more retry.
                        ConfigUtil.usuarioPojo.setIDEmpresa(Integer.parseInt(loginPojo.getId_empresa()));
                        ConfigUtil.usuarioPojo.setIDGrupo(loginPojo.getId_grupo());
                        ConfigUtil.usuarioPojo.setIDTabelaPreco(loginPojo.getId_tabela_preco());
                        ConfigUtil.usuarioPojo.setIDUsuario(loginPojo.getId_usuario());
                        ConfigUtil.usuarioPojo.setChaveIntegracao(loginPojo.getChave_integracao());
                        // The server address is stored only here, after a successful login, so
                        // code that builds URLs from usuarioPojo must run after this point.
                        if (ConfigUtil.SERVER_LINK == null || ConfigUtil.SERVER_LINK.equals("")) {
                            ConfigUtil.SERVER_LINK = ConfigUtil.usuarioPojo.getServidor();
                        }
                        ConfigUtil.usuarioPojo.setServidor(ConfigUtil.SERVER_LINK);
                        HandlerArquivoConfiguracao arquivoConfiguracao = new HandlerArquivoConfiguracao();
                        arquivoConfiguracao.salvarDadosUsuario(ConfigUtil.usuarioPojo.getLoginUsuario(), ConfigUtil.usuarioPojo.getSenhaUsuario(), ConfigUtil.SERVER_LINK);
                        ConfigUtil.frameLogin.rodaProcessoPosLogin();
                        // Only now is the login done: an exception above is one more retry.
                        logado = true;
                        ConfigUtil.frameLogin.setVisible(false);
                    } else {
                        ConfigUtil.frameLogin.jButtonAcessar.setText("Conectar");
                        ConfigUtil.frameLogin.controlaLogin = false;
                        falha_login = true;
                        JOptionPane.showMessageDialog(ConfigUtil.frameLogin, "Login ou senha invalidos!");
                        interrupt();
                    }
                } catch (Exception erro) {
                    tentativa++;
                    System.out.println(erro);
                    // tentativa starts at 0, so the dialog appears on the 11th exception, when
                    // tentativa is 11 and greater than 10.
                    if (tentativa > 10) {
                        JOptionPane.showMessageDialog(ConfigUtil.frameLogin, "N\u0103o foi poss\u00edvel efetuar Login: \n\n" + erro.getMessage());
                        logado = true;
                        ConfigUtil.frameLogin.jButtonAcessar.setText("Conectar");
                        ConfigUtil.frameLogin.controlaLogin = false;
                        falha_login = true;
                    }
                }
            }

        } catch (Exception erro) {
            System.out.println(erro);
            JOptionPane.showMessageDialog(ConfigUtil.frameLogin, erro.getMessage());
        }
    }
}

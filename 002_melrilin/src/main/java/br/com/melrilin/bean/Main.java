/*
 * Starts the application by enabling decorated Swing frames and showing the login window, which is
 * stored in the static ConfigUtil.frameLogin.
 */
package br.com.melrilin.bean;

import br.com.melrilin.tela.FLogin;
import br.com.melrilin.util.ConfigUtil;

import javax.swing.JFrame;

public class Main {

    public static void main(String[] args) throws Exception {
        JFrame.setDefaultLookAndFeelDecorated(true);
        ConfigUtil.frameLogin = new FLogin();
        ConfigUtil.frameLogin.setVisible(true);
    }
}

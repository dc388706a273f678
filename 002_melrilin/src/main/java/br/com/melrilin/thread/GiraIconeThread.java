/*
 * Animates the login frame's jlGiraIcone label by cycling four GIF icons every 200 ms. The status
 * counter drives the cycle, stepping 0→1→2→3→0. The loop never ends by itself; only a status
 * outside 0 to 3 stops the thread.
 */
package br.com.melrilin.thread;

import br.com.melrilin.util.ConfigUtil;

import javax.swing.ImageIcon;

public class GiraIconeThread extends Thread {
    
    /**
     * Public so other code can change the phase; a value other than 0 to 3 makes the next loop
     * pass stop the thread.
     */
    public volatile int status;

    public GiraIconeThread(int status) {
     this.status = status;
    }

    @Override
    public void run() {
       while(true){
          try{
             switch(this.status){
                case 0:{
                    ConfigUtil.frameLogin.jlGiraIcone.setIcon(new ImageIcon(getClass().getResource("/br/com/melrilin/icons/notifique.gif")));
                    this.status++;
                    sleep(200);
                    break;
                }
                case 1:{
                    ConfigUtil.frameLogin.jlGiraIcone.setIcon(new ImageIcon(getClass().getResource("/br/com/melrilin/icons/start2.gif")));
                    this.status++;
                    sleep(200);
                    break;
                }
                case 2:{
                    ConfigUtil.frameLogin.jlGiraIcone.setIcon(new ImageIcon(getClass().getResource("/br/com/melrilin/icons/start3.gif")));
                    this.status++;
                    sleep(200);
                    break;
                }
                case 3:{
                    ConfigUtil.frameLogin.jlGiraIcone.setIcon(new ImageIcon(getClass().getResource("/br/com/melrilin/icons/start4.gif")));
                    // The last frame resets status to 0, so the four icons repeat in an 800 ms
                    // cycle.
                    this.status = 0;
                    sleep(200);
                    break;
                }
                default:{
                    // Leaving run ends the endless loop and the thread.
                    return;
                }
             }
          }catch(Exception e){
             
          }
       }
    }
}

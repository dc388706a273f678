/*
 * Watches the socket connection. After a 5 s start-up delay it pings every 2 s and compares
 * ConfigUtil.dt_last_pong with the current time. If more than 10 s have passed since the last
 * pong, or the ping throws, it starts a new SocketClientThread and stores it in
 * FLogin.socketClientThread.
 */
package br.com.melrilin.thread;

import br.com.melrilin.bean.SocketClientBean;
import br.com.melrilin.tela.FLogin;
import br.com.melrilin.util.ConfigUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PingSocketThread extends Thread {
    
    public PingSocketThread() {
        
    }
    
    @Override
    public void run() {
        try{
            SocketClientBean socketClientBean = new SocketClientBean();
            Thread.sleep(5000);
            boolean reconecta=false;
            while(true){
                reconecta = false;
                try{
                    socketClientBean.pingConnection();//Envia o ping
                    long diferencaLastPong = diferencaSegundos(ConfigUtil.dt_last_pong, new Date());
                    // toSeconds truncates, so a last pong 12.5 s ago gives 12 and triggers a
                    // reconnect, while 10.9 s gives 10 and does not.
                    if(diferencaLastPong > 10){
                        reconecta = true;
                    }else{
                        System.out.println("Ping Pong ok");
                    }
                }catch(Exception e){
                    reconecta = true;
                }
                
                if(reconecta){
                    try{
                        System.out.println("Ping falhou,tentando reconectar");
                        FLogin.socketClientThread = new SocketClientThread();
                        FLogin.socketClientThread.start();
                    }catch(Exception e){
                        
                    }
                }
                
                // An interrupt during either sleep jumps to the outer catch, which ends the
                // thread.
                Thread.sleep(2000);
            }
        }catch(Exception e){
            
        }
    }
    
    public long diferencaSegundos(Date d1, Date d2) throws Exception {
        try{
            // A missing last pong counts as now and gives 0 seconds, so no reconnect happens
            // before the first pong arrives.
            if(d1 == null) {
                d1 = new Date();
            }
            long diff = d2.getTime() - d1.getTime();
            return TimeUnit.MILLISECONDS.toSeconds(diff);
        }catch(Exception e){
            throw new Exception(e.getMessage());
        }
    }
}

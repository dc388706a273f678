/*
 * Runs SocketClientBean.connectSocket once on its own thread, using a fresh bean for each
 * instance. Errors are printed to the console and the thread then ends.
 */
package br.com.melrilin.thread;

import br.com.melrilin.bean.SocketClientBean;

public class SocketClientThread extends Thread {
    
    private SocketClientBean socketClientBean = new SocketClientBean();
    
    public SocketClientThread() {
        
    }
    
    @Override
    public void run() {
        try{
            socketClientBean.connectSocket();
        }catch(Exception e){
            System.out.println("Error client socket: "+e.getMessage());
        }
    }
}

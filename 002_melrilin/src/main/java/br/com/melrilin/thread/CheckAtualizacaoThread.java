/*
 * Checks once for a newer version. If DiversasBean.checkVersion reports one, it launches
 * updateMyse.jar from the working directory and exits the JVM.
 */
package br.com.melrilin.thread;

import br.com.melrilin.util.DiversasBean;

public class CheckAtualizacaoThread extends Thread {

    @Override
    public void run(){
      try{
          DiversasBean diversasBean = new DiversasBean();
          if(diversasBean.checkVersion()){
             Runtime.getRuntime().exec("java -jar ./updateMyse.jar");
             System.exit(0);
          }
      }catch(Exception e){
      }
    }
}

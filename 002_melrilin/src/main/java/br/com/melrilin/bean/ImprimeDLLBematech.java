/*
 * Loads the native library through JNA and sends one fixed test line to the printer by calling
 * configure, open port, format text and close port, in that order. The return codes are assigned
 * but not inspected, and any exception is rethrown with only its message.
 */
package br.com.melrilin.bean;

import com.sun.jna.Native;

public class ImprimeDLLBematech {

    public void print() throws Exception {
        try {
            BematechNFiscal cupom = Native.loadLibrary ("mp2032", BematechNFiscal.class);
            int iRetorno = cupom.ConfiguraModeloImpressora ( 7 ) ;
            iRetorno = cupom.IniciaPorta ( "USB" ) ;
            iRetorno = cupom.FormataTX ( "TESTE DE IMPRESS\u0102O\r\n", 2, 0, 0, 0, 0);
            iRetorno = cupom.FechaPorta() ;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

}

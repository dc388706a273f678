/*
 * JNA maps each method here by name to a function in the native library it is loaded against, and
 * each one returns an int status.
 */
package br.com.melrilin.bean;

import com.sun.jna.Library;

public interface BematechNFiscal extends Library {

    public int ConfiguraModeloImpressora(int i);

    public int IniciaPorta(String porta);

    public int FechaPorta();

    public int FormataTX(String texto, int tipo, int negrito, int italico, int sublinhado, int expandido);

    public int ImprimeBitmap(String bitmap, int largura);

}

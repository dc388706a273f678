/*
 * JNA interface: each method binds to a native function of the same name in the library loaded
 * against it, taking int and String arguments. Most methods return the native int result
 * unchanged.
 */
package br.com.melrilin.util;

import com.sun.jna.Library;

public interface MySharedLibrary extends Library{

	public void ConfiguraTaxaSerial(int taxa);
	public int  IniciaPorta(String porta);
	public int  BematechTX(String string);
	public int  ConfiguraModeloImpressora (int modelo);
	public int  FormataTX(String string, int a, int b, int c,int d, int e);
	public int  FechaPorta();
	public int PrinterReset();
	public int SelecionaQualidadeImpressao(int f);
 	public int AjustaLarguraPapel(int iWidth); 
 	public int HabilitaEsperaImpressao(int iSelect); 
 	public int Le_Status(); 
 	public int AcionaGuilhotina(int acao);
}

/*
 * Stand-in for the native printer library mp2032 (a device's driver, which cannot be had here).
 * It has the functions that BematechNFiscal declares; FormataTX appends the text it is given to the
 * file named by the environment variable MP2032_SAIDA (default mp2032.out in the working folder).
 * Every call answers 1, success. Built by the stubs module: gcc -shared -fPIC -o libmp2032.so mp2032.c
 */
#include <stdio.h>
#include <stdlib.h>

int ConfiguraModeloImpressora(int modelo) { return 1; }

int IniciaPorta(const char *porta) { return 1; }

int FechaPorta(void) { return 1; }

int FormataTX(const char *texto, int tipo, int negrito, int italico, int sublinhado, int expandido)
{
    const char *saida = getenv("MP2032_SAIDA");
    FILE *arquivo = fopen(saida ? saida : "mp2032.out", "a");
    if (arquivo == NULL) {
        return 0;
    }
    fputs(texto, arquivo);
    fclose(arquivo);
    return 1;
}

int ImprimeBitmap(const char *bitmap, int largura) { return 1; }

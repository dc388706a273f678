/*
 * checkVersion compares dd/print/version.txt on the server with the client's version, which the
 * test treats as 6.1. It returns false with no file or the same value, and true for 6.2.
 */
package br.com.melrilin.util;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

public class DiversasBeanTest {

    @Test
    public void versaoMaiorNoServidorPedeAtualizacao() throws Exception {
        iniciaServidor("socket=0");
        DiversasBean diversasBean = new DiversasBean();
        assertFalse("sem version.txt", diversasBean.checkVersion());
        arquivo("dd/print/version.txt", "6.1\n".getBytes());
        assertFalse("mesma versao", diversasBean.checkVersion());
        Files.writeString(pasta.resolve("dd/print/version.txt"), "6.2\n");
        assertTrue("versao nova", diversasBean.checkVersion());
    }
}

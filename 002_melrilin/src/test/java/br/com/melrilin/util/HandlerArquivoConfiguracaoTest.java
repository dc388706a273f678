/*
 * Checks the configuration files in the test folder. mysePrint.config must round-trip with login
 * and password saved reversed. The older configMysePrint.xml is written, read and changed, and
 * when no mysePrint.config exists it is migrated into one and deleted.
 */
package br.com.melrilin.util;

import static br.com.melrilin.AmbienteTeste.*;
import static org.junit.Assert.*;

import br.com.melrilin.pojo.UsuarioPojo;

import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class HandlerArquivoConfiguracaoTest {

    @BeforeClass
    public static void inicia() throws Exception {
        iniciaServidor("socket=0");
    }

    @Test
    public void salvaInvertidoELeDeVolta() throws Exception {
        new HandlerArquivoConfiguracao().salvarDadosUsuario("joao", "abc9", "http://outro.example/app/");
        String config = Files.readString(pasta.resolve("mysePrint.config"));
        // joao is saved as oaoj and abc9 as 9cba; the import reverses them back.
        assertTrue(config, config.contains("\"login\":\"oaoj\"") && config.contains("\"senha\":\"9cba\""));

        UsuarioPojo usuario = new HandlerArquivoConfiguracao().importarDadosUsuarioConfiguracao();
        assertEquals("joao", usuario.getLoginUsuario());
        assertEquals("abc9", usuario.getSenhaUsuario());
        assertEquals("http://outro.example/app/", usuario.getServidor());
        // Deleting the file lets the XML test reach the migration branch.
        Files.delete(pasta.resolve("mysePrint.config"));
    }

    @Test
    public void xmlIdaEVoltaEMigracao() throws Exception {
        XMLUtil xmlUtil = new XMLUtil();
        xmlUtil.salvarDadosXML("maria", "s3nha", true, false, 2);
        String xml = Files.readString(pasta.resolve("configMysePrint.xml"));
        assertTrue(xml, xml.contains("<printTicketPedido>S</printTicketPedido>") && xml.contains("<TPImpressao>2</TPImpressao>"));
        // tag ausente: vazio, sem mensagem
        assertEquals("", CompletableFuture.supplyAsync(() -> xmlUtil.retornaDadosXML("Ambiente")).get(10, TimeUnit.SECONDS));
        xmlUtil.alterarDadosXML("Ambiente", "P");
        // The password is kept reversed in the XML too: s3nha reads back as ahn3s.
        assertEquals("ahn3s", xmlUtil.retornaDadosXML("Senha"));
        UsuarioPojo doXml = xmlUtil.importarDadosXML();
        assertEquals("maria", doXml.getLoginUsuario());
        assertEquals("P", doXml.getAmbiente());
        // LPT1 comes back even though the test never wrote a port.
        assertEquals("LPT1", doXml.getPorta());

        // sem mysePrint.config, o XML antigo vira o novo arquivo e e apagado
        UsuarioPojo migrado = new HandlerArquivoConfiguracao().importarDadosUsuarioConfiguracao();
        assertEquals("maria", migrado.getLoginUsuario());
        assertEquals("s3nha", migrado.getSenhaUsuario());
        assertFalse(Files.exists(pasta.resolve("configMysePrint.xml")));
        // The second import finds the migrated mysePrint.config.
        assertEquals("maria", new HandlerArquivoConfiguracao().importarDadosUsuarioConfiguracao().getLoginUsuario());
    }
}

/*
 * Stores user settings in configMysePrint.xml in the JVM's working directory and uses JDOM to
 * build, parse and rewrite that file. On the first save, salvarDadosXML writes a complete
 * DadosUsuario tree. On later saves it hands each field to alterarDadosXML, which parses the file
 * again, updates or appends one child of the root, and rewrites the whole file. importarDadosXML
 * and retornaDadosXML only read the file. Login and password are reversed both on write and on
 * read, so they come back as entered. Each method catches any exception and shows it in a Swing
 * dialog instead of throwing it.
 */
package br.com.melrilin.util;

import br.com.melrilin.pojo.UsuarioPojo;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLUtil
{
    /**
     * This is read from user.dir once per instance, so changing that property after construction
     * does not change which file is used.
     */
    String path = System.getProperty("user.dir"); // Getting current directory
    
    public void salvarDadosXML(String login,String senha,boolean printTicketPedido, boolean printTicketFechamento,int TPImpressao)
    {
        try
        {
            // Documento XML
            File f = new File(path+"/configMysePrint.xml");

            Element dadosUsuario = new Element("DadosUsuario");
            Element loginElement = new Element("Login");
            Element senhaElement = new Element("Senha");
            Element portaElement = new Element("porta");
            
            // Flags are stored as "S" or "N"; a false flag keeps the "N" default.
            String printTicketPedido_temp = "N";
            String printTicketFechamento_temp = "N";
            
            if(printTicketPedido)
                printTicketPedido_temp = "S";
            
            if(printTicketFechamento)
                printTicketFechamento_temp = "S";
            
            // The first save builds the full tree, including the fixed port LPT1. Later saves take
            // the update branch, which never writes porta, so a port edited by hand in the file is
            // kept.
            if(f.exists() == false)
            {
                // login e senha sao gravados invertidos
                loginElement.setText(new StringBuffer(login).reverse().toString());
                senhaElement.setText(new StringBuffer(senha).reverse().toString());
                portaElement.setText("LPT1");
                dadosUsuario.setAttribute("id", "dadosUsuario");
                dadosUsuario.addContent(loginElement);
                dadosUsuario.addContent(senhaElement);
                dadosUsuario.addContent(portaElement);
                dadosUsuario.addContent(new Element("printTicketPedido").setText(printTicketPedido_temp));
                dadosUsuario.addContent(new Element("printTicketFechamento").setText(printTicketFechamento_temp));
                dadosUsuario.addContent(new Element("TPImpressao").setText(String.valueOf(TPImpressao)));

                Document doc = new Document();
                doc.setRootElement(dadosUsuario);
                XMLOutputter saida = new XMLOutputter();
                // The writer and the outputter's declared encoding are both UTF-8, so the XML
                // declaration matches the bytes written. Try-with-resources closes the file even
                // if output throws.
                try (FileWriter write = new FileWriter(path+"/configMysePrint.xml", StandardCharsets.UTF_8))
                {
                    saida.setFormat(Format.getPrettyFormat().setIndent("     ").setEncoding("UTF-8"));
                    saida.output(doc, write);
                }
            }
            else
            {
                // Each call parses and rewrites the whole file, so these five calls make five
                // read-write cycles. A tag missing from an older file is appended by
                // alterarDadosXML.
                alterarDadosXML("Login",new StringBuffer(login).reverse().toString());
                alterarDadosXML("Senha",new StringBuffer(senha).reverse().toString());
                alterarDadosXML("printTicketPedido",printTicketPedido_temp);
                alterarDadosXML("printTicketFechamento",printTicketFechamento_temp);
                alterarDadosXML("TPImpressao",String.valueOf(TPImpressao));
            }
        }
        catch(Exception erro)
        {
            JOptionPane.showMessageDialog(null,"Problemas ao salvar seus dados! "+erro.getMessage());
        }
    }
    
    /**
     * Always returns a non-null UsuarioPojo. When the file is missing or cannot be parsed, its
     * fields keep whatever the UsuarioPojo constructor set. Only Login, Senha, porta and Ambiente
     * are read here.
     */
    public UsuarioPojo importarDadosXML()
    {
        UsuarioPojo usuarioPojo = new UsuarioPojo();
        
        try
        {
            File f;
            
            f = new File(path+"/configMysePrint.xml");

            System.out.println(path+"/configMysePrint.xml");
            
            if(f.exists() == true)
            {
                //desembrulha o arquivo em XML
                SAXBuilder sb = new SAXBuilder();
                Document d = sb.build(f);

                Element dadosUsuario = d.getRootElement();
                if(dadosUsuario.isRootElement())
                {
                    // Reversing here undoes the reversal on save: a stored "cba" gives the login
                    // "abc".
                    usuarioPojo.setLoginUsuario(new StringBuffer(dadosUsuario.getChildText("Login")).reverse().toString());
                    usuarioPojo.setSenhaUsuario(new StringBuffer(dadosUsuario.getChildText("Senha")).reverse().toString());
                    // a porta e gravada sem inverter
                    usuarioPojo.setPorta(dadosUsuario.getChildText("porta"));
                    
                    // A missing Ambiente element gives an empty string rather than null.
                    if(dadosUsuario.getChildText("Ambiente") != null)
                        usuarioPojo.setAmbiente(dadosUsuario.getChildText("Ambiente"));
                    else
                        usuarioPojo.setAmbiente("");
                }
            }           
        }
        catch(Exception erro)
        {
            JOptionPane.showMessageDialog(null,"Falhamos ao ler as configuraçőes do XML! "+erro.getMessage());
        }
        
        return usuarioPojo;
    }
    
    /**
     * Does nothing when the file does not exist, so it only changes a file that salvarDadosXML has
     * already created.
     */
    public void alterarDadosXML(String nomeTag, String novoValor)
    {
        try
        {
            // Documento XML
            File f = new File(path+"/configMysePrint.xml");
            
            if(f.exists() == true)
            {
                //desembrulha o arquivo em XML
                SAXBuilder sb = new SAXBuilder();
                Document d = sb.build(f);

                Element dadosUsuario = d.getRootElement();
                
                // If the child exists, its text is replaced; otherwise a new element with that
                // name is appended as the last child of the root.
                if(dadosUsuario.getChild(nomeTag) != null)
                {
                    dadosUsuario.getChild(nomeTag).setText(novoValor);
                }
                else
                {
                    Element novaTag = new Element(nomeTag);
                    novaTag.setText(String.valueOf(novoValor));
                    dadosUsuario.addContent(novaTag);
                }
                
                XMLOutputter saida = new XMLOutputter();
                try (FileWriter write = new FileWriter(path+"/configMysePrint.xml", StandardCharsets.UTF_8))
                {
                    saida.setFormat(Format.getPrettyFormat().setIndent("     ").setEncoding("UTF-8"));
                    saida.output(dadosUsuario, write);
                }
            }
        }
        catch(Exception erro)
        {
            JOptionPane.showMessageDialog(null,"Năo foi possível salvar configuraçőes no XML"+erro.getMessage());        
        }
    }
    
     /**
      * Returns the text of a direct child of the root, or "" when the file or the child is absent.
      * For example, after salvarDadosXML is called with TPImpressao 2,
      * retornaDadosXML("TPImpressao") gives "2".
      */
     public String retornaDadosXML(String nomeTag)
    {
        try
        {
            File f;
            
            f = new File(path+"/configMysePrint.xml");

            System.out.println(path+"/configMysePrint.xml");
            
            if(f.exists() == false)
            {
                return "";
            }

            //desembrulha o arquivo em XML
            SAXBuilder sb = new SAXBuilder();
            Document d = sb.build(f);

            Element dadosUsuario = d.getRootElement();
            // tag ausente: vazio, como sem o arquivo
            nomeTag = dadosUsuario.getChild(nomeTag) != null ? dadosUsuario.getChild(nomeTag).getText() : "";
         }
        catch(Exception erro)
        {
            JOptionPane.showMessageDialog(null,"Problemas ao importar os dados! "+erro.getMessage());
        }
        return nomeTag;
    }
}

/*
 * Client for an HTTP JSON servlet at the server URL held in UsuarioPojo. Each method builds a GET
 * URL with an action parameter a and fetches the body through readUrl. The body is then returned
 * raw, mapped with Jackson, or compared with "ok". Each public method catches any exception and
 * rethrows a plain Exception that carries only the original message.
 */
package br.com.melrilin.webservice;

import br.com.melrilin.pojo.LoginPojo;
import br.com.melrilin.pojo.UsuarioPojo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.codehaus.jackson.map.ObjectMapper;

public class MySEWS 
{
    public LoginPojo login(UsuarioPojo usuarioPojo) throws Exception
    {
        try
        {
            String json = "";

            // Credentials are URL-encoded as UTF-8, so a space becomes "+", and a null value
            // becomes the literal text "null" through String.valueOf.
            String requestUrl = usuarioPojo.getServidor()+"/MyseAppJsonServlet?a=login&idmodulo=33&login="+URLEncoder.encode(String.valueOf(usuarioPojo.getLoginUsuario()), "UTF-8")+"&senha="+URLEncoder.encode(String.valueOf(usuarioPojo.getSenhaUsuario()), "UTF-8");

            json = readUrl(requestUrl);

            ObjectMapper mapper = new ObjectMapper();

            LoginPojo listaLoginPojo[] = mapper.readValue(json, LoginPojo[].class);

            // The servlet answers with a JSON array and only its first LoginPojo is used. An empty
            // array fails here with an index error, which reaches the caller as the rethrown
            // Exception.
            return listaLoginPojo[0];
        }
        catch (Exception erro)
        {
            throw new Exception (erro.getMessage());
        }
    }
    
    /**
     * Returns the servlet's response for the company id as an unparsed string.
     */
    public String getImpressoraTicket(UsuarioPojo usuarioPojo) throws Exception
    {
        try
        {
            String requestUrl = usuarioPojo.getServidor()+"/MyseAppJsonServlet?a=get_impressora_ticket&id_empresa="+usuarioPojo.getIDEmpresa(); 
            //load JSON from URL String
            
           return readUrl(requestUrl);
        }
        catch (Exception erro)
        {
            throw new Exception (erro.getMessage());
        }
    }
   
    public String setCupomFiscalImpressoX(UsuarioPojo usuarioPojo,String IDCupomFiscal) throws Exception
    {
        try
        {
            String requestUrl = usuarioPojo.getServidor()+"/MyseAppJsonServlet?a=get_impressora_ticket&id_empresa="+usuarioPojo.getIDEmpresa(); 
            //load JSON from URL String
            
           return readUrl(requestUrl);
        }
        catch (Exception erro)
        {
            throw new Exception (erro.getMessage());
        }
    }
 
    /**
     * Returns true only when the body is exactly "ok". Nothing is trimmed, so "ok" followed by a
     * newline gives false.
     */
    public boolean setItemCupomFiscalImpresso(UsuarioPojo usuarioPojo,String IDCupomFiscalItem) throws Exception 
    {
        try
        {
            String requestUrl = usuarioPojo.getServidor()+"/MyseAppJsonServlet?a=set_impresso_item&id_item="+URLEncoder.encode(String.valueOf(IDCupomFiscalItem), "UTF-8"); 
            //load JSON from URL String
            
            String json = readUrl(requestUrl);
            
            if(json == null || json.equals("ok") == false)
                return false;
            else
                return true;
        }
        catch (Exception erro)
        {
            throw new Exception (erro.getMessage());
        }
    }
    
    /**
     * Reads the whole response body into one string in chunks of up to 1024 characters.
     * InputStreamReader decodes with the platform default charset. The finally block closes the
     * stream whether reading succeeds or throws, and any exception passes to the caller.
     */
    private static String readUrl(String urlString) throws Exception 
    {
        BufferedReader reader = null;
        try 
        {
            URL url = new URL(urlString);
            reader = new BufferedReader(new InputStreamReader(url.openStream()));
            StringBuilder buffer = new StringBuilder();
            
            int read;
            char[] chars = new char[1024];
            
            while ((read = reader.read(chars)) != -1)
            {
                buffer.append(chars, 0, read); 
            }

            return buffer.toString();
        } 
        finally 
        {
            if (reader != null)
                reader.close();
        }
    }
}

/*
 * Downloads remote files into the downloads folder under the working directory, each under a fresh
 * random numeric name from geraNomeAleatorio. downloadArquivo reads text line by line and rewrites
 * it: as an order print with a header and tidied lines, or verbatim for a closing. Either way it
 * ends the file with six blank lines. baixaPDF and baixaTXT copy raw bytes. On failure,
 * downloadArquivo and baixaTXT return an empty string, while baixaPDF throws.
 */
package br.com.melrilin.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadArquivoUtil {

    public String downloadArquivo(String enderecoArquivo,String enderecoLocalSalvar,boolean fechamento, int numero_pedido )
    {
        OutputStream out = null;
        URLConnection conn = null;
        InputStream in     = null;
        BufferedReader bufferedReader = null;
        BufferedWriter bufferedWriter = null;
        enderecoArquivo = enderecoArquivo.replace(",&", "&");
        // Only the last four characters of enderecoLocalSalvar are used, as the extension, so
        // 'pedido.txt' gives '.txt'; the file itself always goes to downloads/<n><ext>. A path
        // shorter than four characters throws before the try block, so the exception reaches the
        // caller.
        String ext = enderecoLocalSalvar.substring(enderecoLocalSalvar.length()-4,enderecoLocalSalvar.length());
        DiversasBean.seNaoTemCriaPastaDownloads();
        enderecoLocalSalvar =  System.getProperty("user.dir") +"/downloads/"+geraNomeAleatorio(ext)+ext;
        try {
            URL url = new URL(enderecoArquivo);
            out = new BufferedOutputStream(new FileOutputStream(enderecoLocalSalvar));
            conn = url.openConnection();
            in = conn.getInputStream();

            out.close();
            out = new BufferedOutputStream(new FileOutputStream(enderecoLocalSalvar));
            // The response is decoded as UTF-8 and written through FileWriter, which uses the
            // platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            File file = new File(enderecoLocalSalvar);

            FileWriter fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);

            // For an order (fechamento false), the file starts with '---- ORDEM: <numero_pedido>'
            // on its own line.
            if(!fechamento){
                bufferedWriter.write("---- ORDEM: "+numero_pedido);
                bufferedWriter.write(System.getProperty("line.separator"));
            }

            String line = bufferedReader.readLine();
            while (line != null) {
                if(!fechamento){
                    String lineTemp = line.trim();
                    // In order mode, blank or whitespace-only lines are dropped. A line whose
                    // trimmed text starts with '***' is written untouched, followed by two line
                    // separators; any other line is trimmed at both ends and followed by one. For
                    // example, '  Item 1 ', '', '*** TOTAL' become 'Item 1', '*** TOTAL' and an
                    // empty line.
                    if(!lineTemp.equals(""))
                    {

                        if(!lineTemp.startsWith("***")){
                            line = rltrim(line);
                        }
                        if(lineTemp.startsWith("***"))
                        {
                            bufferedWriter.write(line);
                        }else{
                            bufferedWriter.write( line.replace(System.getProperty("line.separator"), "")  );
                        }
                        if(lineTemp.startsWith("***"))
                        {
                            bufferedWriter.write(System.getProperty("line.separator"));
                        }
                        bufferedWriter.write(System.getProperty("line.separator"));
                    }
                }else{
                    // In closing mode, every line, blank ones included, is copied as read.
                    bufferedWriter.write(line);
                    bufferedWriter.newLine();
                }

                line = bufferedReader.readLine();
            }
            // Both modes end the file with six blank lines.
            bufferedWriter.newLine();
            bufferedWriter.newLine();
            bufferedWriter.newLine();
            bufferedWriter.newLine();
            bufferedWriter.newLine();
            bufferedWriter.newLine();

            bufferedReader.close();
            bufferedWriter.close();
        } catch (Exception exception) {
            // Any download or write failure returns an empty string instead of a path, so callers
            // must check for it.
            enderecoLocalSalvar="";
            System.out.println(exception.getMessage());
        } finally {
            try {
                if (in != null)	in.close();
                if (out != null) out.close();
                if (bufferedReader != null) bufferedReader.close();
                if (bufferedWriter != null) bufferedWriter.close();
            } catch (IOException exception) {
            }
        }

        return enderecoLocalSalvar;
    }

    public int geraNomeAleatorio(String ext)
    {
        int nomeAleatorio = 0;
        boolean arquivoExiste = true;
        while(arquivoExiste)
        {
            // Same scheme as in DiversasBean: a number from 1 to 15884846, retried until downloads
            // holds no file with that number and extension.
            nomeAleatorio =1 + (int)(15884846 *Math.random());
            File arquivo = new File(	System.getProperty("user.dir")+"/downloads/"+nomeAleatorio+ext	);
            if( !arquivo.exists()	)
            {
                arquivoExiste = false;
            }
        }
        return nomeAleatorio;
    }


    public String baixaPDF( String enderecoArquivo )
        throws Exception {
        URL url;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            System.out.println( "opening connection");
            // The connection is opened before the folder is created, so an unreachable address
            // fails without touching the disk.
            url = new URL( enderecoArquivo );
            in = url.openStream();

            DiversasBean.seNaoTemCriaPastaDownloads();

            String nome =  System.getProperty("user.dir")+"/downloads/"+geraNomeAleatorio(".pdf")+".pdf";

            fos = new FileOutputStream(new File(nome));

            System.out.println("reading file...");

            int length=-1;
            byte[] buffer = new byte[1024];// buffer for portion of data from connection
            while((length = in.read(buffer))>-1){
                  fos.write(buffer,0,length);
            }
            fos.close();
            in.close();
            return nome;

        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception carrying only the original message.
            throw new Exception(e.getMessage());
        } finally {
            if (in != null) in.close();
            if (fos != null) fos.close();
        }
    }

    public String baixaTXT( String enderecoArquivo )
        throws Exception {
        URL url;
        InputStream in = null;
        FileOutputStream fos = null;
        try {

                url = new URL(enderecoArquivo);
                in = url.openStream();

                DiversasBean.seNaoTemCriaPastaDownloads();

                String nome =  System.getProperty("user.dir")+"/downloads/"+geraNomeAleatorio(".txt")+".txt";
                fos = new FileOutputStream(new File(nome));

                int length=-1;
                byte[] buffer = new byte[1024];// buffer for portion of data from connection
                while((length = in.read(buffer))>-1){
                      fos.write(buffer,0,length);
                }
                fos.close();
                in.close();

                return nome;

        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Unlike baixaPDF, failures here return an empty string. Only an error while closing
            // in finally can still throw.
            return "";
        } finally {
            if (in != null) in.close();
            if (fos != null) fos.close();
        }
    }

    public String ltrim(String source) {
        return source.replaceAll("^\\s+", "");
    }

    public String  rtrim(String source) {
        return source.replaceAll("\\s+$", "");
    }

    /**
     * Strips leading and then trailing whitespace by regex. A null source makes the call fail, and
     * it is rethrown with 'erro' prefixed.
     */
    public String rltrim(String source)
    throws Exception {
        try{
            return rtrim(ltrim(source));
        }catch(Exception exception){
            throw new Exception("erro"+exception);
        }
    }

}

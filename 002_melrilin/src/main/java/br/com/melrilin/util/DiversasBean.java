/*
 * Helpers around a downloads folder under the working directory, plus small checks. They write
 * text to a uniquely named file there, empty the folder, test a time-of-day window, compare
 * against a remote version and convert Base64. gravaTXT calls seNaoTemCriaPastaDownloads and then
 * geraNomeAleatorio to get a free path before writing.
 */
package br.com.melrilin.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

public class DiversasBean {

/**
 * Writes the text as UTF-8 bytes to downloads/<n>.txt and returns the full path. Any failure is
 * rethrown as a plain Exception carrying only the message.
 */
public String gravaTXT( String texto )
    throws Exception {
    try {

        seNaoTemCriaPastaDownloads();

        // Building the input stream
        InputStream in = new ByteArrayInputStream( texto.getBytes( StandardCharsets.UTF_8 ) );

        String nome = System.getProperty( "user.dir" ) + "/downloads/" + geraNomeAleatorio( ".txt" ) + ".txt";
        // Classic File Output Stream to write the file in a local directory
        FileOutputStream fos = new FileOutputStream( new File(nome) );

        int length = -1;
        byte[] buffer = new byte[1024];
        while ( ( length = in.read( buffer ) ) > -1 ) {
            fos.write( buffer, 0, length );
        }
        fos.close();
        in.close();
        return nome;
    } catch ( Exception e ) {
        throw new Exception( e.getMessage() );
    }
}

    public static void seNaoTemCriaPastaDownloads()
    {
        seNaoTemCriaPastaDownloads(System.getProperty("user.dir"));
    }

    public static void seNaoTemCriaPastaDownloads(String parentFile)
    {
        File pastaDownload = new File(parentFile+"/downloads");
        // mkdir creates only the last level, so the parent directory must already exist. Its
        // result is not checked.
        if(!pastaDownload.exists())pastaDownload.mkdir();
    }

    public int geraNomeAleatorio(String ext)
    {
        int nomeAleatorio = 0;
        boolean arquivoExiste = true;
        while(arquivoExiste)
        {
            // Math.random is in [0,1), so the number ranges from 1 to 15884846. The loop retries
            // until no file with that number and extension exists.
            nomeAleatorio =1 + (int)(15884846 *Math.random());
            File arquivo = new File(	System.getProperty("user.dir")+"/downloads/"+nomeAleatorio+ext	);
            if( !arquivo.exists()	)
            {
                arquivoExiste = false;
            }
        }
        return nomeAleatorio;
    }

    public void limpaDownloads()
    {

        try{
            File file = new File( System.getProperty("user.dir")+"/downloads/"	);
            if(file.isDirectory())
            {
                String[] myFiles;
                myFiles = file.list();
                // File.delete does nothing on a non-empty subdirectory, so only files and empty
                // subdirectories are removed. All errors are ignored.
                for (int i=0; i<myFiles.length; i++) {
                    File myFile = new File(file, myFiles[i]);
                    myFile.delete();
                }
            }
        }catch(Exception e){
        }

    }

    public boolean isHorarioTrabalho()
    throws Exception
    {
        try{
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            int hour = cal.get(Calendar.HOUR_OF_DAY);

            // Returns true for hours 18-23, 0-5 and 11-14 local time, and false for 6-10 and
            // 15-17. For example, 16:30 gives hour 16 and false. Any failure counts as working
            // hours.
            if ( ( (hour <= 23) && (hour >= 18) ) || ( (hour >= 0) && (hour <= 5) ) ||  ( (hour >= 11) && (hour <= 14) )){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return true;
        }
    }

    public boolean checkVersion()
    throws Exception
    {
        try{
            URL input = new URL(System.getProperty("myse.dd", "https://vendor.example/dd/") + "print/version.txt");
            BufferedReader in = new BufferedReader(
            new InputStreamReader(input.openStream()));
            String inputLine = in.readLine();
            in.close();
            // Compares the first line of print/version.txt, read from the base URL in the myse.dd
            // property or its default. Remote 6.2 against local 6.1 gives true, while 6.10 parses
            // equal to 6.1 and gives false. Any network or parse failure returns false.
            if(Double.parseDouble(ConfigUtil.version) < Double.parseDouble(inputLine))
            {
                return true;
            }
            return false;
        }catch( Exception e )
        {
            return false;
        }
    }

    /**
     * Encode a String using Base64.
     */
    public static String encodeBase64( String dado )
    throws Exception {
        try {
            // Null and empty both give an empty string. getBytes here and new String in
            // decodeBase64 use the platform default charset.
            if (dado == null || dado.equals( "" )) {
                return "";
            }
            return Base64.getEncoder().encodeToString(dado.getBytes());
        } catch (Exception e) {
            throw new Exception (e.getMessage());
        }
    }


    /**
     * Decode a Base64 string and return the decoded string using the default charset.
     */
    public static String decodeBase64( String dado )
    throws Exception {
        try {
            if (dado == null || dado.equals( "" )) {
                return "";
            }
            return new String(Base64.getDecoder().decode(dado));
        } catch (Exception e ) {
            throw new Exception (e.getMessage());
        }
    }

}

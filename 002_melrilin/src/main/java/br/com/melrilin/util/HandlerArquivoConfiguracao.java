/*
 * Stores and loads the user's login, password and server in the JSON file mysePrint.config in the
 * working directory, through JSONFileUtil. Login and password are kept reversed character by
 * character: saving reverses them and loading reverses them back. When no JSON file exists,
 * loading migrates the older configMysePrint.xml through XMLUtil, saves its data as JSON and
 * deletes the XML. Without either file it returns a user with empty login and password.
 */
package br.com.melrilin.util;

import br.com.melrilin.pojo.ArquivoConfiguracaoPojo;
import br.com.melrilin.pojo.UsuarioPojo;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

import javax.swing.JOptionPane;

public class HandlerArquivoConfiguracao {

    /**
     * Resolved from user.dir when the handler is constructed.
     */
    private final String path = System.getProperty( "user.dir" );

    private final String pathFileConfigMysePrint = path +"/mysePrint.config";

    private final JSONFileUtil jSONFileUtil = new JSONFileUtil();
    private ArquivoConfiguracaoPojo arquivoConfiguracaoPojo;
    private Type typeJsonFile;

    public void salvarDadosUsuario( UsuarioPojo up ) {
        salvarDadosUsuario( up.getLoginUsuario(), up.getSenhaUsuario(), up.getServidor() );
    }

    public void salvarDadosUsuario( String Login,String Senha, String servidor )
    {
        try {

            // A null or empty server falls back to the value a fresh UsuarioPojo holds.
            if ( servidor == null || servidor.equals( "" ) ) {
                servidor = new UsuarioPojo().getServidor();
            }

            arquivoConfiguracaoPojo = new ArquivoConfiguracaoPojo();
            // Login 'abc' is stored as 'cba'. A null login or password throws and ends in the
            // error dialog without writing.
            arquivoConfiguracaoPojo.setLogin(     new StringBuffer( Login ).reverse().toString() );
            arquivoConfiguracaoPojo.setSenha(     new StringBuffer( Senha ).reverse().toString() );
            arquivoConfiguracaoPojo.setServerLink( servidor );
            // The debug flag is always written as false, whatever the caller had.
            arquivoConfiguracaoPojo.setInDebug(   false );

            typeJsonFile = new TypeToken<ArquivoConfiguracaoPojo>(){}.getType();

            jSONFileUtil.saveJson( arquivoConfiguracaoPojo, typeJsonFile, pathFileConfigMysePrint );

        } catch ( Exception erro ) {
            JOptionPane.showMessageDialog(null, "Problemas ao salvar seus dados de configura\u00e7\u0103o! "+erro.getMessage());
            erro.printStackTrace();
        }
    }

    public UsuarioPojo importarDadosUsuarioConfiguracao()
    throws Exception {

        UsuarioPojo usuarioPojo = new UsuarioPojo();

        try {

            File fileConfig = new File(pathFileConfigMysePrint);
            if ( fileConfig.exists() ) {

                typeJsonFile = new TypeToken<ArquivoConfiguracaoPojo>(){}.getType();
                arquivoConfiguracaoPojo = (ArquivoConfiguracaoPojo ) jSONFileUtil.loadJson( typeJsonFile, pathFileConfigMysePrint  );

                String servidor = arquivoConfiguracaoPojo.getServerLink();

                if ( servidor == null || servidor.equals( "" ) ) {
                    servidor = new UsuarioPojo().getServidor();
                }

                usuarioPojo.setLoginUsuario( new StringBuffer(arquivoConfiguracaoPojo.getLogin()).reverse().toString() );
                usuarioPojo.setSenhaUsuario( new StringBuffer(arquivoConfiguracaoPojo.getSenha()).reverse().toString() );
                usuarioPojo.setServidor(     servidor );
                usuarioPojo.setInDebug(      arquivoConfiguracaoPojo.isInDebug() );

            } else {

                // When the XML exists, copiaDadosArquivoConfigXML writes the JSON file through
                // salvarDadosUsuario, which is what makes the next exists check true.
                usuarioPojo = copiaDadosArquivoConfigXML();
                // o XML antigo so e apagado depois que o novo arquivo foi gravado
                if ( fileConfig.exists() ) {
                    removeArquivoConfigXML();
                }
            }

            DiversasBean diversasBean = new DiversasBean();
            // Runs after either branch and writes 'GRAVOU' to a new random .txt file in downloads.
            diversasBean.gravaTXT("GRAVOU");

        } catch ( Exception erro ) {
            // Errors are shown in a dialog and not rethrown, so the caller gets whatever
            // usuarioPojo held at that point.
            JOptionPane.showMessageDialog(null, "Falhamos ao ler as configura\u00e7\u0151es do mysePrint! "+erro.getMessage());
            erro.printStackTrace();
        }

        return usuarioPojo;
    }

    private UsuarioPojo copiaDadosArquivoConfigXML()
    throws Exception {
        File fileConfigXML = new File( path+"/configMysePrint.xml" );
        if ( fileConfigXML.exists() ) {
            XMLUtil xmlUtil = new XMLUtil();
            UsuarioPojo usuarioPojo = xmlUtil.importarDadosXML();
            salvarDadosUsuario(usuarioPojo);
            return usuarioPojo;
        }
        return novoUsuarioArquivoConfiguracao();
    }

    private void removeArquivoConfigXML() {
        File fileConfigXML = new File( path+"/configMysePrint.xml" );
        if (fileConfigXML.exists()) {
            fileConfigXML.delete();
        }
    }

    private UsuarioPojo novoUsuarioArquivoConfiguracao()
    throws Exception {
        UsuarioPojo usuarioPojo = new UsuarioPojo();
        // The server is left at the UsuarioPojo default.
        usuarioPojo.setLoginUsuario("");
        usuarioPojo.setSenhaUsuario("");
        usuarioPojo.setInDebug(false);
        return usuarioPojo;
    }
}

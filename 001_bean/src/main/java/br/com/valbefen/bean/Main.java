/*
 * Picks the update path and jar name from the command line, falling back to defaults, then shows
 * the update frame. Arguments count only when the first is "software" and at least three are
 * given.
 */
package br.com.valbefen.bean;

public class Main
{   
    /**
     * Read by AtualizandoThread to build download URLs and file names.
     */
    public static String pathServerUpdate = "";
    public static String nmJarUpdate = "";
    /**
     * args[0] = Applicativo
     * args[1] = Caminho Update. Ex: myse-print
     * args[2] = Nome do Jar. Ex: mysePrint
     */
    public static void main( String[] args )
    {
        try{
            if( (args != null) && (args.length > 0) ){
                // A length above 2 guarantees that args[2] exists.
                if(("software".equals(args[0])) && (args.length > 2)){
                    pathServerUpdate = args[1];
                    nmJarUpdate = args[2];
                }
            }
        }catch( Exception e ){
        
        }
            

        // Empty or unaccepted arguments leave the values blank, so the defaults apply.
        if(pathServerUpdate == null || pathServerUpdate.isEmpty()){
            pathServerUpdate = "myse-print";
        }

        if(nmJarUpdate == null || nmJarUpdate.isEmpty()){
            nmJarUpdate = "mysePrint";
        }

        try{
            AtualizandoJFrame atualizandoJFrame = new AtualizandoJFrame();
            atualizandoJFrame.show();

        }catch(Exception e){
            System.out.println(e.getMessage());
        }
    }
}

/*
 * Keeps a line-based JSON connection to a print server and dispatches print requests from it.
 * connectSocket replaces ConfigUtil.connectedSocket and sends a connect message with the company
 * id. It then blocks, handing each received line to processa, until the stream ends or fails.
 * pingConnection writes on the same shared ConfigUtil.outputSocket, so it needs connectSocket to
 * have set that stream first. processa updates the tray tooltip and the last-pong time, queues
 * each new print id once on ConfigUtil.poolImpressao, and tells the server directly when an id has
 * already been seen.
 */
package br.com.melrilin.bean;

import br.com.melrilin.thread.ImpressaoSocketThread;
import br.com.melrilin.util.ConfigUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;

import org.codehaus.jettison.json.JSONObject;

public class SocketClientBean {

    private final String socketServerIP = System.getProperty("myse.socket", "print-server.example");
    private final int socketServerPort = 14233;

    /**
     * This throws with a prefixed message when no output stream has been set. PrintStream reports
     * write errors only through checkError, so a broken connection raises nothing here.
     */
    public void pingConnection() throws Exception {

        try {

            final JSONObject jsonPing = new JSONObject();
            jsonPing.put("acao", "ping");

            ConfigUtil.outputSocket.println(jsonPing.toString());
            ConfigUtil.outputSocket.flush();

        } catch (Exception e) {
            throw new Exception("pingConnection: " + e.getMessage());
        }
    }

    /**
     * Blocks for the life of the connection and returns once the server closes the stream or an
     * error is logged.
     */
    public void connectSocket() throws SocketException {
        try {

            ConfigUtil.trayIcon.setToolTip("MysePrint: Conectando...");

            try {
                // The previous connection is closed first. A fresh Socket is then created, because
                // a closed socket cannot be connected again.
                if (!ConfigUtil.connectedSocket.isClosed()) {
                    ConfigUtil.connectedSocket.close();
                }
            } catch (Exception e) {
                //ignora falha ao fechar a conexao anterior
            }
            ConfigUtil.connectedSocket = new Socket();

            final JSONObject jsonConexao = new JSONObject();
            jsonConexao.put("acao", "connect");
            // The company id is sent as a string; for example, id 42 becomes "42".
            jsonConexao.put("chave", Integer.toString(ConfigUtil.usuarioPojo.getIDEmpresa()));

            final SocketAddress address = new InetSocketAddress(socketServerIP, socketServerPort);
            // Waits at most 2000 ms for the connection. On a timeout the outer catch logs it and
            // the method returns.
            ConfigUtil.connectedSocket.connect(address, 2000);
            ConfigUtil.connectedSocket.setSoTimeout(0);//aguarda dados infinitamente

            ConfigUtil.inputSocket = new BufferedReader(new InputStreamReader(ConfigUtil.connectedSocket.getInputStream()));
            ConfigUtil.outputSocket = new PrintStream(ConfigUtil.connectedSocket.getOutputStream());

            // The connect message must go first. processa marks the tray as connected when the
            // server answers with acao connect.
            ConfigUtil.outputSocket.println(jsonConexao.toString());
            ConfigUtil.outputSocket.flush();

            //Menssagem de sucesso
            System.out.println("Conectado, aguardando dados para imprimir");

            String json = "";
            // readLine returns null when the server closes the connection, which ends the loop and
            // the method.
            while ((json = ConfigUtil.inputSocket.readLine()) != null) {
                processa(json);
            }

        } catch (Exception e) {
            System.out.println("Falhou abertura de conexao: " + e.getMessage());
        }
    }

    /**
     * Only messages with a non-null codigo equal to 1 are acted on, and other codes leave the
     * switch silently. A parse error or a missing field is logged, and the message is dropped.
     */
    private void processa(String json) throws SocketException {
        try {
            final JSONObject jsonRecebido = new JSONObject(json);
            if (jsonRecebido.has("codigo")) {
                if (!jsonRecebido.isNull("codigo")) {
                    switch (jsonRecebido.getInt("codigo")) {
                        case 1: {
                            if (jsonRecebido.has("acao")) {
                                if (!jsonRecebido.isNull("acao")) {
                                    //conexao ou pong: marca como conectado
                                    if (jsonRecebido.getString("acao").equals("connect") || jsonRecebido.getString("acao").equals("pong")) {
                                        ConfigUtil.trayIcon.setToolTip("MysePrint: Conectado");
                                        ConfigUtil.dt_last_pong = new Date();
                                    } else if (jsonRecebido.getString("acao").equals("new_print")) {
                                        ConfigUtil.dt_last_pong = new Date();
                                        if (jsonRecebido.has("dados")) {
                                            if (jsonRecebido.getJSONObject("dados").has("id_impressao")) {
                                                // impressaoExecutando acts as a set of print ids
                                                // already seen. On the first sighting it records the
                                                // time and queues an ImpressaoSocketThread on the
                                                // shared pool.
                                                if (!ConfigUtil.impressaoExecutando.containsKey(jsonRecebido.getJSONObject("dados").getString("id_impressao"))) {
                                                    ConfigUtil.impressaoExecutando.put(jsonRecebido.getJSONObject("dados").getString("id_impressao"), new Date());
                                                    ConfigUtil.poolImpressao.submit(new ImpressaoSocketThread(jsonRecebido.getJSONObject("dados")));
                                                    // Once the map holds more than 100 ids it is cleared
                                                    // entirely. For example, the 101st id empties it, so
                                                    // a later repeat of any earlier id would be queued
                                                    // again.
                                                    if (ConfigUtil.impressaoExecutando.size() > 100) {
                                                        ConfigUtil.impressaoExecutando.clear();
                                                    }
                                                } else {
                                                    //PRINT EM EXECUÇÃO, VAMOS APENAS RETORNAR QUE JÁ FOI IMPRESSO, NÃO TENTAR IMPRIMIR NOVAMENTE.
                                                    try {
                                                        // For an id already seen, the server is told it was
                                                        // printed instead of printing twice. The id goes
                                                        // into the query string without encoding.
                                                        final String str_impresso = ConfigUtil.usuarioPojo.getServidor() + "/GetImpressaoServlet?acao=set_impresso&id_impressao=" + jsonRecebido.getJSONObject("dados").getString("id_impressao") + "&IDEmpresa=" + ConfigUtil.usuarioPojo.getIDEmpresa();
                                                        final URL link = new URL(str_impresso);
                                                        try (Scanner resposta = new Scanner(link.openConnection().getInputStream())) {
                                                            resposta.useDelimiter("\\Z").next();
                                                        }
                                                    } catch (Exception e) {
                                                        //falha ao avisar o servidor e ignorada
                                                    }

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    throw new Exception("N\u0103o tivemos um retorno v\u00e1lido.");
                                }
                            } else {
                                throw new Exception("N\u0103o tivemos um retorno v\u00e1lido.");
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("processa: " + e.getMessage());

        }
    }
}

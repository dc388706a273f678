/*
 * Stand-in for the print server, which cannot be had here: not the real server, only what the
 * client calls, from one process.
 * - HTTP (option http, default 8080): MyseAppJsonServlet (a=login, a=get_impressora_ticket,
 *   a=set_impresso_item) and GetImpressaoServlet (acao=get_impressao, set_impresso,
 *   set_retorno_impressora), matched by the end of the path; /fila queues a job (id_empresa,
 *   id_impressao, texto, st_pdf, nm_impressora_preferencial, nm_impressora_fechamento_padrao);
 *   /log answers the log; any other path is a file of the folder (option pasta). The client's
 *   server address is http://127.0.0.1:PORT/app/, so a PDF job's texto names a file under app/.
 * - The print socket (option socket, default 14233): JSON lines; connect and ping are answered,
 *   and each queued job is pushed as new_print to the clients connected with its company's chave.
 * Users are given as usuario=login:senha:id_empresa and the closing printer of a company as
 * impressora=id_empresa:NOME_TIPO. What the client reports is written to the log (option log).
 * Start: java -jar stubs/target/stubs.jar http=8080 socket=14233 pasta=www usuario=caixa:123:1
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorStub {

    private final Map<String, String> opcoes = new HashMap<>();
    private final List<String[]> usuarios = new ArrayList<>();
    private final Map<String, String> impressoras = new HashMap<>();
    private final Map<String, Map<String, String>> pendentes = new LinkedHashMap<>();
    private final Map<PrintStream, String> conectados = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ServerSocket socket;
    private int proximoId = 1;

    public static void main(String[] args) throws IOException {
        inicia(args);
    }

    public static ServidorStub inicia(String... args) throws IOException {
        ServidorStub stub = new ServidorStub();
        for (String arg : args) {
            String[] par = arg.split("=", 2);
            if (par[0].equals("usuario")) {
                stub.usuarios.add(par[1].split(":"));
            } else if (par[0].equals("impressora")) {
                stub.impressoras.put(par[1].split(":")[0], par[1].split(":")[1]);
            } else {
                stub.opcoes.put(par[0], par[1]);
            }
        }
        stub.http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(stub.opcao("http", "8080"))), 0);
        stub.http.createContext("/", stub::atende);
        stub.http.start();
        stub.socket = new ServerSocket(Integer.parseInt(stub.opcao("socket", "14233")));
        new Thread(stub::aceita).start();
        stub.registra("iniciado http " + stub.portaHttp() + " socket " + stub.socket.getLocalPort());
        return stub;
    }

    public int portaHttp() {
        return http.getAddress().getPort();
    }

    public void para() throws IOException {
        http.stop(0);
        socket.close();
        synchronized (this) {
            for (PrintStream saida : conectados.keySet()) {
                saida.close();
            }
        }
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private String opcao(String nome, String padrao) {
        return opcoes.getOrDefault(nome, padrao);
    }

    private synchronized void registra(String evento) {
        log.add(evento);
        System.out.println(evento);
        try {
            Files.writeString(Paths.get(opcao("log", "servidor-stub.log")), new SimpleDateFormat("HH:mm:ss ").format(new Date()) + evento + "\n",
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.out.println("log: " + e.getMessage());
        }
    }

    private void atende(HttpExchange troca) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = troca.getRequestURI().getRawQuery();
        for (String par : query == null ? new String[0] : query.split("&")) {
            String[] chaveValor = par.split("=", 2);
            p.put(chaveValor[0], chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8) : "");
        }
        String caminho = troca.getRequestURI().getPath();
        byte[] resposta;
        int codigo = 200;
        if (caminho.endsWith("/MyseAppJsonServlet")) {
            resposta = app(p).getBytes(StandardCharsets.UTF_8);
        } else if (caminho.endsWith("/GetImpressaoServlet")) {
            resposta = impressao(p).getBytes(StandardCharsets.UTF_8);
        } else if (caminho.equals("/fila")) {
            resposta = enfileira(p).getBytes(StandardCharsets.UTF_8);
        } else if (caminho.equals("/log")) {
            resposta = String.join("\n", log()).getBytes(StandardCharsets.UTF_8);
        } else {
            Path arquivo = Paths.get(opcao("pasta", ".")).resolve(caminho.replaceFirst("^/+", "")).normalize();
            if (Files.isRegularFile(arquivo)) {
                resposta = Files.readAllBytes(arquivo);
            } else {
                codigo = 404;
                resposta = "nao encontrado".getBytes(StandardCharsets.UTF_8);
            }
        }
        troca.sendResponseHeaders(codigo, resposta.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(resposta);
        }
    }

    private String app(Map<String, String> p) {
        String acao = p.getOrDefault("a", "");
        if (acao.equals("login")) {
            JsonObject login = new JsonObject();
            login.addProperty("logado", "N");
            for (int i = 0; i < usuarios.size(); i++) {
                if (usuarios.get(i)[0].equals(p.get("login")) && usuarios.get(i)[1].equals(p.get("senha"))) {
                    login.addProperty("logado", "S");
                    login.addProperty("id_empresa", usuarios.get(i)[2]);
                    login.addProperty("id_usuario", String.valueOf(i + 1));
                }
            }
            registra("login " + p.get("login") + " " + login.get("logado").getAsString());
            return "[" + login + "]";
        } else if (acao.equals("get_impressora_ticket")) {
            return impressoras.getOrDefault(p.get("id_empresa"), "");
        } else if (acao.equals("set_impresso_item")) {
            registra("set_impresso_item " + p.get("id_item"));
            return "ok";
        }
        return "";
    }

    private synchronized String impressao(Map<String, String> p) {
        String acao = p.getOrDefault("acao", "");
        if (acao.equals("get_impressao")) {
            List<String> desconsideradas = Arrays.asList(p.getOrDefault("impressoesDesconsideradas", "").split(","));
            List<Map<String, String>> lista = new ArrayList<>();
            for (Map<String, String> job : pendentes.values()) {
                if (job.get("id_empresa").equals(p.get("IDEmpresa")) && !desconsideradas.contains(job.get("id_impressao"))) {
                    Map<String, String> pojo = new LinkedHashMap<>();
                    pojo.put("IDImpressao", job.get("id_impressao"));
                    pojo.put("texto", job.get("texto"));
                    pojo.put("STPDF", job.get("st_pdf"));
                    pojo.put("NMImpressoraPreferencial", job.get("nm_impressora_preferencial"));
                    lista.add(pojo);
                }
            }
            registra("get_impressao empresa " + p.get("IDEmpresa") + " desconsideradas [" + p.getOrDefault("impressoesDesconsideradas", "") + "] -> " + lista.size());
            return gson.toJson(lista);
        } else if (acao.equals("set_impresso")) {
            pendentes.remove(p.get("id_impressao"));
            registra("set_impresso " + p.get("id_impressao"));
        } else if (acao.equals("set_retorno_impressora")) {
            registra("set_retorno_impressora " + p.get("id_impressao") + " " + p.get("retorno_impressora"));
        }
        return "ok";
    }

    private synchronized String enfileira(Map<String, String> p) {
        Map<String, String> job = new LinkedHashMap<>();
        String empresa = p.getOrDefault("id_empresa", "1");
        job.put("id_empresa", empresa);
        job.put("id_impressao", p.getOrDefault("id_impressao", String.valueOf(proximoId++)));
        job.put("texto", p.getOrDefault("texto", ""));
        job.put("st_pdf", p.getOrDefault("st_pdf", "N"));
        job.put("nm_impressora_preferencial", p.getOrDefault("nm_impressora_preferencial", ""));
        job.put("nm_impressora_fechamento_padrao", p.getOrDefault("nm_impressora_fechamento_padrao",
                impressoras.getOrDefault(empresa, "").split("_")[0]));
        pendentes.put(job.get("id_impressao"), job);
        registra("fila " + job.get("id_impressao") + " empresa " + empresa);

        Map<String, String> dados = new LinkedHashMap<>(job);
        dados.remove("id_empresa");
        if (job.get("st_pdf").equals("S")) {
            // pelo socket o PDF vai com o endereco inteiro; em get_impressao, relativo ao servidor (/app/)
            dados.put("texto", "http://127.0.0.1:" + portaHttp() + "/app/" + job.get("texto"));
        }
        JsonObject mensagem = new JsonObject();
        mensagem.addProperty("codigo", 1);
        mensagem.addProperty("acao", "new_print");
        mensagem.add("dados", gson.toJsonTree(dados));
        for (Map.Entry<PrintStream, String> conectado : conectados.entrySet()) {
            if (conectado.getValue().equals(empresa)) {
                conectado.getKey().println(mensagem);
                conectado.getKey().flush();
            }
        }
        return job.get("id_impressao");
    }

    private void aceita() {
        while (!socket.isClosed()) {
            try {
                Socket cliente = socket.accept();
                new Thread(() -> conversa(cliente)).start();
            } catch (IOException e) {
                // socket fechado em para()
            }
        }
    }

    private void conversa(Socket cliente) {
        String chave = "";
        try (BufferedReader entrada = new BufferedReader(new InputStreamReader(cliente.getInputStream(), StandardCharsets.UTF_8));
             PrintStream saida = new PrintStream(cliente.getOutputStream(), true, "UTF-8")) {
            String linha;
            while ((linha = entrada.readLine()) != null) {
                JsonObject recebido = JsonParser.parseString(linha).getAsJsonObject();
                JsonObject resposta = new JsonObject();
                resposta.addProperty("codigo", 1);
                if (recebido.get("acao").getAsString().equals("connect")) {
                    chave = recebido.get("chave").getAsString();
                    resposta.addProperty("acao", "connect");
                    synchronized (this) {
                        conectados.put(saida, chave);
                    }
                    registra("socket conectado chave " + chave);
                } else {
                    resposta.addProperty("acao", "pong");
                }
                synchronized (this) {
                    saida.println(resposta);
                }
            }
            synchronized (this) {
                conectados.remove(saida);
            }
        } catch (Exception e) {
            // conexao perdida
        }
        registra("socket fechado chave " + chave);
    }
}

/*
 * Shared process-wide state held in public static fields that other classes read and assign
 * directly: the login frame, the current user, the tray icon, the socket with its reader and
 * writer, the print executors and a map of prints in progress.
 */
package br.com.melrilin.util;

import br.com.melrilin.pojo.UsuarioPojo;
import br.com.melrilin.tela.FLogin;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.BufferedReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigUtil {

	/**
	 * DiversasBean.checkVersion parses this as a double, so it must stay a plain decimal number.
	 */
	public static final String version = "6.1";
	public static String SERVER_LINK;
	public static int ordem = 1;

	public static FLogin frameLogin;
	public static UsuarioPojo usuarioPojo = new UsuarioPojo();

	public static SystemTray tray = SystemTray.getSystemTray();
	public static TrayIcon trayIcon = null;

	public static Date dt_last_pong = new Date();
	public static Socket connectedSocket = new Socket();
	public static BufferedReader inputSocket = null;
	public static PrintStream outputSocket = null;

	/**
	 * Each pool has one thread, so tasks submitted to either pool run one at a time in submission
	 * order.
	 */
	public static ExecutorService poolImpressao = Executors.newFixedThreadPool(1);
	public static ExecutorService poolSetImpresso = Executors.newFixedThreadPool(1);
	public static Map<String, Date> impressaoExecutando = new HashMap<>();
}

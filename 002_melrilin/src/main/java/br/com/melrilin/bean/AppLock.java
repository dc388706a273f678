/*
 * Single-instance lock: setLock takes an exclusive lock on a file named after the key in the
 * temporary folder and answers false when another process (or this one) already holds it. The
 * operating system frees the lock when the process ends; releaseLock frees it before that.
 */
package br.com.melrilin.bean;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class AppLock {

    private static FileChannel canal;
    private static FileLock lock;

    public static boolean setLock(String chave) {
        try {
            FileChannel novoCanal = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), chave + ".lock"), "rw").getChannel();
            FileLock novoLock = novoCanal.tryLock();
            if (novoLock != null) {
                canal = novoCanal;
                lock = novoLock;
            }
            return novoLock != null;
        } catch (Exception e) {
            //lock ja tomado nesta mesma JVM
            return false;
        }
    }

    public static void releaseLock() {
        try {
            lock.release();
            canal.close();
        } catch (Exception e) {
            //sem lock para liberar
        }
    }
}

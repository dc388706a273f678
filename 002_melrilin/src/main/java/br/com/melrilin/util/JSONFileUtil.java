/*
 * Writes an object to a file as JSON and reads it back, through Gson, with the type given.
 */
package br.com.melrilin.util;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

public class JSONFileUtil {

    private final Gson gson = new Gson();

    public void saveJson(Object objeto, Type tipo, String caminhoArquivo) throws Exception {
        try (Writer writer = new FileWriter(caminhoArquivo)) {
            gson.toJson(objeto, tipo, writer);
        }
    }

    public Object loadJson(Type tipo, String caminhoArquivo) throws Exception {
        try (Reader reader = new FileReader(caminhoArquivo)) {
            return gson.fromJson(reader, tipo);
        }
    }
}

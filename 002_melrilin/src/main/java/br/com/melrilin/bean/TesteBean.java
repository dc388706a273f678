/*
 * Holds only an empty main method, which does nothing when run.
 */
package br.com.melrilin.bean;

public class TesteBean {

    public static void main(String args[]) {
    }

}

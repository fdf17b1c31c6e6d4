/*
 * Holds one public static string, a tag prefix that ends in a space, shared across the app.
 */
package com.telrano.kandianbao.application;

public class App {
    public static String TAG="kdb ";
}

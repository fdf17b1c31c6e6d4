/*
 * Parsers implement parse(String); the keyed overload returns null unless overridden.
 */
package com.telrano.kandianbao.parser;

public abstract class BaseParser {
    public BaseParser() {
    }

    public abstract Object parse(String str);

    public Object parse(String str, String key) {
        return null;
    }
}

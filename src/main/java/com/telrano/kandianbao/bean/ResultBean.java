package com.telrano.kandianbao.bean;

/**
 * Reply of the score picture upload (SCOREUPLOADIMAGE), read by Gson: on success result is the
 * new picture's id (a number or text), otherwise the server's message.
 */
public class ResultBean {

    private boolean status;
    private Object result;

    public boolean isStatus() {
        return status;
    }

    /** The picture id as sent; a JSON number arrives as a Double, so whole numbers lose ".0". */
    public Object getResult() {
        if (result instanceof Double && ((Double) result) == Math.rint((Double) result)) {
            return ((Double) result).longValue();
        }
        return result;
    }
}

/*
 * Mutable chat message with an id, a message text, a date string, a boolean me flag, a tipo code
 * and a nombreArchivo. Each field has a getter and a setter.
 */
package com.solnevel.ktxcore.data.models;

public class ChatMessage {

    private long id;
    private String message;
    /**
     * date is kept as a String and never parsed here, so ordering messages by date requires the
     * caller to parse it first.
     */
    private String date;
    private boolean me;
    private int tipo;
    private String nombreArchivo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }
}

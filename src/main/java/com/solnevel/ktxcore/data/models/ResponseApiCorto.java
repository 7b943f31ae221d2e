/*
 * Base that most response types here extend, holding en, m and error with getters and setters;
 * AgendaRequest treats en equal to 1 as success and otherwise passes m to onMessage.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseApiCorto {

    private int en;
    private String m;
    private int error;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}

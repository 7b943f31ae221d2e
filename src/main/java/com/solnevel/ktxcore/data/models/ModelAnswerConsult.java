/*
 * Adds to ResponseApiCorto a nested Answer object a, which holds two strings t and a and an int e,
 * all read-only.
 */
package com.solnevel.ktxcore.data.models;

public class ModelAnswerConsult extends ResponseApiCorto {

    private Answer a;

    public Answer getA() {
        return a;
    }

    public static class Answer {

        private String t;
        private String a;
        private int e;

        public String getT() {
            return t;
        }

        public String getA() {
            return a;
        }

        public int getE() {
            return e;
        }
    }
}

/*
 * Serializable response holding an error string, a message m, an int en, and two nested groups.
 * aPP is a Driver with room, a list of Empresa and a list of Vehiculo. cC is a CallCenter with
 * room and a list of Empresa. toString renders the outer fields and then each group through its
 * own toString.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.List;

public class RespuestaEmpresas implements Serializable {

    private String error;
    private String m;
    private int en;

    private Driver aPP;
    private CallCenter cC;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public Driver getaPP() {
        return aPP;
    }

    public void setaPP(Driver aPP) {
        this.aPP = aPP;
    }

    public CallCenter getCc() {
        return cC;
    }

    public void setCc(CallCenter cC) {
        this.cC = cC;
    }

    @Override
    public String toString() {
        return "RespuestaEmpresas{" +
                "error='" + error + '\'' +
                ", m='" + m + '\'' +
                ", en=" + en +
                ", aPP=" + aPP +
                ", cC=" + cC +
                '}';
    }

    /**
     * An inner, non-static class, so each instance holds a hidden reference to its
     * RespuestaEmpresas. Java serialization of a Driver alone therefore also writes the enclosing
     * response, and code that creates one needs an existing outer instance.
     */
    public class Driver implements Serializable {

        private int room;
        private List<Empresa> e;
        private List<Vehiculo> v;

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public List<Empresa> getE() {
            return e;
        }

        public void setE(List<Empresa> e) {
            this.e = e;
        }

        public List<Vehiculo> getV() {
            return v;
        }

        public void setV(List<Vehiculo> v) {
            this.v = v;
        }

        @Override
        public String toString() {
            return "Driver{" +
                    "room=" + room +
                    ", e=" + e +
                    ", v=" + v +
                    '}';
        }
    }

    /**
     * The same inner-class rule applies as for Driver; it differs only by having no Vehiculo list.
     */
    public class CallCenter implements Serializable {

        private int room;
        private List<Empresa> e;

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public List<Empresa> getE() {
            return e;
        }

        public void setE(List<Empresa> e) {
            this.e = e;
        }

        @Override
        public String toString() {
            return "CallCenter{" +
                    "room=" + room +
                    ", e=" + e +
                    '}';
        }
    }
}

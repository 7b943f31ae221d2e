/*
 * Serializable response carrying the strings m and error, the int en, the ints idC and rC, the
 * strings nC and nB, a list of Servicio in s, a list of Configuracion.DatoConfiguracion in cnf and
 * one Lugar in l. Each Servicio is a static nested, Serializable holder of icons, names and int
 * settings, plus a raw string pr that getPropina hands to Propina.build on every call. Java
 * serialization of a whole response also writes each Servicio, Lugar and DatoConfiguracion, so
 * those types must be Serializable as well.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RespuestaServicios implements Serializable {

    private String m;
    private int en;
    private String error;

    private int idC;
    private String nC;
    private int rC;
    private String nB;
    private List<Servicio> s;
    /**
     * Declared as the concrete ArrayList and returned by reference from getCnf, so edits made
     * through the getter change this response.
     */
    private ArrayList<Configuracion.DatoConfiguracion> cnf;
    private Lugar l;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getIdC() {
        return idC;
    }

    public void setIdC(int idC) {
        this.idC = idC;
    }

    public String getnC() {
        return nC;
    }

    public void setnC(String nC) {
        this.nC = nC;
    }

    public int getrC() {
        return rC;
    }

    public void setrC(int rC) {
        this.rC = rC;
    }

    public String getnB() {
        return nB;
    }

    public void setnB(String nB) {
        this.nB = nB;
    }

    public List<Servicio> getS() {
        return s;
    }

    public void setS(List<Servicio> s) {
        this.s = s;
    }

    public ArrayList<Configuracion.DatoConfiguracion> getCnf() {
        return cnf;
    }

    public void setCnf(ArrayList<Configuracion.DatoConfiguracion> cnf) {
        this.cnf = cnf;
    }

    public Lugar getL() {
        return l;
    }

    public void setL(Lugar l) {
        this.l = l;
    }

    /**
     * Static nested, so unlike the inner classes of RespuestaEmpresas it holds no reference to an
     * enclosing RespuestaServicios and can be created and serialized on its own.
     */
    public static class Servicio implements Serializable {

        //region Campos
        public final static int ALGORITMO_DEFACULT = 1;
        /**
         * ALGORITMO_DEFACULT and ALGORITMO_PUJA are the distinct int codes 1 and 2. This class
         * does not itself compare them with any field.
         */
        public final static int ALGORITMO_PUJA = 2;
        private int room;
        private String icoTaxi;
        private String icoServicio;
        private String nS;
        private int t;
        private int tS;
        private int idC;
        private int idSa;
        private int puja;
        private int pujaEd;
        private int e;
        private String m;
        /**
         * pr has no setter and no plain getter; it is read only by getPropina and toString.
         */
        private String pr;
        //endregion

        //region Metodos
        public int getPuja() {
            return puja;
        }

        public void setPuja(int puja) {
            this.puja = puja;
        }

        public int getPujaEd() {
            return pujaEd;
        }

        public void setPujaEd(int pujaEd) {
            this.pujaEd = pujaEd;
        }

        public int gettS() {
            return tS;
        }

        public void settS(int tS) {
            this.tS = tS;
        }

        public Propina getPropina() {
            // Builds the Propina from pr on every call rather than caching it, so repeated calls
            // each go through Propina.build.
            return Propina.build(pr);
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public String getIcoTaxi() {
            return icoTaxi;
        }

        public void setIcoTaxi(String icoTaxi) {
            this.icoTaxi = icoTaxi;
        }

        public String getIcoServicio() {
            return icoServicio;
        }

        public void setIcoServicio(String icoServicio) {
            this.icoServicio = icoServicio;
        }

        public String getnS() {
            return nS;
        }

        public void setnS(String nS) {
            this.nS = nS;
        }

        public int getIdC() {
            return idC;
        }

        public void setIdC(int idC) {
            this.idC = idC;
        }

        public int getE() {
            return e;
        }

        public void setE(int e) {
            this.e = e;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public int getIdSa() {
            return idSa;
        }

        public void setIdSa(int idSa) {
            this.idSa = idSa;
        }

        /**
         * Lists every field, including pr, which is not otherwise visible as a raw string.
         */
        @Override
        public String toString() {
            return "Servicio{" +
                    "room=" + room +
                    ", icoTaxi='" + icoTaxi + '\'' +
                    ", icoServicio='" + icoServicio + '\'' +
                    ", nS='" + nS + '\'' +
                    ", t=" + t +
                    ", tS=" + tS +
                    ", idC=" + idC +
                    ", idSa=" + idSa +
                    ", puja=" + puja +
                    ", pujaEd=" + pujaEd +
                    ", e=" + e +
                    ", m='" + m + '\'' +
                    ", pr='" + pr + '\'' +
                    '}';
        }
        //endregion
    }
}

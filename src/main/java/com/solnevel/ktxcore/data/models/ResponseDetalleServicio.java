/*
 * Response extending ResponseApiCorto that carries one DetalleServicio in dS, a nested holder of
 * the four strings nS, iS, dC and dL.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseDetalleServicio extends ResponseApiCorto {

    private DetalleServicio dS;

    public DetalleServicio getdS() {
        return dS;
    }

    public void setdS(DetalleServicio dS) {
        this.dS = dS;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * response, and creating one in code needs an outer instance, as in outer.new
     * DetalleServicio().
     */
    public class DetalleServicio {

        private String nS;
        private String iS;
        private String dC;
        private String dL;

        public String getnS() {
            return nS;
        }

        public void setnS(String nS) {
            this.nS = nS;
        }

        public String getiS() {
            return iS;
        }

        public void setiS(String iS) {
            this.iS = iS;
        }

        public String getdC() {
            return dC;
        }

        public void setdC(String dC) {
            this.dC = dC;
        }

        public String getdL() {
            return dL;
        }

        public void setdL(String dL) {
            this.dL = dL;
        }
    }
}

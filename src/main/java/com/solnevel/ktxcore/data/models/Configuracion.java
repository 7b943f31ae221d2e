/*
 * Configuration model whose short field names are the JSON keys. It holds lists of config entries,
 * vehicles, request types, characteristics and payment methods. Several getters do more than
 * return a field. getCa filters and getCaDefault searches. TipoSolicitud.getS and Servcios.getE
 * change their own stored lists: disabled services are removed, and synthetic "all services" or
 * "all companies" entries are put first when more than one choice remains. Calling those two
 * getters therefore alters the object itself.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Configuracion implements Serializable {
    private int c;
    private String b;
    private String m;

    private String nC;
    private ArrayList<DatoConfiguracion> cnf;
    private ArrayList<Vehiculo> v;
    private ArrayList<TipoSolicitud> ts;
    private ArrayList<Caracteristica> ca;
    private ArrayList<FormaPago> fp;
    private int e, en;

    public String getNC() {
        return nC;
    }

    public void setNC(String nC) {
        this.nC = nC;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public ArrayList<DatoConfiguracion> getCnf() {
        return cnf;
    }

    public void setCnf(ArrayList<DatoConfiguracion> cnf) {
        this.cnf = cnf;
    }

    public ArrayList<Vehiculo> getV() {
        return v;
    }

    public void setV(ArrayList<Vehiculo> v) {
        this.v = v;
    }

    public ArrayList<TipoSolicitud> getTs() {
        return ts;
    }

    public void setTs(ArrayList<TipoSolicitud> ts) {
        this.ts = ts;
    }

    /**
     * Builds a new list on each call and needs ca to be set. For example, items with t values [0,
     * 2, 1] give back the t=0 and t=1 items, in that order.
     */
    public ArrayList<Caracteristica> getCa() {
        ArrayList<Caracteristica> caracteristicas = new ArrayList<>();
        for (Caracteristica caracteristica :
                ca) {
            if(caracteristica.getT() == 0 || caracteristica.getT() == 1)
                caracteristicas.add(caracteristica);
        }
        return caracteristicas;
    }

    public void setCa(ArrayList<Caracteristica> ca) {
        this.ca = ca;
    }

    /**
     * Returns the first characteristic with t equal to 1, or null if there is none; like getCa, it
     * needs ca to be set.
     */
    public Caracteristica getCaDefault() {
        for (Caracteristica item :
                ca) {
            if (item.getT() == 1) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<FormaPago> getFp() {
        return fp;
    }

    public void setFp(ArrayList<FormaPago> fp) {
        this.fp = fp;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public class DatoConfiguracion implements Serializable {
        private int id, h;
        private String nb, vd;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNb() {
            return nb;
        }

        public void setNb(String nb) {
            this.nb = nb;
        }

        public String getVd() {
            return vd;
        }

        public void setVd(String vd) {
            this.vd = vd;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public class TipoSolicitud implements Serializable {
        private int en, id;
        private String m, n, i;
        private List<Servcios> s;
        /**
         * Cached synthetic "all services" entry, created once so repeated getS calls can recognize
         * it and not add it twice.
         */
        Servcios servcio;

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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public List<Servcios> getS() {
            List<Servcios> borrar = new ArrayList<>();
            synchronized (s)
            {
                for (Servcios servcios :
                        s) {
                    if (servcios.getEn() == 0) {
                        borrar.add(servcios);
                    }
                }
            }
            s.removeAll(borrar);
            // With exactly one service left, no synthetic entry is added, and the list holds just
            // that service.
            if (s.size() > 1) {
                if (servcio == null) {
                    servcio = new Servcios();
                    servcio.setN("Todos los servicios");
                    servcio.setEn(1);
                    servcio.setR(-1);
                    // Companies are merged only when the entry is first created, after the
                    // disabled services have been removed; later changes to the services do not
                    // refresh it.
                    servcio.setE(filtrarEmpresas());
                }
                // Servcios does not override equals, so this contains check matches this exact
                // cached object.
                if (!s.contains(servcio)) {
                    s.add(0, servcio);
                }
            }
            return s;
        }

        public void setS(List<Servcios> s) {
            this.s = s;
        }

        /**
         * Merges the companies of every current service in first-seen order, keeping one per id.
         * Calling getE on each service may first add its id-0 "all companies" entry. For example,
         * A [1, 2] and C [2, 3] become [0, 1, 2] and [0, 2, 3], and the merged result is [0, 1, 2,
         * 3].
         */
        private List<Empresa> filtrarEmpresas() {
            List<Empresa> empresas = new ArrayList<>();
            if(s != null)
                for (Servcios serv : s) {
                    for (Empresa emp : serv.getE()) {
                        if (!containEmpresa(emp, empresas)) {
                            empresas.add(emp);
                        }
                    }
                }
            return empresas;
        }

        private boolean containEmpresa(Empresa empresaAbuscar, List<Empresa> empresas) {
            for (Empresa empresa :
                    empresas) {
                if (empresa.getId() == empresaAbuscar.getId()) {
                    return true;
                }
            }
            return false;
        }
    }

    public class Servcios implements Serializable {
        private int en, r;
        private String n, i;
        /**
         * Cached synthetic company with id 0, created once and reused by getE.
         */
        Empresa empresa;
        private List<Empresa> e;

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        /**
         * Needs e to be set. When there is more than one company, it puts the id-0 entry first, so
         * [5, 7] becomes [0, 5, 7], while [5] is returned unchanged.
         */
        public List<Empresa> getE() {
            if (e.size() > 1) {
                if (empresa == null) {
                    empresa = new Empresa();
                    empresa.setId(0);
                    empresa.setN("Todas las empresas");
                }
                // The id check also skips the insert when the list already holds any company with
                // id 0, not only this cached object.
                if (!e.contains(empresa) && !containEmpresa(empresa, e)) {
                    e.add(0, empresa);
                }
            }
            return e;
        }

        public void setE(List<Empresa> e) {
            this.e = e;
        }

        private boolean containEmpresa(Empresa empresaAbuscar, List<Empresa> empresas) {
            for (Empresa empresa :
                    empresas) {
                if (empresa.getId() == empresaAbuscar.getId()) {
                    return true;
                }
            }
            return false;
        }
    }
}

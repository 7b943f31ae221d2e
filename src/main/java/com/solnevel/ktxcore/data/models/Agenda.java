/*
 * Read-only model of an agenda entry with an id, descripcion, detalle and a latitud/longitud pair.
 * It also holds two nested lists, one of Contacto entries and one of Detalle entries with imagen
 * and pie. All fields are private and exposed through getters only, so nothing in this code
 * changes an instance after it is built.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class Agenda {

    private int idAgenda;
    private String descripcion;
    private String detalle;
    private double latitud;
    private double longitud;
    /**
     * Both lists are null until something sets them. The getters return these same list objects
     * rather than copies, so changes a caller makes show up in the Agenda.
     */
    private List<Contacto> lC;
    private List<Detalle> lI;

    public int getIdAgenda() {
        return idAgenda;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDetalle() {
        return detalle;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public List<Contacto> getlC() {
        return lC;
    }

    public List<Detalle> getlI() {
        return lI;
    }

    public static class Contacto {

        private int idAgendaContacto;
        private String contacto;
        private String label;
        private String watzap;

        public int getIdAgendaContacto() {
            return idAgendaContacto;
        }

        public String getContacto() {
            return contacto;
        }

        public String getLabel() {
            return label;
        }

        public String getWatzap() {
            return watzap;
        }
    }

    public static class Detalle {

        private String imagen;
        private String pie;

        public String getImagen() {
            return imagen;
        }

        public String getPie() {
            return pie;
        }
    }
}

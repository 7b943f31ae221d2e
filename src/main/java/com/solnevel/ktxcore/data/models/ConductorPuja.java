/*
 * Read-only model of a ConductorPuja. It holds driver identity and contact data, vehicle, empresa
 * and placa, the offered costo with distancia and tiempo, a puja int, and a nested Info with
 * vehicle looks and calificacion. All fields are private with getters only, so nothing here
 * changes an instance once it is filled.
 */
package com.solnevel.ktxcore.data.models;

public class ConductorPuja {

    private int idUsuario;
    private int idVehiculo;
    private String nombres;
    private String apellidos;
    private String telefono;
    private String imagen;
    private String empresa;
    private String placa;
    private String regMunicipal;
    private int unidad;
    private String pin;
    /**
     * costo, distancia and tiempo are doubles with no unit recorded here, so any display must take
     * its units from elsewhere. Each reads 0.0 if never set.
     */
    private double costo;
    private double distancia;
    private double tiempo;
    private int puja;
    /**
     * info is null if never set, so callers must check it before reading marca, modelo or
     * calificacion.
     */
    private Info info;

    public int getIdUsuario() {
        return idUsuario;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public String getNombres() {
        return nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getImagen() {
        return imagen;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getPlaca() {
        return placa;
    }

    public String getRegMunicipal() {
        return regMunicipal;
    }

    public int getUnidad() {
        return unidad;
    }

    public String getPin() {
        return pin;
    }

    public double getCosto() {
        return costo;
    }

    public double getDistancia() {
        return distancia;
    }

    public double getTiempo() {
        return tiempo;
    }

    public int getPuja() {
        return puja;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String imagen;
        private String marca;
        private String modelo;
        private String color;
        private double calificacion;

        public String getImagen() {
            return imagen;
        }

        public String getMarca() {
            return marca;
        }

        public String getModelo() {
            return modelo;
        }

        public String getColor() {
            return color;
        }

        public double getCalificacion() {
            return calificacion;
        }
    }
}

/*
 * Holds one city's taxi-meter fare table: ids, a city name, a note, two hour values and two
 * parallel sets of four rates, a daytime set and a nighttime set. It is a plain mutable object
 * with getters and setters and no serialization of its own. The constructor fills the ids, the
 * city and all eight rates; the note and both hour values stay unset until their setters are
 * called.
 */
package com.solnevel.ktxcore.data.models;

public class TarifaTaximetro {

    /**
     * The constructor never sets hora_diurno or hora_nocturo, so both read 0 until setHora_diurno
     * or setHora_nocturo is called.
     */
    private int
            idTarifa,
            idCiudad,
            hora_diurno,
            hora_nocturo;
    /**
     * nota is not a constructor argument and stays null after construction.
     */
    private String
            ciudad,
            nota;
    /**
     * Each group of four, daytime then nighttime, lists the same rates in the same order:
     * km_rerorrido, minuto_espera, arranque and carrera_minima; the constructor takes them in this
     * order.
     */
    private double
            km_rerorrido_diurno,
            minuto_espera_diurno,
            arranque_diurno,
            carrera_minima_diurno,
            km_rerorrido_nocturno,
            minuto_espera_nocturno,
            arranque_nocturno,
            carrera_minima_nocturno;

    /**
     * All eight rates are doubles in one long list (four daytime values, then four nighttime
     * values), so two swapped arguments still compile and put a rate in the wrong field.
     */
    public TarifaTaximetro(int idTarifa, int idCiudad, String ciudad, double km_rerorrido_diurno, double minuto_espera_diurno, double arranque_diurno, double carrera_minima_diurno, double km_rerorrido_nocturno, double minuto_espera_nocturno, double arranque_nocturno, double carrera_minima_nocturno) {
        this.idTarifa = idTarifa;
        this.idCiudad = idCiudad;
        this.ciudad = ciudad;
        this.km_rerorrido_diurno = km_rerorrido_diurno;
        this.minuto_espera_diurno = minuto_espera_diurno;
        this.arranque_diurno = arranque_diurno;
        this.carrera_minima_diurno = carrera_minima_diurno;
        this.km_rerorrido_nocturno = km_rerorrido_nocturno;
        this.minuto_espera_nocturno = minuto_espera_nocturno;
        this.arranque_nocturno = arranque_nocturno;
        this.carrera_minima_nocturno = carrera_minima_nocturno;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    public int getIdTarifa() {
        return idTarifa;
    }

    public void setIdTarifa(int idTarifa) {
        this.idTarifa = idTarifa;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public double getKm_rerorrido_diurno() {
        return km_rerorrido_diurno;
    }

    public void setKm_rerorrido_diurno(double km_rerorrido_diurno) {
        this.km_rerorrido_diurno = km_rerorrido_diurno;
    }

    public double getMinuto_espera_diurno() {
        return minuto_espera_diurno;
    }

    public void setMinuto_espera_diurno(double minuto_espera_diurno) {
        this.minuto_espera_diurno = minuto_espera_diurno;
    }

    public double getArranque_diurno() {
        return arranque_diurno;
    }

    public void setArranque_diurno(double arranque_diurno) {
        this.arranque_diurno = arranque_diurno;
    }

    public double getCarrera_minima_diurno() {
        return carrera_minima_diurno;
    }

    public void setCarrera_minima_diurno(double carrera_minima_diurno) {
        this.carrera_minima_diurno = carrera_minima_diurno;
    }

    public double getKm_rerorrido_nocturno() {
        return km_rerorrido_nocturno;
    }

    public void setKm_rerorrido_nocturno(double km_rerorrido_nocturno) {
        this.km_rerorrido_nocturno = km_rerorrido_nocturno;
    }

    public double getMinuto_espera_nocturno() {
        return minuto_espera_nocturno;
    }

    public void setMinuto_espera_nocturno(double minuto_espera_nocturno) {
        this.minuto_espera_nocturno = minuto_espera_nocturno;
    }

    public double getArranque_nocturno() {
        return arranque_nocturno;
    }

    public void setArranque_nocturno(double arranque_nocturno) {
        this.arranque_nocturno = arranque_nocturno;
    }

    public double getCarrera_minima_nocturno() {
        return carrera_minima_nocturno;
    }

    public void setCarrera_minima_nocturno(double carrera_minima_nocturno) {
        this.carrera_minima_nocturno = carrera_minima_nocturno;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    /**
     * Returns the stored value with no range check; it is 0 unless set.
     */
    public int getHora_diurno() {
        return hora_diurno;
    }

    public void setHora_diurno(int hora_diurno) {
        this.hora_diurno = hora_diurno;
    }

    public int getHora_nocturo() {
        return hora_nocturo;
    }

    public void setHora_nocturo(int hora_nocturo) {
        this.hora_nocturo = hora_nocturo;
    }
}

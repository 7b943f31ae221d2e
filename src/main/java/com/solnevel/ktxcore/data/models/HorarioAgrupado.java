/*
 * Groups Horario entries that share the same desde and hasta strings. agruparPorHorario walks the
 * input once, and for each pair not seen before it collects that entry and all later matches into
 * one HorarioAgrupado. getHorarioDesde and getHorarioHasta then report the shared pair from the
 * group's first entry.
 */
package com.solnevel.ktxcore.data.models;

import java.util.ArrayList;
import java.util.List;

public class HorarioAgrupado {

    List<Horario> listaHorario;

    public List<Horario> getListaHorario() {
        return listaHorario;
    }

    public void setListaHorario(List<Horario> listaHorario) {
        this.listaHorario = listaHorario;
    }

    public String getHorarioDesde() {
        // Every entry in a group has the same desde, so the first entry stands for all of them; a
        // null or empty list gives an empty string.
        return ((listaHorario != null && listaHorario.size() > 0)) ? listaHorario.get(0).getDesde() : "";
    }

    public String getHorarioHasta() {
        return ((listaHorario != null && listaHorario.size() > 0)) ? listaHorario.get(0).getHasta() : "";
    }

    /**
     * Groups come out in the order each pair first appears. For input A 08:00-12:00, B
     * 14:00-18:00, C 08:00-12:00, the result is [A, C] then [B]; C is skipped when reached because
     * its pair is already recorded. An empty list gives an empty result, while a null list or a
     * null desde or hasta throws NullPointerException.
     */
    public static List<HorarioAgrupado> agruparPorHorario(List<Horario> horarios) {
        List<HorarioAgrupado> listaHorarioDia = new ArrayList<>();
        // Keeps one entry per pair already grouped, so later duplicates do not start a second
        // group.
        List<Horario> listaHorariosCopia = new ArrayList<>();

        for (int i = 0; i < horarios.size(); i++) {
            List<Horario> horarioDia = new ArrayList<>();

            if (!existe(listaHorariosCopia, horarios.get(i).getDesde(), horarios.get(i).getHasta())) {

                horarioDia.add(horarios.get(i));

                listaHorariosCopia.add(horarios.get(i));

                // Scans only later entries, since any earlier match would already have formed this
                // group.
                for (int j = i + 1; j < horarios.size(); j++) {

                    if (horarios.get(i).getDesde().equals(horarios.get(j).getDesde()) &&
                            horarios.get(i).getHasta().equals(horarios.get(j).getHasta())) {

                        horarioDia.add(horarios.get(j));
                    }


                }
                HorarioAgrupado horarioAgrupado = new HorarioAgrupado();
                horarioAgrupado.setListaHorario(horarioDia);
                listaHorarioDia.add(horarioAgrupado);
            }
        }

        return listaHorarioDia;
    }

    /**
     * Linear scan comparing both strings with equals; returns true at the first entry whose pair
     * matches.
     */
    public static boolean existe(List<Horario> listaIncial, String horarioDesde, String horarioHasta) {
        for (Horario h : listaIncial) {
            if (h.getDesde().equals(horarioDesde) && h.getHasta().equals(horarioHasta)) {
                return true;
            }
        }
        return false;
    }
}

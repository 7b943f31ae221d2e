/*
 * Receives a reverse-geocoded address and writes its two street names into MainActivity's fields,
 * its main address label and its form view. A response is dropped unless the bottom sheet is
 * collapsed and the current request is not one whose getRealizadoDesde() is 2 or 3. The four null
 * combinations of the two streets go through separate branches that cannot overlap.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solnevel.ktxcore.data.models.DatosDireccion;
import com.solnevel.ktxcore.data.peticiones.DireccionRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;

public class DireccionRequestImpl implements DireccionRequest.DireccionListner {

    MainActivity activity;

    public DireccionRequestImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponseDireccion(DatosDireccion direccion) {
        // Only update the address while the bottom sheet is collapsed (state 4)
        if (activity.getBottomSheetBehavior().getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            return;
        }
        // A null request does not block the update.
        if (activity.getSolicitudServicio() != null && (activity.getSolicitudServicio().getRealizadoDesde() == 2 || activity.getSolicitudServicio().getRealizadoDesde() == 3)) {
            return;
        }
        String st1 = direccion.getSt1();
        String st2 = direccion.getSt2();
        if (st1 != null && st2 != null) {
            // A first street containing Carrera or carrera is moved into the secondary slot, so
            // the label names st2 first.
            if (st1.contains("Carrera") || st1.contains("carrera")) {
                activity.setCallePrincipal(st2);
                activity.setCalleSecundaria(st1);
            } else {
                activity.setCallePrincipal(st1);
                activity.setCalleSecundaria(st2);
            }
            // Uses e instead of y before a word starting with i: main street Colon and secondary
            // Italia give Colon e Italia, while an empty secondary shows only the main street.
            if (activity.getCalleSecundaria().startsWith("I") || activity.getCalleSecundaria().startsWith("i")) {
                activity.getTvCallePrincipal().setText(activity.getCallePrincipal() + " e " + activity.getCalleSecundaria());
            } else {
                if (!activity.getCalleSecundaria().isEmpty()) {
                    activity.getTvCallePrincipal().setText(activity.getCallePrincipal() + " y " + activity.getCalleSecundaria());
                } else {
                    activity.getTvCallePrincipal().setText(activity.getCallePrincipal());
                }
            }
            // The form receives st1 and st2 in their received order even when the label swapped
            // them.
            activity.getFormView().setCallePrincipal(st1);
            activity.getFormView().setCalleSecundaria(st2);
        }
        if (st1 != null && st2 == null) {
            activity.setCallePrincipal(st1);
            activity.getTvCallePrincipal().setText(st1);
            activity.getFormView().setCallePrincipal(st1);
        }
        // With only st2, the activity stores it as the main street while the form gets it as the
        // secondary one.
        if (st1 == null && st2 != null) {
            activity.setCallePrincipal(st2);
            activity.getTvCallePrincipal().setText(st2);
            activity.getFormView().setCalleSecundaria(st2);
        }
        // With no street at all, the label shows a loading placeholder and both form fields are
        // cleared.
        if (st1 == null && st2 == null) {
            activity.setCallePrincipal("");
            activity.getTvCallePrincipal().setText("Cargando dirección...");
            activity.getFormView().setCallePrincipal("");
            activity.getFormView().setCalleSecundaria("");
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onException() {

    }
}

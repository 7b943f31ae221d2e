/*
 * Socket listener for request replies: when the payload's "T" field is 1, Gson maps the nested
 * "puja" object to a ConductorPuja and passes it to the registered screen's onConductorPuja. Any
 * other T value is ignored.
 */
package com.solnevel.ktxcore.modulos.servicios.service.impl;

import com.google.gson.Gson;
import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class SolicitudListenerImpl implements Emitter.Listener {
    BaseSolicitudService service;

    public SolicitudListenerImpl(BaseSolicitudService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            JSONObject puja = (JSONObject) args[0];
            // A missing or non-integer "T" throws JSONException, which is printed, and the event
            // is dropped.
            if (puja.getInt("T") == 1) {
                Gson gson = new Gson();
                ConductorPuja conductorSolicitud = gson.fromJson(puja.getJSONObject("puja").toString(), ConductorPuja.class);
                // Without a registered CallbackSolicitud the parsed offer is discarded.
                if (service.getActivity() != null) {
                    service.getActivity().onConductorPuja(conductorSolicitud);
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Carries a list of nested Tarjeta entries on top of the ResponseApiCorto fields, each entry
 * holding a card_reference string and a termination string, both read-only.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseListarTarjetas extends ResponseApiCorto {

    private List<Tarjeta> lT;

    public List<Tarjeta> getlT() {
        return lT;
    }

    public static class Tarjeta {

        private String card_reference;
        private String termination;

        public String getCard_reference() {
            return card_reference;
        }

        public String getTermination() {
            return termination;
        }
    }
}

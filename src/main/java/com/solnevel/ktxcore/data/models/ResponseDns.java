/*
 * Adds one nested Dns object, holding five read-only strings, to the ResponseApiCorto fields;
 * getDns returns null when no dns value is present.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseDns extends ResponseApiCorto {

    private Dns dns;

    public Dns getDns() {
        return dns;
    }

    /**
     * Declared static, so instances exist without an enclosing ResponseDns and can be built on
     * their own.
     */
    public static class Dns {

        private String img;
        private String dnsD;
        private String dnsE;
        private String sImgU;
        private String dnsN;

        public String getImg() {
            return img;
        }

        public String getDnsD() {
            return dnsD;
        }

        public String getDnsE() {
            return dnsE;
        }

        public String getsImgU() {
            return sImgU;
        }

        public String getDnsN() {
            return dnsN;
        }
    }
}

/*
 * Response extending ResponseApi that carries a list of LugaresCercanos in lC, exposed through
 * getlC and setlC.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseLugaresCercanos extends ResponseApi {

    //region Campos
    private List<LugaresCercanos> lC;
    //endregion

    //region get/set
    public List<LugaresCercanos> getlC() {
        return lC;
    }

    public void setlC(List<LugaresCercanos> lC) {
        this.lC = lC;
    }
    //endregion
}

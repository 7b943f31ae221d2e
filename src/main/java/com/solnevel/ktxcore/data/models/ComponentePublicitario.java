/*
 * Carries a list of Componente items alongside what ResponseApiCorto holds.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ComponentePublicitario extends ResponseApiCorto {

    /**
     * No setter exists, so getlC returns null unless this field gets filled.
     */
    private List<Componente> lC;

    public List<Componente> getlC() {
        return lC;
    }
}

/*
 * Holds a single list of LP items, which the getter returns as the same list object.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class Client {

    private List<LP> LP;

    public List<LP> getLP() {
        return LP;
    }
}

/*
 * A single callback for a successful authentication, which receives its arguments untyped as
 * varargs.
 */
package com.solnevel.ktxcore.sdk.interfaces;

public interface AutenticacionListener {

    void autenticacionCorrecta(Object... args);
}

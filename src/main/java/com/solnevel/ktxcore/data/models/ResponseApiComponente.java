/*
 * Adds nothing to ResponseApiCorto; it only gives this response its own type.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseApiComponente extends ResponseApiCorto {
}

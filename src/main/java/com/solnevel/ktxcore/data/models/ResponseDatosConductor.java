/*
 * Adds no fields or methods to ResponseApiCorto; it exists as a separate type.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseDatosConductor extends ResponseApiCorto {
}

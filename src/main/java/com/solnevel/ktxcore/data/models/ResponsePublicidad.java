/*
 * Adds nothing to ResponseApiCorto; it only names this response type.
 */
package com.solnevel.ktxcore.data.models;

public class ResponsePublicidad extends ResponseApiCorto {
}

/*
 * An empty subclass of ResponseApiCorto, kept as its own response type.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseRequest extends ResponseApiCorto {
}

/*
 * A subclass of ResponseApiCorto that adds no fields or methods.
 */
package com.solnevel.ktxcore.data.models;

public class ModelCalifique extends ResponseApiCorto {
}

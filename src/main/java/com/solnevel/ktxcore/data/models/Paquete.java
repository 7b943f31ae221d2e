/*
 * An empty class that declares no fields or methods of its own.
 */
package com.solnevel.ktxcore.data.models;

public class Paquete {
}

/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Ruta implements Serializable {
}

/*
 * A plain ResponseApiCorto under its own name, with no extra members.
 */
package com.solnevel.ktxcore.data.models;

public class Respuesta extends ResponseApiCorto {
}

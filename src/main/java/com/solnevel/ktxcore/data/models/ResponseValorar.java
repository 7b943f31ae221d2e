/*
 * Declares no members of its own beyond what ResponseApiCorto provides.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseValorar extends ResponseApiCorto {
}

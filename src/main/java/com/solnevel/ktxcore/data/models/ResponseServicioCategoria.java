/*
 * Response extending ResponseApiCorto that carries a list of ServicioCategoria in lC. Its toString
 * prints only that list, without the inherited fields.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseServicioCategoria extends ResponseApiCorto {

	//region Campos
	private List<ServicioCategoria> lC;
	//endregion

	//region get/set
	public List<ServicioCategoria> getlC() {
		return lC;
	}

	public void setlC(List<ServicioCategoria> lC) {
		this.lC = lC;
	}

	@Override
	public String toString() {
		return "ResponseServicioCategoria{" +
				"lC=" + lC +
				'}';
	}
	//endregion
}

package com.solnevel.ktxcore.data.models;

public class ResponseMapboxToken {

	//region Campos
	private String code;
//endregion

	//region Metodos
	/**
	 * @return true si el token es valido, false si no lo es o si code es null
	 */
	public boolean isTokenValid() {
		if (code == null) {
			return false;
		}
		// The comparison is exact and case-sensitive, with no trimming of code.
		return code.equals("TokenValid");
	}
//endregion
}

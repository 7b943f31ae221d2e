/*
 * Response extending ResponseApiCorto that adds a clave string and can cross an Android Parcel,
 * carrying the inherited en, error and m values along with clave.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseTransicion extends ResponseApiCorto implements Parcelable {

	//region Campos
	private String clave;
	//endregion

	//region get/set
	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}

	@Override
	public String toString() {
		return "ResponseTransicion{" +
				"clave='" + clave + '\'' +
				'}';
	}
	//endregion

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(clave);
		// The inherited fields are private to the parent, so they are written through its getters,
		// in the order clave, en, error, m that the Parcel constructor reads back.
		dest.writeInt(super.getEn());
		dest.writeInt(super.getError());
		dest.writeString(super.getM());
	}

	public ResponseTransicion() {
	}

	protected ResponseTransicion(Parcel in) {
		clave = in.readString();
		super.setEn(in.readInt());
		super.setError(in.readInt());
		super.setM(in.readString());
	}
	public static final Creator<ResponseTransicion> CREATOR = new Creator<ResponseTransicion>() {
		@Override
		public ResponseTransicion createFromParcel(Parcel in) {
			return new ResponseTransicion(in);
		}

		@Override
		public ResponseTransicion[] newArray(int size) {
			return new ResponseTransicion[size];
		}
	};
}

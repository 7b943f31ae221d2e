/*
 * Parcelable pair of an int id and a string pregunta, so instances can be put in an Intent or
 * Bundle and rebuilt through CREATOR.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RespuestaEncuesta implements Parcelable {

    private int id;
    private String pregunta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPregunta() {
        return pregunta;
    }

    public void setPregunta(String pregunta) {
        this.pregunta = pregunta;
    }

    /**
     * Writes id and then pregunta. The Parcel constructor reads them in that same order, and
     * swapping either side would misread both values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.pregunta);
    }

    public RespuestaEncuesta() {
    }

    protected RespuestaEncuesta(Parcel in) {
        this.id = in.readInt();
        this.pregunta = in.readString();
    }

    public static final Creator<RespuestaEncuesta> CREATOR = new Creator<RespuestaEncuesta>() {
        @Override
        public RespuestaEncuesta createFromParcel(Parcel source) {
            return new RespuestaEncuesta(source);
        }

        @Override
        public RespuestaEncuesta[] newArray(int size) {
            return new RespuestaEncuesta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

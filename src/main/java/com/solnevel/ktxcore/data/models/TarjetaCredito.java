/*
 * Holds a payment card whose number and expiry month and year are kept as Base64 text and decoded
 * on each read. It travels as a Parcelable in its encoded form. getTipoTarjeta sorts a plain card
 * number into one of the TIPO_* constants by its leading digits, and callers can store that value
 * with setType. getNumberMask builds a display string that shows only the last four decoded
 * characters.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class TarjetaCredito implements Parcelable {

    /**
     * The values are not consecutive, so compare type against these constants rather than by
     * range.
     */
    public static final int TIPO_DEFAULT = 0;
    public static final int TIPO_VISA = 1;
    public static final int TIPO_AMEX = 2;
    public static final int TIPO_MASTERCARD = 3;
    public static final int TIPO_DINERS_CLUB = 4;
    public static final int TIPO_DISCOVER = 15;

    /**
     * number, expirationMonth and expirationYear hold Base64 text that their getters decode; con
     * is stored and returned unchanged.
     */
    private String number;
    private String con;
    private int    type;
    private String expirationMonth;
    private String expirationYear;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the encoded form as stored, with no decoding.
     */
    public String getNumberBase64() {
        return number;
    }

    public String getNumber() {
        return new String(Base64.decode(number, Base64.DEFAULT));
    }

    /**
     * Decodes the number and keeps the last four characters when it is longer than four. For
     * example, "4111111111111111" gives "**** **** 1111", while a three-character value is shown
     * whole after the prefix.
     */
    public String getNumberMask() {
        String o = new String(Base64.decode(number, Base64.DEFAULT));
        if (o.length() > 4) {
            o = o.substring(o.length() - 4);
        }
        return "**** **** " + o;
    }

    /**
     * Stores the argument as given, so it must already be Base64; Base64.decode throws
     * IllegalArgumentException on bad padding when a getter later decodes it.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getExpirationMonth() {
        return new String(Base64.decode(expirationMonth, Base64.DEFAULT));
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return new String(Base64.decode(expirationYear, Base64.DEFAULT));
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public TarjetaCredito() {
    }

    /**
     * Expects the plain, undecoded digits with at least four characters; a shorter string makes
     * substring throw StringIndexOutOfBoundsException, and non-digits make parseInt throw
     * NumberFormatException.
     */
    public static int getTipoTarjeta(String cardNumber) {
        int cuatroCifras = Integer.parseInt(cardNumber.substring(0, 4));
        // tresCifras holds the first three digits, so 510 to 559 matches prefixes 51 to
        // 55, e.g. "5412…" gives 541 and TIPO_MASTERCARD.
        int tresCifras = Integer.parseInt(cardNumber.substring(0, 3));
        int tipo;
        if (tresCifras >= 510 && tresCifras <= 559) {
            tipo = TIPO_MASTERCARD;
        } else if (cuatroCifras >= 4000 && cuatroCifras <= 4999) {
            tipo = TIPO_VISA;
        } else if (cuatroCifras >= 3400 && cuatroCifras <= 3799) {
            tipo = TIPO_AMEX;
        } else if (cuatroCifras >= 3000 && cuatroCifras <= 3059) {
            tipo = TIPO_DINERS_CLUB;
        } else if (cuatroCifras == 6011) {
            tipo = TIPO_DISCOVER;
        } else {
            // indefinido
            tipo = TIPO_DEFAULT;
        }
        return tipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the stored Base64 strings, so the parcel carries the encoded values; the read
        // order in the Parcel constructor matches this order.
        dest.writeString(this.number);
        dest.writeString(this.con);
        dest.writeInt(this.type);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.expirationYear);
    }

    protected TarjetaCredito(Parcel in) {
        this.number = in.readString();
        this.con = in.readString();
        this.type = in.readInt();
        this.expirationMonth = in.readString();
        this.expirationYear = in.readString();
    }

    public static final Parcelable.Creator<TarjetaCredito> CREATOR = new Parcelable.Creator<TarjetaCredito>() {
        @Override
        public TarjetaCredito createFromParcel(Parcel source) {
            return new TarjetaCredito(source);
        }

        @Override
        public TarjetaCredito[] newArray(int size) {
            return new TarjetaCredito[size];
        }
    };
}

/*
 * Hashes strings into lower-case hex digests with MD5 or SHA-256, and parses a semicolon-separated
 * list of typed phone numbers into labelled strings. MD5 encodes each nibble through the
 * CONSTS_HEX table, while SHA256 hands its digest to bytesToHex. All methods are static and keep
 * no state between calls.
 */
package com.solnevel.ktxcore.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MetodosValidacion {

    /**
     * Lookup table indexed by a 4-bit value 0 to 15, giving the lower-case hex digit.
     */
    private final static char[] CONSTS_HEX = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Encodes the input with the platform default charset before hashing, whereas SHA256 uses
     * UTF-8, so non-ASCII text goes into the two digests as different bytes. Returns null if the
     * MD5 algorithm is unavailable.
     */
    public static String MD5(String cadena) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(cadena.getBytes());
            StringBuilder md5 = new StringBuilder(2 * bytes.length);
            for(int i = 0 ; i < bytes.length ; i++){
                // Each byte becomes two hex characters, high nibble first. The byte 0xA7 gives
                // high 10 and low 7, producing a7. Masking before the shift stops a negative byte
                // from sign-extending into a negative index.
                int low = bytes[i] & 0x0f;
                int high = (bytes[i] & 0xf0) >> 4;
                md5.append(CONSTS_HEX[high]);
                md5.append(CONSTS_HEX[low]);
            }

            return md5.toString();

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String SHA256(String cadena){

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return bytesToHex(digest.digest(cadena.getBytes(Charset.forName("UTF-8"))));
    }

    /**
     * Masks each byte to 0..255 and pads a one-digit result with a leading zero, so every byte
     * yields exactly two characters. For example, 0x0F gives f, padded to 0f, and the byte -1
     * gives ff.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString();
    }

    /**
     * Expects entries of the form type digit, comma, number, each entry ended by ';'. A null input
     * returns an empty list.
     */
    public static List<String> definirTipoTelefono (String numero){
        List<String> numeroTelefono = new ArrayList<>();
        String datos = "";
        String entrada = "";
        char separador = ';';
        ArrayList<String> entradas = new ArrayList<>();
        if (numero != null){
            // Splits on ';'. An entry is kept only when a ';' closes it, so any text after the
            // last separator is dropped.
            for(int i = 0; i < numero.length(); i++){
                if (numero.charAt(i) == separador){
                    entradas.add(entrada);
                    entrada = "";
                }
                else
                    entrada = entrada + numero.charAt(i);
            }
            // Rejoins the kept entries with a leading ';', so 1,0991;3,072; becomes ;1,0991;3,072.
            // This lets the scan below start at index 1 and look one character back.
            for (int i = 0; i < entradas.size(); i++){
                datos = datos + ";" + entradas.get(i);
            }

            int resultLength = datos.length();
            int resultado = 0;
            String fijo = "";
            String movistar = "";
            String claro = "";
            int j;

            // Each entry is "<tipo>,<numero>"; the digit before the comma selects the label
            for (int i=1;i<resultLength;i++){
                // Only the single character just before each comma decides the label: 1 gives
                // Claro, 2 gives Movistar and 3 gives Fijo. Any other character skips the entry.
                // Continuing the example, the list becomes Claro: 0991 then Fijo: 072.
                String stringDato =  String.valueOf(datos.charAt(i));
                if(stringDato.equals(",")){
                    switch (String.valueOf(datos.charAt(i-1))) {
                        case "1":
                            resultado = 1;
                            j = i+1;
                            if (resultado == 1){
                                // Copies the characters after the comma up to the next ';' or the
                                // end of the string. Setting j to the length when a ';' is found
                                // ends the loop.
                                while (j<resultLength){
                                    if (!(String.valueOf(datos.charAt(j))).equals(";")){
                                        claro = claro + String.valueOf(datos.charAt(j));
                                    }
                                    if (String.valueOf(datos.charAt(j)).equals(";"))
                                        j =  datos.length();
                                    j+=1;
                                }
                                numeroTelefono.add("Claro: " + claro);
                                // Reset so the next entry of the same type starts empty.
                                claro = "";
                            }
                            break;
                        case "2":
                            resultado = 2;
                            j = i+1;
                            if (resultado == 2){
                                while (j<resultLength){
                                    if (!(String.valueOf(datos.charAt(j))).equals(";")){
                                        movistar = movistar + String.valueOf(datos.charAt(j));
                                    }
                                    if (String.valueOf(datos.charAt(j)).equals(";"))
                                        j =  datos.length();
                                    j+=1;
                                }
                                numeroTelefono.add("Movistar: " + movistar);
                                movistar = "";
                            }
                            break;
                        case "3":
                            resultado = 3;
                            j = i+1;

                            if (resultado == 3){
                                while (j<resultLength){
                                    if (!(String.valueOf(datos.charAt(j))).equals(";")){
                                        fijo =  fijo + String.valueOf(datos.charAt(j)) ;
                                    }
                                    if (String.valueOf(datos.charAt(j)).equals(";"))
                                        j =  datos.length();
                                    j+=1;
                                }
                                numeroTelefono.add("Fijo: " + fijo);
                                fijo = "";
                            }
                            break;
                    }
                }
            }
        }
        return numeroTelefono;

    }
}

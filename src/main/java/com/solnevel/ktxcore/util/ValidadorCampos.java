/*
 * Checks user-entered fields: an email, a name, a reason text, password length, a ten-digit ID
 * number with a check digit, and a mobile number. Each public method returns a boolean and throws
 * on null input. The ID check runs in two steps that share the digitosCedula array:
 * controlarCedula fills it, then verificarCedula reads it.
 */
package com.solnevel.ktxcore.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidadorCampos {

    /**
     * Holds the digits of the last ID accepted by controlarCedula and is meaningful only right
     * after that call.
     */
    private int digitosCedula[] = new int[10];

    public boolean isMailValido(String email) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        if (matcher.matches()) {
            String[] splitMail = email.split("@");
            if (splitMail.length == 2) {
                boolean valido = !splitMail[1].contains("homail");
                valido = splitMail[1].contains(".con") ? false : valido;
                valido = splitMail[1].contains("hotmai.") ? false : valido;
                valido = splitMail[1].contains("hitmail") ? false : valido;
                valido = splitMail[1].contains("hormail") ? false : valido;
                valido = splitMail[1].contains("outloo") ? false : valido;
                valido = splitMail[1].contains("hotmaill") ? false : valido;
                valido = splitMail[1].contains("holmail") ? false : valido;
                valido = splitMail[1].contains("hotmsil") ? false : valido;
                valido = splitMail[1].contains("gmai.") ? false : valido;
                valido = splitMail[1].contains("gmaill.") ? false : valido;
                valido = splitMail[1].startsWith("gnail.") ? false : valido;
                valido = splitMail[1].startsWith("gamail.") ? false : valido;
                valido = splitMail[1].startsWith("hotamil.") ? false : valido;
                valido = splitMail[1].startsWith("otmail.") ? false : valido;
                valido = splitMail[1].startsWith("hotmsil.") ? false : valido;
                return valido;
            }
            return true;
        }
        return false;
    }

    /**
     * Requires at least three characters, each being an ASCII letter, a space, an acute-accented
     * vowel in either case, or a lowercase ñ.
     */
    public boolean isNameValido(String nombre) {
        if (nombre.length() >= 3) {
            return nombre.matches("[a-zA-Z \u00e1\u00e9\u00ed\u00f3\u00fa\u00f1\u00c1\u00c9\u00cd\u00d3\u00da]+");
        }
        return false;
    }

    /**
     * True for six or more characters.
     */
    public boolean isMotivoCorreto(String mMotivo) {
        return mMotivo.length() > 5;
    }

    /**
     * True for four or more characters.
     */
    public boolean isPasswordValido(String mPasswordString) {
        return mPasswordString.length() > 3;
    }

    ///Controlar que la cedula sea numero
    private boolean controlarCedula(String numCedula) {

        // These two strings are refused outright even though they are ten digits.
        if (numCedula.equals("2222222222")) {
            return false;
        }

        if (numCedula.equals("1212121212")) {
            return false;
        }

        // Si el tamaño del string no concuerda
        // entonces el usuario ya cometió un error
        if (numCedula.length() == 10) {
            for (int i = 0; i < numCedula.length(); i++) {

                // Verificar que solo tenga dígitos
                if (!Character.isDigit(numCedula.charAt(i))) {
                    return false;
                } else {
                    // Guardar el valor numérico de cada caracter
                    digitosCedula[i] = Character.getNumericValue(numCedula.charAt(i));
                }
            }
        } else {
            // Si el tamaño del string no concuerda la cedula
            // entonces el usuario ya cometió un error

            return false;
        }
        return true;
    }

    /**
     * Returns false when controlarCedula rejects the input. Otherwise the digits at even indexes 0
     * to 8 are doubled, with 9 subtracted when the product is 10 or more, and the digits at odd
     * indexes are added as they are. Example with first nine digits 123456789: the doubled digits
     * become 2, 6, 1, 5, 9 and sum to 23, and the others sum to 20. Then 43 mod 10 is 3, so a last
     * digit of 3 or 7 passes.
     */
    public boolean verificarCedula(String numCedula) {
        int verificador = 0;
        int parA = 0, imparB = 0;
        boolean valor = false;

        if (controlarCedula(numCedula) == true) {

            // Los valores de la posición 1,3,5,7 y 9 multiplicarlos por 2
            // si el resultado es > 9 restarle 9
            for (int i = 0; i < 9; i++) {
                if ((i % 2) == 0)
                {
                    if ((digitosCedula[i] * 2) >= 10) {
                        parA += (digitosCedula[i] * 2) - 9;

                    } else {
                        parA += (digitosCedula[i] * 2);

                    }
                }
                if ((i % 2) != 0) {
                    imparB += (digitosCedula[i] * 1);
                }

            }

            // El último dígito debe coincidir con el residuo de la suma
            // entre 10 o con su complemento a 10

            verificador = ((parA + imparB) % 10);
            // When the remainder is 0, only a last digit of 0 can match, since the complement 10
            // is not a digit.
            if (verificador == digitosCedula[9]) {
                valor = true;
            } else if ((10 - verificador) == digitosCedula[9]) {
                valor = true;
            }

        }
        return valor;

    }

    /**
     * Requires exactly ten characters: 09 followed by eight digits.
     */
    public boolean validarNumeroTelefono(String mNumeroCelular) {
        if (mNumeroCelular.length() == 10) {
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile("^09[0-9]{8}$");
            matcher = pattern.matcher(mNumeroCelular);
            return matcher.matches();
        }

        return false;
    }
}

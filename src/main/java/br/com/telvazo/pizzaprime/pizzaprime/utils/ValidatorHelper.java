package br.com.telvazo.pizzaprime.pizzaprime.utils;

public class ValidatorHelper {

    /**
     * Checks an unmasked CPF: eleven digits whose last two are the check digits of the first nine
     * (weights 10..2, then 11..2, remainder mod 11, 0 when the result is 10 or 11). Numbers made of
     * one repeated digit, such as "11111111111", are rejected although their check digits match.
     */
    public static boolean isCPF(String cpf) {
        if (!cpf.matches("\\d{11}")) {
            return false;
        }
        if (cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        return checkDigit(cpf, 9) == cpf.charAt(9) - '0'
                && checkDigit(cpf, 10) == cpf.charAt(10) - '0';
    }

    /**
     * Check digit over the first length digits, the first one weighted length + 1.
     */
    private static int checkDigit(String cpf, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (cpf.charAt(i) - '0') * (length + 1 - i);
        }
        int digit = 11 - (sum % 11);
        return digit >= 10 ? 0 : digit;
    }
}

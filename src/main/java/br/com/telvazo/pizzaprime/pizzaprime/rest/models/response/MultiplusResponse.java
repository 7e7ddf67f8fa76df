/*
 * Bundles seven string fields (phone, cpf, gender, email, zip, birthdate and number). They are set
 * through the constructor and read by getters. The fields are also public, so any code can
 * overwrite them after construction.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class MultiplusResponse {
    public String multiplus_phone;
    public String multiplus_cpf;
    public String multiplus_gender;
    public String multiplus_email;
    public String multiplus_zip;
    public String multiplus_birthdate;
    public String multiplus_number;

    /**
     * All seven parameters are Strings, so arguments passed in the wrong order still compile. Each
     * one is stored in the field of the same name.
     */
    public MultiplusResponse(String multiplus_phone, String multiplus_cpf, String multiplus_gender, String multiplus_email, String multiplus_zip, String multiplus_birthdate, String multiplus_number) {
        this.multiplus_phone = multiplus_phone;
        this.multiplus_cpf = multiplus_cpf;
        this.multiplus_gender = multiplus_gender;
        this.multiplus_email = multiplus_email;
        this.multiplus_zip = multiplus_zip;
        this.multiplus_birthdate = multiplus_birthdate;
        this.multiplus_number = multiplus_number;
    }

    public String getMultiplus_phone() {
        return multiplus_phone;
    }

    public String getMultiplus_cpf() {
        return multiplus_cpf;
    }

    public String getMultiplus_gender() {
        return multiplus_gender;
    }

    public String getMultiplus_email() {
        return multiplus_email;
    }

    public String getMultiplus_zip() {
        return multiplus_zip;
    }

    public String getMultiplus_birthdate() {
        return multiplus_birthdate;
    }

    public String getMultiplus_number() {
        return multiplus_number;
    }
}

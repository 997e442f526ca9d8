/*
 * Describes a person's profile: creation and change dates, education and marital status ids,
 * family size, gender, occupation and two identity document numbers. Every field is public and
 * marked @Expose for Gson.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class Individual {

    @Expose
    public Date DateCreated;

    @Expose
    public Date DateModified;

    @Expose
    public Integer EducationStatusId;

    @Expose
    public Integer FamilySize;

    @Expose
    public String Gender;

    @Expose
    public UUID Id;

    @Expose
    public Integer MaritalStatusId;

    @Expose
    public String Occupation;

    @Expose
    public String RG;

    @Expose
    public String CPF;

    public Individual() {
    }

    /**
     * Chains to the no-argument constructor and then sets only CPF, so every other field stays
     * null.
     */
    public Individual(String cpf) {
        this();
        this.CPF = cpf;
    }

}

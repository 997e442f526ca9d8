/*
 * Holds personal details of an individual: document strings, gender, occupation, family size and
 * timestamps. It refers to its education and marital status only through Integer keys.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class IndividualGenerated {

    @Expose
    @Nullable
    public String CPF;
    @Expose
    @Nullable
    public Date DateCreated;
    @Expose
    @Nullable
    public Date DateModified;
    /**
     * This class holds EducationStatusId and MaritalStatusId as bare keys, with no nested objects,
     * so resolving them means looking up the matching records by value.
     */
    @Expose
    @Nullable
    public Integer EducationStatusId;
    @Expose
    @Nullable
    public Integer FamilySize;
    @Expose
    @Nullable
    public String Gender;
    @Expose
    @Nullable
    public UUID Id;
    @Expose
    @Nullable
    public Integer MaritalStatusId;
    @Expose
    @Nullable
    public String Occupation;
    @Expose
    @Nullable
    public String RG;
}

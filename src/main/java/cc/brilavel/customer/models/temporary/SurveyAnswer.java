/*
 * Serializable answer holding a numeric Grade and free OpenText, tied to its survey question,
 * vehicle and customer by id and by reference.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class SurveyAnswer {
    @Expose public UUID Id;
    @Expose public UUID SurveyQuestionId;
    @Expose public Integer Grade;
    @Expose public UUID CustomerId;
    @Expose public UUID VehicleId;
    @Expose public Date DateCreated;
    @Expose public Date DateModified;
    @Expose public String OpenText;
    @Expose public SurveyQuestion SurveyQuestion;
    @Expose public Vehicle Vehicle;
    @Expose public Customer Customer;
}

/*
 * Stores one customer's answer to a survey question for a vehicle, with free text and a numeric
 * grade. It also links to the question, the customer and the vehicle.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.SurveyQuestion;
import cc.brilavel.customer.models.Vehicle;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class SurveyAnswerGenerated {
    @Expose @Nullable
    public UUID Id;
    @Expose @Nullable
    public UUID SurveyQuestionId;
    @Expose @Nullable
    public UUID CustomerId;
    @Expose @Nullable
    public UUID VehicleId;
    @Expose @Nullable
    public Date DateCreated;
    @Expose @Nullable
    public Date DateModified;
    @Expose @Nullable
    public String OpenText;
    /**
     * Grade is not checked here against the question's MinGrade and MaxGrade; any Integer or null
     * is accepted.
     */
    @Expose @Nullable
    public Integer Grade;
    @Expose @Nullable
    public SurveyQuestion SurveyQuestion;
    @Expose @Nullable
    public Customer Customer;
    @Expose @Nullable
    public Vehicle Vehicle;
}

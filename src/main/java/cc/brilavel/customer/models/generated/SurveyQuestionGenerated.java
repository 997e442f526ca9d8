/*
 * Defines one survey question for a dealer and a service, with grade bounds, a position and a tree
 * shape. Parent points up and SubQuestions holds the children. Both child lists start non-null on
 * construction.
 */
package cc.brilavel.customer.models.generated;

import android.support.annotation.Nullable;

import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Service;
import cc.brilavel.customer.models.SurveyAnswer;
import cc.brilavel.customer.models.SurveyQuestion;
import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public abstract class SurveyQuestionGenerated {
    @Expose @Nullable
    public UUID Id;
    @Expose @Nullable
    public UUID SurveyQuestionId;
    @Expose @Nullable
    public UUID DealerId;
    @Expose @Nullable
    public UUID ServiceId;
    @Expose @Nullable
    public Boolean IsSalesQuestion;
    @Expose @Nullable
    public Boolean IsActive;
    @Expose @Nullable
    public Integer Position;
    /**
     * MinGrade, MaxGrade and Cutoff are independent nullable Integers; no order such as MinGrade
     * <= Cutoff <= MaxGrade is enforced here.
     */
    @Expose @Nullable
    public Integer MinGrade;
    @Expose @Nullable
    public Integer MaxGrade;
    @Expose @Nullable
    public Date DateCreated;
    @Expose @Nullable
    public String Question;
    @Expose @Nullable
    public Integer Cutoff;
    /**
     * Parent and SubQuestions are not kept consistent here: setting Parent does not add to the
     * parent's SubQuestions, and the reverse holds too.
     */
    @Expose @Nullable
    public SurveyQuestion Parent;
    @Expose @Nullable
    public Dealer Dealer;
    @Expose @Nullable
    public Service Service;
    @Expose
    public Centipede<SurveyAnswer> SurveyAnswer = new Centipede<>();
    @Expose
    public Centipede<SurveyQuestion> SubQuestions = new Centipede<>();
}

/*
 * Serializable survey question with a grade range, position, cutoff and sales flag, linked to a
 * question type and a service. Parent and SubQuestions let questions nest, and SurveyAnswer
 * collects the answers; both lists start empty rather than null.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class SurveyQuestion {
    @Expose public UUID Id;
    @Expose public String Question;
    @Expose public Boolean IsActive;
    @Expose public Date DateCreated;
    @Expose public Integer MinGrade;
    @Expose public Integer MaxGrade;
    @Expose public Integer Position;
    @Expose public Boolean IsSalesQuestion;
    @Expose public Integer Cutoff;
    @Expose public UUID SurveyQuestionId;
    @Expose public Integer SurveyQuestionTypeId;
    @Expose public UUID ServiceId;
    @Expose public Centipede<SurveyAnswer> SurveyAnswer = new Centipede<>();
    @Expose public SurveyQuestionType SurveyQuestionType;
    @Expose public SurveyQuestion Parent;
    @Expose public Centipede<SurveyQuestion> SubQuestions = new Centipede<>();
    @Expose public Service Service;
}

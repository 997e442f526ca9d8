/*
 * Serializable lookup record with an integer Id and Name, plus a list of survey questions that
 * starts empty.
 */
package cc.brilavel.customer.models.temporary;

import cc.brilavel.silvertape.Centipede;

import com.google.gson.annotations.Expose;

public class SurveyQuestionType {
    @Expose public Integer Id;
    @Expose public String Name;
    @Expose public Centipede<SurveyQuestion> SurveyQuestion = new Centipede<>();
}

/*
 * SurveyQuestion model with no members of its own; everything comes from SurveyQuestionGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.SurveyQuestionGenerated;

public class SurveyQuestion extends SurveyQuestionGenerated {
}

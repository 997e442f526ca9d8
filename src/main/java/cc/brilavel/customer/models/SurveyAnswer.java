/*
 * SurveyAnswer model with no members of its own; everything comes from SurveyAnswerGenerated.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.SurveyAnswerGenerated;

public class SurveyAnswer extends SurveyAnswerGenerated {
}

/*
 * Concrete education status model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.EducationStatusGenerated;

public class EducationStatus extends EducationStatusGenerated {}

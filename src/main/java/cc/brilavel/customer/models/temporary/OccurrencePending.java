/*
 * Records a pending reason (Cause) for an occurrence and the date to bring it up again, linked by
 * OccurrenceId.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.UUID;

public class OccurrencePending {
    
    @Expose
    public String Cause;
    
    @Expose
    public Date DateCreated;
    
    @Expose
    public Date DateRemember;
    
    @Expose
    public UUID Id;
    
    @Expose
    public Occurrence Occurrence;
    
    @Expose
    public UUID OccurrenceId;
    
}

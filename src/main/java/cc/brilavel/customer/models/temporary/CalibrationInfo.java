/*
 * Calibration values for a vehicle model, held by id and as an object: a tire size plus normal and
 * full figures for the front and rear.
 */
package cc.brilavel.customer.models.temporary;

import com.google.gson.annotations.Expose;

import java.util.UUID;

public class CalibrationInfo
{
    @Expose
    public UUID Id;
    @Expose
    public UUID ModelId;
    @Expose
    public Model Model;
    @Expose
    public Integer TireSize;
    @Expose
    public Integer FrontNormal;
    @Expose
    public Integer FrontFull;
    @Expose
    public Integer RearNormal;
    @Expose
    public Integer RearFull;
}

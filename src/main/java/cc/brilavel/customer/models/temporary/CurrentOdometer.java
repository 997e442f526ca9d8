/*
 * Plain pair of a vehicle id and its current odometer reading, both nullable Integers in
 * package-private fields with public getters and setters.
 */
package cc.brilavel.customer.models.temporary;

public class CurrentOdometer
{
    Integer idVehicle;
    Integer currentOdometer;

    public Integer getIdVehicle()
    {
        return idVehicle;
    }

    public void setIdVehicle(Integer idVehicle)
    {
        this.idVehicle = idVehicle;
    }

    public Integer getCurrentOdometer()
    {
        return currentOdometer;
    }

    public void setCurrentOdometer(Integer currentOdometer)
    {
        this.currentOdometer = currentOdometer;
    }
}

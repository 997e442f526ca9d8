/*
 * Pairs a driver with a driving permission in one holder object; both fields start null and are
 * filled only through the setters, so each must be set before it is read.
 */
package cc.brilavel.customer.models.input;

import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;

public class DriverRequest
{
    private Driver Driver;

    private DrivingPermission DrivingPermission;

    public Driver getDriver()
    {
        return Driver;
    }

    public void setDriver(Driver driver)
    {
        Driver = driver;
    }

    public DrivingPermission getDrivingPermission()
    {
        return DrivingPermission;
    }

    public void setDrivingPermission(DrivingPermission drivingPermission)
    {
        DrivingPermission = drivingPermission;
    }
}

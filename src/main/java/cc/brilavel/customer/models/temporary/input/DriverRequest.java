/*
 * Holds a driver and a driving permission together as one request body, each read and written
 * through its own getter and setter pair with no checks or defaults.
 */
package cc.brilavel.customer.models.temporary.input;

import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;

public class DriverRequest
{
    private Driver Driver;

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

    private DrivingPermission DrivingPermission;
}

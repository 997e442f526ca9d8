package cc.brilavel.customer.jobs;

import static cc.brilavel.customer.Journeys.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.brilavel.customer.AppTestRunner;
import cc.brilavel.customer.activities.MainActivity_;
import cc.brilavel.customer.activities.VehicleMissingActivity_;
import cc.brilavel.customer.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LoginJobTest {
    @Test
    public void unknownCpfSignsUpThenLogsInWithTheSmsCode() throws Exception {
        signUpAndLogIn("529.982.247-25", "(11) 98765-4321");
        assertEquals("52998224725", Customer.getInstance().Individual.CPF.replaceAll("[^0-9]", ""));
        // With no vehicle yet, the main screen hands over to VehicleMissing.
        MainActivity_ main = open(MainActivity_.class, null);
        next(main, VehicleMissingActivity_.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aVehicleAddedAfterLoginIsPushedAndShown() throws Exception {
        signUpAndLogIn("111.444.777-35", "(11) 91234-5678");
        addVehicle("Argo Drive 1.3");
        assertEquals("Argo Drive 1.3", Customer.getInstance().getVehicle().Model.FullName);
    }
}

/*
 * Manufacturer model carrying an inspectionRange field that defaults to 2000.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ManufacturerGenerated;

public class Manufacturer extends ManufacturerGenerated {

    public int inspectionRange = 2000;

}

/*
 * Adds nothing to its generated base except a public no-argument constructor.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.ModelPhotoGenerated;

public class ModelPhoto extends ModelPhotoGenerated {

    public ModelPhoto() {

    }

}

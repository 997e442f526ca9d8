/*
 * Concrete menu item model adding nothing to its generated base.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.MenuItemGenerated;

public class MenuItem extends MenuItemGenerated {}

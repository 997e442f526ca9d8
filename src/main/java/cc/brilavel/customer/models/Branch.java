/*
 * Branch model that appends itself to its dealer's Branch list when attached. If no dealer matches
 * DealerId, it stays unattached.
 */
package cc.brilavel.customer.models;

import cc.brilavel.customer.models.generated.BranchGenerated;

@SuppressWarnings("UnusedDeclaration")
public class Branch extends BranchGenerated {

    @Override
    protected void addToParent() {
        Dealer dealer = Searchable.getById(Dealer.class, this.DealerId);
        if (dealer != null) {
            dealer.Branch.append(this);
        }
    }
}

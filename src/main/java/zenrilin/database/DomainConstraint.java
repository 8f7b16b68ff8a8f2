package zenrilin.database;

import java.io.Serializable;

/**
 * DomainConstraint is a constraint, that belongs to specified data
 * domain.
 * 
 * @see Domain
 *
 */
public class DomainConstraint extends Constraint
    implements Serializable {

    /**
     * Owning domain, never null.
     **/
    private Domain domain;

    /**
     * @param owner  owning domain for the constraint, must not be null
     **/
    public DomainConstraint(Schema schema, Domain owner, DDConstraintParameter param) throws InvalidObjectException {
        // The base part is built first. setDomain rejects a null owner before the constraint
        // registers itself with that owner.
        super(schema, param);
        setDomain(owner);
        /*adding reference */
        owner.addConstraint(this);
    }

    /**
     * Returns true only for Domain.
     **/
    public boolean exportWithin(Object place) {
        if (place instanceof Domain) return true;
        else return false;
    }

    /**
     * @return owner of this constraint
     **/
    public Domain getDomain() {
        return domain;
    }

    /**
     * Removes the constraint and sets the owning domain as modified
     **/
    public void remove() throws DatabaseException {
        // The base removal runs first. The owner then drops this constraint, throwing
        // ObjectDoesntExistException if it is no longer there.
        super.remove();
        domain.removeConstraint(this);        
    }
    
    private void setDomain(Domain newOwner) throws InvalidObjectException {
        if (newOwner != null) domain = newOwner;
        else throw new InvalidObjectException("tried to set domain to null");
    }
}

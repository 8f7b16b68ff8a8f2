package zenrilin.database;

import java.io.Serializable;

/**
 * freeze() cannot be undone here. After it, checkFreezed throws for whatever operation name it is
 * given.
 */
public class Freezable 
    implements Serializable {

    /**
     * Whether this object has been freezed.
     **/
    boolean freezed;

    public Freezable() {
        freezed = false;
    }

    /**
     *Checks whether the operation can be done
     *If freezed, then FreezedException is thrown
     *
     */
    protected void checkFreezed(String s) throws FreezedException {
        if (isFreezed()) {
            throw new FreezedException(s);
        } 
    }

    public boolean isFreezed() {
        return freezed;
    }

    /**
     *Freezes the object
     **/
    public void freeze() {
        freezed = true;
    }

}

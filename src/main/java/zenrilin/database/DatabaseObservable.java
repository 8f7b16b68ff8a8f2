package zenrilin.database;

import java.io.Serializable;
import java.util.Observable;

/**
 * Generic base class for all classes which can be observed.
 * DatabaseObservable has refernce to all Observers and it will notify them 
 * about different modifications. In most cases it is enough to just use
 * the generic setModified().
 *
 */
public class DatabaseObservable extends Observable 
    implements Serializable {

    /**
     * Last action done for this object was adding (lastAction).
     * @see #lastAction
     **/
    public static final int ADDED = 1;

    /**
     * Last action done for this object was removing (lastAction).
     * @see #lastAction
     **/
    public static final int REMOVED = 2;

    /**
     * Last action done for this object was modifying (lastAction).
     * @see #lastAction
     **/
    public static final int MODIFIED = 3;

    /**
     * is one of possible values: ADDED, REMOVED, MODIFIED from
     * this class.
     **/
    private int lastAction;

    /**
     * A new object counts as added until setLastAction or setModified records another action.
     */
    public DatabaseObservable() {

        /*initial last action */
        lastAction = ADDED;
    }
    
    /**
     * This sets the last action for modification, it can be ADDED,
     * REMOVED or MODIFIED. 
     *
     * Observers read the last action of the object given to
     * notifyObservers() to know what kind of change it went through.
     * @see #setModified
     **/
    protected void setLastAction(int action) {
        lastAction = action;
    }

    /**
     * This gets the last action done for this object.
     **/
    public int getLastAction() {
        return lastAction;
    }
    
    /**
     * Sets the object as modified, sets the given action as the last action
     * of the target and notifies observers with the target.
     **/
    protected void setModified(DatabaseObservable target, int action) {
        // Order matters: the target's action is set after this object's MODIFIED. When target is
        // this object, it keeps the given action.
        setLastAction(MODIFIED);
        target.setLastAction(action);
        
        // Observable.notifyObservers does nothing unless setChanged was called first, and it
        // clears the flag again afterwards.
        setChanged();
        notifyObservers(target);
    }
}

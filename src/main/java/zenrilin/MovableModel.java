package zenrilin;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import zenrilin.netlayout.Location;
import zenrilin.netlayout.NetNode;
import zenrilin.netlayout.Size;

/**
 * Abstract superclass for models which can be moved at runtime
 * This class will keep the model's location as a Location object
 * and is observed by the graphical component to get information
 * of changes in this object.
 */
public abstract class MovableModel
	extends Observable
	implements NetNode, Observer, Serializable
{
	/**
	 * Set directly by subclasses; setLocation is the path that notifies observers.
	 */
	protected Location location;
	
	
	/**
	 * Returns the Location, where the model sits.
	 */
	public Location getLocation()
	{
		return location;
	}
	
	public abstract Vector getNextNodes();
	
	public abstract Size getSize();
	
	/**
	 * Sets the new location of the model.
	 */
	public void setLocation(Location location)
	{
		// Observers are notified on every set, even when the location is unchanged.
		this.location = location;
		setChanged();
		notifyObservers();
	}
	
	public abstract void update(Observable o, Object any);
}

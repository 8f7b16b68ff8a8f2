package zenrilin;

import java.util.Observable;
import java.util.Vector;

import zenrilin.netlayout.Location;
import zenrilin.netlayout.Size;

/**
 * A bend point of a reference line; it has no size or successors, so layout treats it as a plain
 * location.
 */
public class CornerModel 
	extends MovableModel
{
	private ReferenceLineModel reference;
	/**
	 * Non-destroyable corners survive removeCorner; new corners start non-destroyable until the
	 * caller sets the flag.
	 */
	private boolean destroyable;
	
	public CornerModel(Location position, ReferenceLineModel reference)
	{
		location = position;
		this.reference = reference;
		this.destroyable = false;
	}
	
	public boolean getDestroyable()
	{
		return destroyable;
	}
	public Vector getNextNodes()
	{
		return null;
	}

	public Size getSize()
	{
		return null;
	}

	/**
	 * Sets whether the corner can be destroyed by operations.
	 * @param destroyable
	 */
	public void setDestroyable(boolean destroyable)
	{
		this.destroyable = destroyable;
	}

	/**
	 * Sets the reference.
	 * @param reference The reference to set
	 */
	public void setReference(ReferenceLineModel reference)
	{
		this.reference = reference;
	}

	public void update(Observable o, Object arg)
	{ 
	}
}

package zenrilin;

import zenrilin.netlayout.Location;

/**
 * A Command, which changes position of a CornerModel
 */
public class CornerMoveCommand
	extends Command
{
	private CornerModel cornerMoved;
	private Location initialLoc;
	private Location finalLoc;
	
	

	public CornerMoveCommand(CornerModel cornerMoved, Location finalLoc)
	{
		super();
		this.cornerMoved = cornerMoved;
		this.finalLoc = finalLoc;
	}
	
	
	/**
	 * Saves the initial position of CornerModel, and executes move do finalLoc.
	 */
	boolean doIt()
	{
		// The old Location object is kept by reference, so undo restores exactly that instance.
		this.initialLoc = cornerMoved.getLocation();
		cornerMoved.setLocation(finalLoc);
		return true;
	}
	/**
	 * Sets location as finalLoc.
	 */
	boolean redo()
	{
		cornerMoved.setLocation(finalLoc);
		return true;
	}
	/**
	 * Sets location as initialLoc. 
	 */

	boolean undo()
	{
		cornerMoved.setLocation(initialLoc);
		return true;
	}

	public String toString()
	{
		return "cornerMove";
	}

}

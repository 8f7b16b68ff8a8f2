package zenrilin;

import java.util.Enumeration;

import zenrilin.netlayout.Location;

public class AddCornerCommand 
	extends Command
{
	private ReferenceLineModel refLine;
	private Location targetLoc;
	private CornerModel previous;

	//Computed when command is done.
	private int position;
	
	
	/**
	 * Creates Command for insertion of a corner beneath the given CornerModel.
	 */
	public AddCornerCommand(ReferenceLineModel refLine, CornerModel previous, Location targetLoc)
	{
		super();
		this.refLine = refLine;
		this.targetLoc = targetLoc;
		this.previous = previous;
	}
	/* (non-Javadoc)
	 * @see zenrilin.Command#doIt()
	 */
	boolean doIt() 
	{
		Enumeration corners = refLine.getAllCornerModels();
		int position = 0 ;
		while(corners.hasMoreElements())
		{
			if(corners.nextElement() == previous)
				break;
			//...else
			position ++;
		}
		// The index of previous among the corners is where the new corner goes, so it lands before
		// previous; if previous is absent the index equals the corner count and the corner is
		// appended.
		this.position = position;
		refLine.addCorner(position, targetLoc,true);
		return true;
	}
	/**
	 * 
	 * @see zenrilin.Command#redo()
	 */
	boolean redo() 
	{
		refLine.addCorner(position, targetLoc,true);
		return true;
	}
	/**
	 * 
	 * @see zenrilin.Command#undo()
	 */
	boolean undo() 
	{
		// Only destroyable corners are removed; the corner added here is always destroyable, so
		// undo removes it.
		refLine.removeCorner(position);
		return true;
	}
	
	public String toString()
	{
		return "addCorner";
	}

}

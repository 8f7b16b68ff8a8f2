package zenrilin;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import zenrilin.database.Column;
import zenrilin.database.ReferenceConstraint;
import zenrilin.database.VectorReader;
import zenrilin.netlayout.Location;

/**
 * Class to represent Model (MVC) logic of relational model referees.
 */
public class ReferenceLineModel 
	extends Observable
	implements Observer, Serializable
{
	private ReferenceConstraint refConstr;
	private TableModel source, target;
	/**
	 * Ordered bend points from source to target; positions index into this Vector.
	 */
	private Vector corners;
	
	public ReferenceLineModel(ReferenceConstraint refConstr)
	{
		this.refConstr = refConstr;
		corners = new Vector();
		this.refConstr.addObserver(this);
	}
	
	/**
	 * Inserts a CornerModel with the given destroyable flag
	 * to the specified position among the corners.
	 */
	void addCorner(int i, Location loc, boolean destroyable)
	{
		
		CornerModel next = new CornerModel(loc, this);
		// i must be between 0 and the current size or insertElementAt throws.
		corners.insertElementAt(next, i);
		next.setDestroyable(destroyable);
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Returns enumeration of all corner models of this referenceline.
	 */
	public Enumeration getAllCornerModels()
	{
		return corners.elements();	
	}
	
	/**
	 * Returns the number of corners in this referenceline model.
	 */
	public int getCornerModelCount()
	{
		return corners.size();
	}
	
	CornerModel getCornerModel(int i)
	{
		return (CornerModel)corners.elementAt(i);
	}
	
	ReferenceConstraint getReferenceConstraint()
	{
		 return refConstr;
	 }
	 
	 /**
	  * Returns the source TableModel.
	  */
	TableModel getSource()
	{
		return source;
	}
	
	/**
	 * Returns the ordinal numbers of the source columns of the
	 * reference constraint, in the constraint's order.
	 */
	public int[] getNSourceColumn()
	{
		VectorReader cons = refConstr.getSourceColumns();
		int[] pos = new int[cons.size()];
		int count = 0;
		Column c = null;
		Enumeration e = cons.elements();
		while(e.hasMoreElements())
		{
			c = (Column)e.nextElement();
			pos[count] = c.getOrderNumber();
			count++;
		}
		return pos;
	}
	 
	/**
	 * Returns the target TableModel.
	 */
	public TableModel getTarget()
	{
		return target;
	}

	/**
	 * Removes all CornerModels.
	 */
	void removeAllCorners()
	{
		Enumeration cornerEnum = corners.elements();
		while(cornerEnum.hasMoreElements())
		{
			((CornerModel)cornerEnum.nextElement()).setReference(null);
		}
		corners.removeAllElements();
		setChanged();
		notifyObservers();
	}
	
	/*
	 * Removes the given corner.
	 */
	void removeCorner(int i)
	{
		// Non-destroyable corners are silently kept; an index out of range throws.
		if(((CornerModel)corners.elementAt(i)).getDestroyable())
		{
			corners.removeElementAt(i);
			setChanged();
			notifyObservers();
		}
	}
	 
	 
	 /**
	  * Removes this reference line from it's source and target TableModels.
	  * Should be invoked by TableModel, when corresponding reference is 
	  * removed between two tables.
	  */
	boolean removeYourself()
	{
		// Both ends must accept removal; if the start removal succeeds but the end fails, the line
		// stays half-detached and false is returned.
		if(source.removeFromStarts(this) && target.removeFromEnds(this))
		{
			removeAllCorners();
			source = null;
			target = null;
			return true;
		}
		return false;
	}
	 
	/**
	 * Sets the source and target TableModels, between which this is a connection.
	 */
	void setEndTableModels(TableModel s, TableModel t)
	{
		this.source = s;
		this.target = t;
	}

	public void update(Observable o, Object arg)
	{
		
		//the observed object always is the conctraint.
	}
}

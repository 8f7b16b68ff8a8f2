package zenrilin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import zenrilin.database.DatabaseObservable;
import zenrilin.database.ObjectDoesntExistException;
import zenrilin.database.ReferenceConstraint;
import zenrilin.database.Schema;
import zenrilin.database.Table;
import zenrilin.database.VectorReader;
import zenrilin.netlayout.Location;
import zenrilin.netlayout.NetLayout;
import zenrilin.netlayout.NetNode;

/**
 * Owns the table models and command manager; the manager is transient, so after deserialization
 * createCommandManager must be called before commands run.
 */
public class DiagramModel 
	extends Observable
	implements NetLayout, Observer, Serializable
{
	private Vector tableModels;
	private transient CommandManager commands;
	private Schema schema;
	private String fileName, dirName;
	
	public DiagramModel(Schema schema, Zenrilin application)
	{
		super();
		//Get the tables
		VectorReader tables = schema.getTables();
		
		//Create a TableModel for every Table in tables
		tableModels = new Vector();
		addTableModels(tables);
		
		//Add all kind of references, one-way or two-way
		makeReferences(tables);
		//Give the commands a place to reside.
		commands = new CommandManager(this, application);
		this.schema = schema;
		this.schema.addObserver(this);
	}

	/* (non-Javadoc)
	 * @see zenrilin.netlayout.NetLayout#addDummyNode(zenrilin.netlayout.NetNode, zenrilin.netlayout.NetNode, java.util.Vector)
	 */
	public boolean addDummyNode(
		NetNode source,
		NetNode target,
		Vector cornerLocations)
	{
		// Finds the reference line from source to target and appends the given corner locations in
		// order; false when source has no such line.
		ReferenceLineModel reflm = null;
		int cornerNumber = -1;
		
		//get the source table and iterate its references from it:
		TableModel sourceTm = (TableModel)source;
		Enumeration refs = sourceTm.getReferenceLines();
		while(refs.hasMoreElements())
		{
			 // Returns the first line to target; a second reference between the same tables never
			 // gets corners here.
			 reflm = (ReferenceLineModel)refs.nextElement();
			 if(reflm.getTarget() == target)
			 	break; //...the reference is found.
			 	//else if we are at the end of the enumeration, return.
			 reflm = null; 
			 // Exit on the last element without a match; with no references at all the loop never
			 // runs and reflm stays null.
			 if(!refs.hasMoreElements())
				 return false;
		 }
		 
		 //No references at all.
		 if(reflm == null)
		 	return false;
		 	
		//Add the corners to ReferenceModel, one by one. The first one
		//is not destroyable when the reference points to its own table.
		Enumeration corners = cornerLocations.elements();
		cornerNumber = 0;
		while(corners.hasMoreElements())
		{
			Location loc = (Location)corners.nextElement();
			// For a self-reference the first corner is made non-destroyable, so removeCorner
			// cannot drop it.
			if(cornerNumber == 0 && source == target)
			{
				//addes an orthogonal corner immediately
				//after the source point, if source
				//and target of the reference is same.
				reflm.addCorner(cornerNumber,loc, false);
			}
			else
			{
				// Inserting at cornerNumber after existing ones would interleave; corners are
				// expected empty here, as after removeCorners.
				reflm.addCorner(cornerNumber,loc, true);	
			}
			cornerNumber++;
		}
		return true;
	}

	/**
	 * Connects the given referenceLine to specified starting and ending points.
	 */
	public void addReferenceLine(
		ReferenceLineModel line,
		TableModel start,
		TableModel end)
	{
		// The line learns its ends first, then is registered on the start table toward end.
		line.setEndTableModels(start, end);
		start.addReferenceLine(line,end);
	}

	/**
	 * Adds table to diagramModel. The proper 
	 * TableModel is created and added to this object.
	 */
	public void addTableModel(Table t)
	{
		tableModels.addElement(new TableModel(t, this));	
	}
	
	/**
	 * Creates TableModel objects from database tables in tables-VectorReader.
	 * tables is not changed in any way. All TableModels are added to
	 * <code> tableModels </code> Vector.
	 * @param	tables	VectorReader containing database tables>
	 */
	 private void addTableModels(VectorReader tables)
	 {
		Table table;
		Enumeration tabelsEnum = tables.elements();
		while (tabelsEnum.hasMoreElements()) {
			table = (Table)tabelsEnum.nextElement();
			addTableModel(table);
		}
		
	 }

	/**
	 * Adds a ReferenceModel connecting two TableModels from their Tables.
	 * Combines referenced table with the given table, and the targetTables to 
	 * a new ReferenceModel (having the ReferenceConstraint itself). 
	 * This is added to TabelModels .
	 * @param t	The table containing reference.
	 * @param refs	VectorReader of the reference constraints of the table.
	 * 
	 */
	private void connectTableModels(Table t,VectorReader refs)
	{
		Table tt = null;
		ReferenceConstraint refC = null;

		// Lookup is by identity, so tm is null if t has no model in this diagram.
		TableModel tm = getTableModel(t);
		TableModel targetModel = null;
		Enumeration refEnum = refs.elements();
		while (refEnum.hasMoreElements())
		{
			refC = (ReferenceConstraint)refEnum.nextElement();
			try
			{
				// A reference whose target table is missing gets no line.
				tt = refC.getTargetTable();
			}
			catch (ObjectDoesntExistException odee)
			{
				continue;
			}
			targetModel = getTableModel(tt);
			//Now we have a target table. Connect.
			addReferenceLine(new ReferenceLineModel(refC), tm, targetModel);
		}
	}


	public void createCommandManager(Zenrilin application)
	{
		// The old manager is replaced, discarding all undo history; a loaded diagram starts clean.
		this.commands = new CommandManager(this,application);
		commands.setDirty(false);
	}

	/**
	 * Notify observers of changes in diagram
	 */
	void doNotify()
	{
		setChanged();
		notifyObservers();
	}

	/**
	 * Returnes the CommandManager associated with
	 * this object.
	 */
	public CommandManager getCommandManager()
	{
		return this.commands;
	}

	/**
	 * Returns the name of directory, to which this object
	 * has been saved.
	 * @return
	 */
	public String getFileDir()
	{
		return dirName;
	}

	/**
	 * Returns the name of file, to which this object
	 * has been saved.
	 * @return
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Returns all nodes as an implementation of NetNode.
	 * The NetNodes being itemModels, which are contained, and only contained
	 * in this context - not in e.g. CornerModel references.
	 */
	public Vector getNodes()
	{
		Enumeration tm = tableModels.elements();
		TableModel tablem = null;
		// A new Vector is returned, so callers may change it without touching tableModels.
		Vector v = new Vector(tableModels.size());
		while (tm.hasMoreElements())
		{
			tablem = (TableModel)tm.nextElement();
			v.addElement(tablem);
		}
		return v;
	}

	/**
	 * Returns the Schema used by the DiagramModel.
	 */
	public Schema getSchema()
	{
		return schema;
	}
	
	/**
	 * Get the TableModel, which contains table t, as the 
	 * referenced Table. If a corresponding TableModel is not found, 
	 * a null-reference is returned
	 */
	public TableModel getTableModel(Table t)
	  {
        Enumeration eTableModels = tableModels.elements();
        TableModel tableModel = null;
        while (eTableModels.hasMoreElements())
        {
          tableModel = (TableModel)eTableModels.nextElement();
          // Matches by identity, not equals, so a deserialized copy of a table does not match the
          // original.
          if (tableModel.getTable() ==  t)
          	return tableModel;
        }
        return null;
      }
	/**
	 * Returns the table model with specified name, or null
	 * if the TableModel was not found.
	 * @param s	Name of the table.
	 */
	  public TableModel getTableModel(String s)
	  {
		  Enumeration eTableModels = tableModels.elements();
		  TableModel tableModel = null;
		  while (eTableModels.hasMoreElements())
		  {
			  tableModel = (TableModel)eTableModels.nextElement();
			  // Null-aware comparison: a null name matches only a model whose table name is also
			  // null.
			  if (s == null ? tableModel.getTableName() == null : s.equals(tableModel.getTableName()))
			   {
				return tableModel;
				}
		  }
		  return null;
	  }

	/**
	 * Returnes enumeration of all TableModels in this object.
	 */
	public Enumeration getTableModels()
	{
		return tableModels.elements();
	}

	/**
	 * Returns the vector containing all TableModels.
	 * This operation is exclusively for internal use.
	 */
	Vector getTableModelsVector()
	{
		// Returns the live Vector; changes affect the diagram directly.
		return tableModels;
	}
	/**
	 * Creates all the references, this time in the right order, as they
	 * are not in single pass otherwise. 
	 */
	private void makeReferences(VectorReader tables)
	{
		Table targetTable = null;
		//Iterate trough all the tables, get their source references
		//and use them to building referencelines
		Enumeration tabelsEnum = tables.elements();
		while (tabelsEnum.hasMoreElements()) {
			targetTable = (Table)tabelsEnum.nextElement();

			// Sources of each table's references are connected from the referring side, so every
			// constraint yields exactly one line.
			VectorReader referencesVector = targetTable.getSourceReferences();
			if (!referencesVector.isEmpty())
			{
				connectTableModels(targetTable,referencesVector);
			}
		}
	}
	
	/**
	 * Replaces schema and tables with a deserialized snapshot in place, keeping this object so
	 * views and the command manager stay attached.
	 */
	void openModelStructure(byte[] modelStructure)
	{
		DiagramModel fetched = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(modelStructure);
			ObjectInputStream ois = new ObjectInputStream(bais);
			fetched = (DiagramModel)ois.readObject();
			ois.close();
			
			//Replace contents with the ones fetched.
			this.schema = fetched.schema;
			// Observers from the snapshot are dropped and this diagram registered, so schema
			// events reach only the live model.
			this.schema.deleteObservers();
			this.schema.addObserver(this);
			
			this.tableModels = fetched.getTableModelsVector();
			//reAdd the Changelisteners to tables.
			Enumeration e = getTableModels();
			TableModel tableModel = null;
			while(e.hasMoreElements())
			{
				 tableModel = (TableModel)e.nextElement();
				 // Restored table models point back at this diagram, not the temporary fetched
				 // one.
				 tableModel.setDiagramModel(this);
				 tableModel.getTable().addObserver(tableModel);
			}
			this.fileName = fetched.getFileName();
			this.dirName = fetched.getFileDir();
			fetched = null;
			ois = null;
			bais = null;
			setChanged();
			notifyObservers();
		
		}
		catch(Exception e)
		{/*Cannot changed the contents for some reason.*/
		}
		
	}

	/**
	 * Removes the corners of all TableModels.
	 */
	void removeCorners()
	{
		Enumeration e = tableModels.elements();
		TableModel next = null;
		while(e.hasMoreElements())
		{
			 next = (TableModel)e.nextElement();
			 next.removeCorners();
		}
	}
	/**
	 * Removes a TableModel and all references attached to it.
	 */
	public boolean removeTableModel(TableModel tm)
	{
		// References are detached before the model is removed from the list.
		tm.removeAllReferences();
		return tableModels.removeElement(tm);
	}

	/**
	 * Returns a "ship" containing serialized ModelStructure.
	 */
	byte[] saveModelStructure()
	{	
		// Serializes the whole diagram except the transient command manager; returns null on
		// failure.
		byte[] modelStructure = null;
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(this);
			oos.flush();
			modelStructure = baos.toByteArray();
		}
		catch (Exception e)
		{}
		
		return modelStructure;
		
	}

	public void setFileName(String name)
	{
		this.fileName = name;
	}
	
	public void setFileDir(String dir)
	{
		this.dirName = dir;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1)
	{
		// Monitor changes to tables.
		TableModel tm = null;
		if(arg1 instanceof Table && arg0 instanceof Schema)
		{
			Table t = (Table)arg1;
	
			// An added table gets a model and a removed one loses it; other actions are ignored.
			switch(t.getLastAction())
			{
				
				case DatabaseObservable.ADDED:
				addTableModel(t);
				break;
			
				case DatabaseObservable.REMOVED:
				 //get the tablemodel and remove it. 
				tm = getTableModel(t);
				// A deleted table without a model is ignored.
				if(tm != null)
					removeTableModel(tm);
				break;
			}
		}
	}
}

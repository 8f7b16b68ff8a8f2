package zenrilin.database;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Schema holds the domains, tables and constraints of a database
 * and can export them as SQL.
 */
public class Schema extends DatabaseObservable implements DataDefinition, Serializable, Exportable
{
	/**
	 * The readers wrap the live vectors, so later additions and removals are seen through
	 * getDomains, getTables and getConstraints.
	 */
	public Schema()
	{
		domainVector = new Vector();
		domainReader = new VectorReader(domainVector);
	}

	private Vector  constraintVector = new Vector();
	private VectorReader constraintReader = new VectorReader(constraintVector);

	private Vector domainVector;

	private VectorReader domainReader;

	private Vector tableVector = new Vector();
	private VectorReader tableReader = new VectorReader(tableVector);


	/**
	 *	Adds a new column to table
	 *
	 *	@param	tableName	name of the table which will contain new column
	 *
	 *	@param	columnName	new column will have this name
	 *
	 *	@param	dataType	type of data payload in column
	 *
	 *	@param	constraint	constraint placed with the column definition
	 *
	 */
	public void addColumn(String tableName,String columnName,DDDataType dataType,
			DDConstraintParameter constraint) 
		throws 	ObjectDoesntExistException, 
			InvalidObjectException, 
			InvalidNameException,
			NameAlreadyExistsException
	{
		// Checked first so nothing is created or looked up for a column without a datatype.
		if(dataType == null)
		{
			throw new InvalidObjectException("tried to add column \""+columnName+
					"\" to table \""+tableName+"\" without datatype");
		}

		// getTable throws ObjectDoesntExistException for an unknown table before any Column is
		// built. The constraint is added only after the column exists, so it can name the new
		// column.
		Table table = getTable(tableName);
		addColumn(table, new Column(table,columnName,dataType) );
		if(constraint != null)
		{
			addConstraint(tableName,constraint);
		}
	}


	/**
	 * Adds a new column to given table
	 *
	 * @param table table that will get the new column
	 *
	 * @param column new column for the table
	 *
	 */
	public void addColumn(Table table,Column column)
		throws ObjectDoesntExistException,
		InvalidObjectException,
		InvalidNameException,
		NameAlreadyExistsException
	{
		table.addColumn(column);
	}


	/**
	 * Add a new constraint to the database
	 *
	 * @param	tableName	name of the table to which constraint
	 *				will be addded
	 *
	 * @param	constraint	new constraint
	 *
	 */
	public void addConstraint(String tableName,DDConstraintParameter constraint)
		throws NameAlreadyExistsException,
		InvalidObjectException
	{
		int ok=1;

		String name = constraint.getName();
		// An empty name skips the duplicate check, so any number of unnamed constraints may be
		// added.
		if(!name.equals("") )
		{
			try
			{
				// Finding an element means the name is taken.
				constraintReader.element(name);
				ok=0;
			}
			catch(NoSuchElementException e)
			{
				ok=1;
			}
		}

		if(ok==1)
		{
			TableConstraint newConstraint = null;

			VectorReader tableVector = getTables();
			Table table=null;
			try
			{
				table = (Table)tableVector.element(tableName);
			}
			catch(NoSuchElementException e)
			{
				throw new InvalidObjectException("trying to add constraint to non-existing table \""+tableName+"\"");
			}


			if(constraint instanceof DDPrimaryKeyParameter
				|
				constraint instanceof DDUniqueKeyParameter
			)
			{
				newConstraint = addKeyConstraint(table,constraint);
			}
			else if(constraint instanceof DDReferenceParameter)
			{
				try
				{
					newConstraint = 
					addReferenceConstraint(table,(DDReferenceParameter)constraint);
				}
				catch(ObjectDoesntExistException e)
				{
					throw new InvalidObjectException("trying to create reference constraint, but:"+e.getMessage());
				}
			}
			else if(constraint instanceof DDNotNullParameter)
			{
				try
				{
					newConstraint = addNotNullConstraint(table,(DDNotNullParameter)constraint);
				}
				catch(ObjectDoesntExistException e)
				{
					throw new InvalidObjectException("trying to make NOT NULL, but:"+e.getMessage());
				}
			}
			else if(constraint instanceof DDConstraintParameter)
			{
				newConstraint = addUnknownConstraint(table,constraint);
			}
			else
				throw new InvalidObjectException("tried to add constraint \""+constraint.getName()+ "\" which type is unknown");

			// Only a created constraint is recorded in the schema list and reported through
			// setModified.
			if(newConstraint!=null)
			{
				constraintVector.addElement(newConstraint);
				setModified(newConstraint,ADDED);
			}
			return;
		}
		throw new NameAlreadyExistsException("constraint \""+name+"\" already exists");
	}

	/**
	 * Adds a new domain to the database
	 *
	 * @param name name for the new domain
	 *
	 * @param type type for data in the new domain
	 *
	 * @param constraint constraint for the new domain
	 *
	 */
	public void addDomain(String name,DDDataType type, DDConstraintParameter constraint)
		throws NameAlreadyExistsException,
		InvalidObjectException
	{
		// If addDomainConstraint throws, the domain stays in the list and setModified is not
		// called.
		Domain newDomain = new Domain(this,name,type,constraint);
		domainVector.addElement(newDomain);
		if(constraint != null)
			addDomainConstraint(newDomain,constraint);
		setModified(newDomain,MODIFIED);
	}

	/**
	 * Adds a new constraint for the named domain.
	 *
	 * @param domainName name for the domain to which constraint will be added
	 *
	 * @param constraint constraint for the domain
	 */
	public void addDomainConstraint(String domainName, DDConstraintParameter constraint)
		throws NameAlreadyExistsException,
		InvalidObjectException,
		ObjectDoesntExistException
	{
		addDomainConstraint(getDomain(domainName),constraint);
	}

	DomainConstraint addDomainConstraint(Domain domain, DDConstraintParameter constraint)
		throws InvalidObjectException
	{
		DomainConstraint newConstraint = new DomainConstraint(this,domain,constraint);
		// Domain constraints share constraintVector with table constraints, so name lookup, export
		// and removal see both. Here no duplicate-name check is made and no setModified is sent.
		constraintVector.addElement(newConstraint);
		return newConstraint;
	}


	/**
	 * Creates a unique or primary key constraint for a table
	 *
	 * @param table reference to an existing table
	 *
	 * @param constraint parameters of the key constraint
	 *
	 */
	private KeyConstraint addKeyConstraint(Table table, DDConstraintParameter constraint)
		throws InvalidObjectException
	{
		KeyConstraint newConstraint = null;
		// A null table is reported as InvalidObjectException, not as a missing object.
		if(table!=null)
		{
			try
			{
				newConstraint = new KeyConstraint(this,table,constraint);
			}
			catch(ObjectDoesntExistException e)
			{
				// ObjectDoesntExistException from the constructor is turned into
				// InvalidObjectException, matching this method's throws clause.
				throw new InvalidObjectException("trying to add key constraint to table \""+table.getName()+"\" but: "+e.getMessage());
			}
		}
		else
			throw new InvalidObjectException("trying to add key constraint to null table");
		return newConstraint;
	}

	/**
	 * Creates a new not null constraint
	 *
	 * @param table reference to an existing table
	 *
	 */
	private NotNullConstraint addNotNullConstraint(Table table,DDNotNullParameter constraint)
		throws ObjectDoesntExistException,
		InvalidObjectException
	{
		NotNullConstraint newConstraint = null;

		// should contain just one element
		Enumeration enumeration = constraint.getColumns();

		// Only the first column is used; any further columns in the parameter are ignored.
		if(enumeration.hasMoreElements())
		{
			String columnName = (String)enumeration.nextElement();
			Column column = table.getColumn(columnName);
			newConstraint = new NotNullConstraint(this,table,column,constraint);
		}
		else
		{
			// An empty column list is rejected rather than creating a constraint without a column.
			throw new InvalidObjectException("tried to add NOT NULL, but no column was given");
		}
		return newConstraint;
	}


	/**
	 * Adds a reference constraint to a table
	 *
	 * @param table table containing reference constraint
	 *
	 * @param constraint constraint that will be added to table
	 *
	 */
	private ReferenceConstraint addReferenceConstraint(Table table,DDReferenceParameter constraint)
		throws InvalidObjectException,
		ObjectDoesntExistException
	{
		ReferenceConstraint newConstraint = null;
		if(table!=null)
		{
			newConstraint = new ReferenceConstraint(this,table,constraint);
		}
		else
			throw new InvalidObjectException("trying to add reference constraint to null table");

		return newConstraint;
	}


	/**
	 * Adds a new empty table to database
	 *
	 * @param	tableName	name of the new table
	 *
	 * @param	constraint	constraint in the table parameter
	 *				object
	 *
	 */
	public void addTable(String tableName, DDTableParameter constraint)
		throws NameAlreadyExistsException,
		InvalidNameException
	{

		try
		{
			tableReader.element(tableName);
		}
		catch(NoSuchElementException e)
		{
			// A table is created only when the name lookup fails, so table names stay unique
			// within the schema.
			Table newTable = new Table(this,tableName,constraint);
			tableVector.addElement(newTable);
			setModified(newTable,ADDED);
			return;
		}
		// Reached only when the lookup found an existing table.
		throw new NameAlreadyExistsException("trying to add table \""+tableName+"\" which already exists");
	}

	/**
	 * Adds constraint which is not one of known types.
	 *
	 * @param table table to which constraint is added
	 *
	 * @param unknownConstraint constraint which is not as known type
	 *
	 */
	TableConstraint addUnknownConstraint(Table table, DDConstraintParameter unknownConstraint)
		throws InvalidObjectException
	{
		return new UnknownConstraint(this,table,unknownConstraint);
	}

	/**
	 * Exports content of schema into SQL format. User name, schema
	 * and access rights information will not be exported. Elements
	 * will be exported in order domain, table, constraint. Tool
	 * won't try to do ordering for constraints which needs already
	 * existing table objects etc.
	 *
	 * @param fileName name for file to which the text will be exported.
	 */
	public void exportSQL(String fileName) throws IOException
	{
		// Creates the file or overwrites an existing one.
		FileOutputStream stream = new FileOutputStream(fileName);
		try
		{
			exportSQL(stream);
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Exports content of schema into SQL format. There won't be
	 * information about user name, schema name and access rights.
	 * Elements will be exported in order domain, table, constraint.
	 * Tool won't try to do ordering for constraints which needs
	 * already existing table objects etc.
	 *
	 * @param stream stream to which the text will be exported
	 *
	 */
	public void exportSQL(OutputStream stream) throws IOException
	{
		// The header uses the same platform line separator as the element separators.
		String lineSeparator = System.getProperty("line.separator");

		// giving all the nice information about Zenrilin ;)
		stream.write((
			"/*"+lineSeparator+
			" * This SQL file has been generated with Zenrilin."+lineSeparator+
			" *"+lineSeparator+
			" * Zenrilin was made as an software engineering project for "+lineSeparator+
			" * Department of Computer Science at the University of Helsinki "+lineSeparator+
			" * during spring semester 1998."+lineSeparator+
			" * "+lineSeparator+
			" * You may have to edit this file in order to enter it properly"+lineSeparator+
			" * to actual database. "+lineSeparator+
			" */ "+lineSeparator+lineSeparator
			).getBytes() );

		// Each list is separated internally by the platform line separator. Nothing extra is
		// written between the three lists.
		exportVector(stream, getDomains(),this,System.getProperty("line.separator") );
		exportVector(stream, getTables(),this,System.getProperty("line.separator") );
		exportVector(stream, getConstraints(),this,System.getProperty("line.separator") );
	
	}

	/**
	 * Writes each exportable element of reader to stream in list order. A null lineSeparator means
	 * nothing is written between elements.
	 */
	void exportVector(OutputStream stream, VectorReader reader, Object owner, String lineSeparator) throws IOException
	{
		int constraintCount = reader.size();
		for(int i=0;i<constraintCount;i++)
		{
			VectorReadable obj = reader.elementAt(i);
			
			// Elements that are not Exportable are passed over silently.
			if(obj instanceof Exportable)
			{
				boolean doExport = true;
				Exportable exportObj = (Exportable)obj;

				// A constraint decides for itself, through exportWithin(owner), whether it is
				// written in this pass. Other exportable objects are always written.
				if(obj instanceof Constraint)
					doExport = ((Constraint)obj).exportWithin(owner);

				if(doExport)
				{
					exportObj.exportSQL(stream);

					// A separator follows every exported element except the one at the last index.
					// Skipped elements write nothing, and the check uses the index, not the count
					// exported.
					boolean moreToCome = (i+1<constraintCount) & (lineSeparator != null);
					if(moreToCome)
					{
						stream.write(lineSeparator.getBytes() );
					}
				}
			}
		}
	}

	/**
	 * Gets the constraint with a given name.
	 *
	 * @param name name of the requested constraint
	 *
	 * @return returns the constraint with the given name.
	 */
	public Constraint getConstraint(String name)
		throws ObjectDoesntExistException
	{
		Constraint foundConstraint = null;
		try
		{
			foundConstraint =(Constraint) constraintReader.element(name);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("Tried to get constraint \""+name+"\" , but it doesn't "+"exist");
		}
		return foundConstraint;
	}


	/**
	 *  Returns all constraints of the database
	 *
	 */
	public VectorReader getConstraints()
	{
		return constraintReader;
	}

	/**
	 * Returns all domains of the database.
	 *
	 */
	public VectorReader getDomains()
	{
		return domainReader;
	}


	/**
	 * Get a specific not null constraint from a given table
	 *
	 * @param tableName name of the table which contains the constraint
	 *
	 * @param notNullParameter parameters that describes
	 * the constraint
	 *
	 * @return returns not null constraint
	 * 
	 */
	private NotNullConstraint getNotNullConstraint(String tableName, DDNotNullParameter notNullParameter)
		throws InvalidObjectException,
		ObjectDoesntExistException 
	{
		NotNullConstraint ret=null;

		if(notNullParameter!=null)
		{
			Table table = getTable(tableName);

			// should be just one element
			Enumeration enumeration = notNullParameter.getColumns();
			if(enumeration.hasMoreElements())
			{
				String columnName = (String)enumeration.nextElement();
				// Called for its exception only: an unknown column name fails here before the
				// search.
				table.getColumn(columnName);

				// searching correct NOT NULL constraint object
				VectorReader candidateReader= table.getConstraints();
				int constraintCount = candidateReader.size();
				// ret is cleared on each non-matching NOT NULL constraint. A null after the loop
				// therefore means no NOT NULL constraint on that column name.
				for(int i=0;i<constraintCount;i++)
				{
					Constraint oneConstraint =(Constraint) candidateReader.elementAt(i);
					if(oneConstraint instanceof NotNullConstraint)
					{
						ret=(NotNullConstraint)oneConstraint;
						Column column2 = ret.getColumn();
						if(column2 != null && columnName.equals(column2.getName() ) )
							break;
						else
							ret=null;
					}
				}
				

				if(ret==null)
					throw new ObjectDoesntExistException("tried to get non-existing not null constraint");

			}
			else
				throw new InvalidObjectException("tried to get not null constraint, but no column was given");
		}
		else
			throw new InvalidObjectException("Tried to get not null constraint, but got null-pointer as parameter");
			
		return ret;
	}


	/**
	 * Get a primary key constraint from a given table
	 *
	 * @param tableName name of the table which which contains the primary key
	 *
	 * @param primaryKeyParameter parameter that describes the constraint
	 *
	 * @return returns the primary key constraint
	 *
	 */
	private KeyConstraint getPrimaryKeyConstraint(String tableName, DDPrimaryKeyParameter primaryKeyParameter)
		throws InvalidObjectException,
		ObjectDoesntExistException 
	{
		KeyConstraint returnValue = null;

		Table table = getTable(tableName);
		// The parameter's columns are not consulted; whatever getPrimaryKey returns is taken as
		// the match.
		returnValue = table.getPrimaryKey();
		if(returnValue==null)
			throw new ObjectDoesntExistException("tried to get non-existing primary key for \""+tableName+"\"");

		return returnValue;
	}


	/** 
	 * Gets a specific domain
	 * 
	 * @param name name of the requested domain
	 * @return returns the domain with the given name
	 * 
	 */
	public Domain getDomain(String name)
		throws ObjectDoesntExistException
	{
		Domain foundDomain = null;
		VectorReader allDomains = getDomains();
		try
		{
			foundDomain = (Domain) allDomains.element(name);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("tried to get non-existing domain \""+name+"\"");
		}
		return foundDomain;	 
	}


	/**
	 * Get a specific reference constraint from a given table
	 *
	 * @param tableName table which to find the reference
	 *
	 * @param ddReferenceParameter parameters that describe
	 * the constraint
	 *
	 * @return reference constraint
	 * 
	 */
	private ReferenceConstraint getReferenceConstraint(String tableName, DDReferenceParameter ddReferenceParameter)
		throws InvalidObjectException, 
		ObjectDoesntExistException
	{
		ReferenceConstraint foundReference = null;

		if(ddReferenceParameter != null)
		{
			Table table = getTable(tableName);
			// fails if the referred table doesn't exist
			getTable(ddReferenceParameter.getToTable());
		
			VectorReader referenceReader = table.getSourceReferences();

			int referenceCount = referenceReader.size();
			for(int i=0;i < referenceCount ; i++)
			{
				ReferenceConstraint candidate = (ReferenceConstraint)referenceReader.elementAt(i);

				// The first source reference whose from and to columns match is taken.
				if(candidate.hasColumns(
					ddReferenceParameter.getFromColumns(),
					ddReferenceParameter.getToColumns() ) )
				{
					// found!
					foundReference = candidate;
					break;
				}
			}
			if(foundReference==null)
				throw new ObjectDoesntExistException("tried to find non-existent reference constraint from  table \""+tableName+"\"");
	
		}
		else
			throw new InvalidObjectException("Tried to get reference constraint from table \""+tableName+"\", but got null-pointer as parameter");
		return foundReference;
	}

	/**
	 * Get a specific table
	 * 
	 * @param name Name of the wanted table
	 * @return returns the (possibly populated) table with the given name 
	 * 
	 */
	public Table getTable(String name)
		throws ObjectDoesntExistException
	{
		Table foundTable = null;
		VectorReader allTables = getTables();
		try
		{
			foundTable = (Table) allTables.element(name);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("tried to get non-existing table \""+name+"\"");
		}
		return foundTable;
	}


	/**
	 *	Returns all the tables
	 *
	 * @return	a reader over the table objects
	 * 	
	 */
	public VectorReader getTables()
	{
		return tableReader;
	}

	/**
	 * Get a specific unique key constraint from a given table
	 *
	 * @param tableName table which contains the constraint
	 *
	 * @param ddUniqueKeyParameter parameters that describe
	 * the constraint
	 *
	 * @return unique key constraint
	 * 
	 */
	private KeyConstraint getUniqueKeyConstraint(String tableName, DDUniqueKeyParameter ddUniqueKeyParameter)
		throws ObjectDoesntExistException
	{
		KeyConstraint foundUnique = null;
		boolean found=false;

		Table table = getTable(tableName);
		VectorReader constraintReader = table.getConstraints();
	
		// The loop stops as soon as found is set. foundUnique then still holds the matching key;
		// otherwise it holds the last candidate looked at.
		for(int i=0;(!found) & (i<constraintReader.size() ) ;i++)
		{
			Constraint candidate = (Constraint)constraintReader.elementAt(i);
			if(candidate instanceof KeyConstraint)
			{
				foundUnique = (KeyConstraint)candidate;
				if(foundUnique.getKeyType() == KeyConstraint.UNIQUE_KEY)
				{
					VectorReader columnReader = foundUnique.getColumns();
					// hasColumns alone does not prove equal size, so the column counts are
					// compared below. For example, a unique key on (a, b) and a parameter naming
					// only (a) are not a match.
					if(foundUnique.hasColumns(columnReader, ddUniqueKeyParameter.getColumns() ) )
					{
						int columnCount=0;
						Enumeration constraintColumns = ddUniqueKeyParameter.getColumns();
						while(constraintColumns.hasMoreElements() )
						{
							columnCount++;
							constraintColumns.nextElement();
						}

						if(columnCount == columnReader.size() )
							found=true;
					}
				}
			}
		}
		// This is what makes a leftover non-matching candidate never returned.
		if(!found)
			throw new ObjectDoesntExistException("tried to get non-existing unique key");
		return foundUnique;
	}

	/**
	 * Updates a column in a table
	 *
	 * @param	tableName	name of the table to be updated
	 *
	 * @param	columnName	name of the column to be updated
	 *
	 * @param	dataType	datatype for the updated column
	 *
	 * @param	constraint	constraint parameters related to this column
	 *
	 */
	public void modifyColumn(String tableName,String columnName,
				DDDataType dataType,DDConstraintParameter constraint,int changeCode)
		throws DatabaseException
	{
		Table table = getTable(tableName);
		Column column = table.getColumn(columnName);
		// getTable and getColumn have already thrown if either name is unknown. The datatype,
		// constraint and changeCode are passed on as given.
		column.modify(dataType,constraint,changeCode);
	}


	/**
	 * Updates a domain
	 *
	 * @param	name	name of the domain to be updated
	 *
	 * @param	dataType	datatype of the updated domain
	 *
	 * @param	constraint	constraint parameters related to this domain
	 *
	 */
	public void modifyDomain(String name, DDDataType dataType,
				 DDConstraintParameter constraint,int changeCode) throws DatabaseException
	{
		Domain foundDomain = null;
		VectorReader allDomains = getDomains();
		try
		{
			foundDomain = (Domain) allDomains.element(name);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("tried to modify non-existing domain \""+name+"\"");
		}
		// changeCode is handed to the domain unchanged; this method does not interpret it.
		foundDomain.modify(dataType,constraint,changeCode);
	}

	/**
	 * Removes the specified column from a table
	 *
	 * @param tableName name of table involved
	 *
	 * @param columnName name of column to remove
	 *
	 */
	public void removeColumn(String tableName,String columnName)
		throws ObjectDoesntExistException,
		InvalidObjectException
	{
		Table table = null;

		try
		{
			table = (Table)tableReader.element(tableName);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException(
			"trying to remove column \""+columnName+"\" from"+
			"non-existing table \""+tableName+"\""
			);
		}
		// Columns are looked up by name through the table's own reader.
		VectorReader columnReader = table.getColumns();

		Column column = null;
		try
		{
			column = (Column)columnReader.element(columnName);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException(
				"trying to remove non-existing column \""+columnName+"\" from table \""+tableName+"\""
			);
		}

		// Both lookups above turn a missing table or column into ObjectDoesntExistException before
		// the removal is delegated.
		removeColumn(table,column);
	}

	/**
	 * Removes the specified column from a table
	 *
	 * @param table table from which the column will be removed
	 *
	 * @param column removed column
	 *
	 */
	public void removeColumn(Table table,Column column)
		throws ObjectDoesntExistException,
		InvalidObjectException
	{
		if(table != null)
		{
			try
			{
				// Any DatabaseException from the table is reported as InvalidObjectException.
				table.removeColumn(column);
			}
			catch(DatabaseException e)
			{
				throw new InvalidObjectException("tried to remove column, but:"+e.getMessage() );
			}
		}
		else
			throw new ObjectDoesntExistException("can't remove from null table");
	}


	/**
	 * Removes given constraint from the database.
	 *
	 * @param constraint object reference to the removed constraint object.
	 */
	public void removeConstraint(Constraint constraint)
		throws DatabaseException
	{
		constraint.remove();
	}


	/**
	 * Removes given constraint from the database and from the objects
	 * which are in some interface with Schema
	 *
	 * @param name name of the constraint object.
	 */
	public void removeConstraint(String name)
		throws DatabaseException
	{
		Constraint constraint = null;
		try
		{
			constraint = getConstraint(name);
		}
		catch(NoSuchElementException e)
		{	
			throw new ObjectDoesntExistException("can't remove non-existing constraint \""+name+"\"");
		}	
		removeConstraint(constraint);
		// setModified is called only after removal has succeeded; a DatabaseException from remove
		// skips it.
		setModified(constraint,REMOVED);
	}

	/**
	 * Removes a constraint from a table
	 *
	 * @param tableName table containing the constraint
	 *
	 * @param ddConstraintParameter parameter describing a constraint
	 *
	 */
	public void removeConstraint(String tableName,
						DDConstraintParameter ddConstraintParameter)
		throws InvalidObjectException,
		ObjectDoesntExistException
	{
		// Each lookup throws if no matching constraint exists, so constraint is never null when
		// removal starts.
		Constraint constraint = null;
		if(ddConstraintParameter instanceof DDReferenceParameter)
			constraint = getReferenceConstraint(tableName,(DDReferenceParameter)ddConstraintParameter);
		else if(ddConstraintParameter instanceof DDNotNullParameter)
			constraint = getNotNullConstraint(tableName,(DDNotNullParameter)ddConstraintParameter);
		else if(ddConstraintParameter instanceof DDPrimaryKeyParameter)
			constraint = getPrimaryKeyConstraint(tableName,(DDPrimaryKeyParameter)ddConstraintParameter);
		else if(ddConstraintParameter instanceof DDUniqueKeyParameter)
			constraint = getUniqueKeyConstraint(tableName,(DDUniqueKeyParameter)ddConstraintParameter);
		else
			throw new InvalidObjectException("tried to remove unsupported constraint type");

		try
		{
			removeConstraint(constraint);
		}
		catch(DatabaseException e)
		{
			// Any DatabaseException during removal is reported as InvalidObjectException, matching
			// this method's throws clause.
			throw new InvalidObjectException("Couldn't remove reference \""+constraint.getName()+"\" : " + e.getMessage() );
		}
		// Sent only when removeConstraint returned without throwing.
		setModified(constraint,REMOVED);
	}

	void removeConstraintVector(VectorReader reader)
	throws DatabaseException
	{
		// Each constraint.remove() must take the constraint out of the list this reader views.
		// Otherwise the size never drops and the loop never ends.
		while(reader.size() > 0)
		{
			Constraint constraint = (Constraint)reader.elementAt(0);
			constraint.remove();
		}
	}

	/**
	 * Removes a domain
	 *
	 * @param	domain	a domain object to be removed from the database
	 *
	 */
	public void removeDomain(Domain domain)
		throws DatabaseException
	{
		try
		{
			// The domain leaves the schema list only after its own remove() has run.
			domain.remove();
			domainVector.removeElement(domain);
		}
		catch(NoSuchElementException e)
		{
			throw new InvalidObjectException("tried to remove non-existing domain \""+domain.getName());
		}
	setModified(domain,REMOVED);
	}

	/**
	 * Removes a domain
	 *
	 * @param name domain's name
	 *
	 */
	public void removeDomain(String name)
		throws DatabaseException
	{
		try
		{
			Domain domain = (Domain) domainReader.element(name);
			removeDomain(domain);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("tried to remove non-existing domain \""+name+"\"");
		}
	}

	void removeFromConstraintList(Constraint constraint)
	{
		constraintVector.removeElement(constraint);
	}


	/**
	* Removes a table
	*
	* @param table table to remove
	*
	*/
	public void removeTable(Table table)
		throws ObjectDoesntExistException,
		InvalidObjectException
	{
		boolean success = false;

		if(table != null)
		{
			// success records whether the table was in the list. table.remove() and setModified
			// still run before that is checked.
			success = tableVector.removeElement(table);
			try
			{
				table.remove();		
			}
			catch(ObjectDoesntExistException e)
			{
				// Rethrown as is so a missing object is not reported as InvalidObjectException.
				throw e;
			}
			catch(DatabaseException e)
			{
				throw new InvalidObjectException("tried to remove table \""+table.getName()+"\", but: "+e.getMessage() );
			}
			setModified(table,REMOVED);
		}
		if(!success)
		{
			throw new ObjectDoesntExistException("can't remove non-existing table \""+table.getName());
		}
	}

	/**
	* Removes a table
	*
	* @param tableName name of the table to remove
	*
	*/
	public void removeTable(String tableName)
		throws ObjectDoesntExistException,
		InvalidObjectException
	{
		try
		{
			// An unknown name surfaces as ObjectDoesntExistException before removeTable is called.
			removeTable((Table)tableReader.element(tableName) );
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("can't remove non-existing table \""+tableName+"\"");
		}
	}

	/** 
	 * Renames a table.
	 * 
	 * @param oldName old name of the table to rename
	 * @param newName new name of the table
	 * 
	 */
	public void renameTable(String oldName, String newName)
		throws ObjectDoesntExistException,
		NameAlreadyExistsException,
		InvalidNameException
	{
		Table table=null;
		try
		{
			table = (Table)tableReader.element(oldName);
			// No check is made here that newName is free. A name clash or invalid name is reported
			// by setName through the declared exceptions.
			table.setName(newName);
		}
		catch(NoSuchElementException e)
		{
			throw new ObjectDoesntExistException("can't rename non-existing table \""+oldName+"\"");
		}
	}
}

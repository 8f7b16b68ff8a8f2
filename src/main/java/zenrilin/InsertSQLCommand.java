/*
 * Parses SQL statements from a stream into the diagram's schema as an undoable command. doIt takes
 * a serialized snapshot before parsing, lets the post arranger place the affected tables, clears
 * the done stack and notifies the diagram's observers. A parse that does nothing returns false, so
 * addCommand neither records the command nor marks the diagram dirty.
 */
package zenrilin;

import java.io.InputStream;
import java.io.OutputStream;

import zenrilin.database.Schema;
import zenrilin.database.parser.ParseDidNothingException;
import zenrilin.database.parser.SQLParser;
import zenrilin.netlayout.PostArranger;

/**
 * Command for inserting SQL-statements.
 */
public class InsertSQLCommand
	extends Command
{
	private Zenrilin application ;
	private InputStream inStream;
	private OutputStream errStream;

	private DiagramModel diagram;
	private SQLParser sqlParser;
	private PostArranger postArranger;

	//States before and after doIt
	private  byte[] doStructure;
	private byte[] undoStructure;


	public InsertSQLCommand(DiagramModel context,
		InputStream sqlStatements, OutputStream errStream)
	{
		super();
		this.diagram = context;
		this.inStream = sqlStatements;
		this.errStream = errStream;
	}

	//Operations of Command super-class
	public boolean doIt() 
	{
		//Get the application
		application = commandManager.getZenrilin();
		this.sqlParser = application.getSQLParser();
		this.postArranger = application.getPostArranger();
		
		//Do state!
		doStructure = diagram.saveModelStructure();
		
		Schema s = diagram.getSchema();
		try
		{
			//Parse the statements
			SQLParser.parse(inStream,errStream,s);
			//Layout the affected TableModels.
			postArranger.doLocations(diagram);

			//DirtyFlag & redo
			commandManager.emptyDoneStack();
			diagram.doNotify();
			return true;
		}
		catch(ParseDidNothingException e)
		{	
			return false; 
		}
	}

	/**
	 * Undo saves the current state before restoring the snapshot from doIt, and redo reopens that
	 * saved state, so redo only has something to restore after an undo.
	 */
	public boolean undo() 
	{
		undoStructure = diagram.saveModelStructure();
		diagram.openModelStructure(doStructure);
		return true;
	}

	public boolean redo() 
	{
		diagram.openModelStructure(undoStructure);
		return true;
	}

	public String toString()
	{
		return "insertSQL";
	}

}

package zenrilin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import zenrilin.database.Schema;
import zenrilin.database.parser.ParseDidNothingException;
import zenrilin.database.parser.SQLParser;
import zenrilin.gui.ApplicationFrame;
import zenrilin.netlayout.NetLayoutArranger;
import zenrilin.netlayout.PostArranger;
import zenrilin.netlayout.Size;

public class Zenrilin {
	
	private Vector diagramModels;
	private SQLParser sqlParser;
	private NetLayoutArranger layoutArranger;
	private ApplicationFrame applFrame;
	private PostArranger postArranger;
	/**
	 * Loaded once per class; without the bundle the program exits with status 1.
	 */
	private static ResourceBundle resources;

	private Hashtable arrangers = new Hashtable();

	static
	{
		try
		{resources = ResourceBundle.getBundle("Zenrilin", Locale.getDefault());
		}catch(MissingResourceException e){
			System.err.println("Zenrilin.properties not found");
			System.exit(1);
		}
	}

	public ResourceBundle getResources(){
		return resources;
	}

	/**
	 * Order follows Hashtable key enumeration, not the property numbering.
	 */
	public String[] getLayoutArrangerNames()
	{
		//Construct array with the size of the NetLayoutArrangers Hashtable.
		String[] array = new String[arrangers.size()];
		Enumeration e = arrangers.keys();

		//Iterate trough enumeration and put each value
		// in an array.
		int count = 0;
		while (e.hasMoreElements()) {
			array[count] = (String)e.nextElement();
			count++;
		}

		return array;
	}

	PostArranger getPostArranger()
	{
		return postArranger;
	}
	/**
	 * Sets the current layout, which the program is using.
	 */
	public void setLayoutArranger(String layoutName)
	{
		try
		{
			//Create a new Class, by searching the implementation class
			//name from the Hashtable
			layoutArranger =
				(NetLayoutArranger) Class.forName((String) arrangers.get(layoutName)).newInstance();
		}
		catch (Exception e)
		{
			//The class didn't found or instatiation failed for some reason
			e.printStackTrace();
		}
	}

	public Zenrilin()
	{
		super();

		diagramModels = new Vector();

		//A default size to be set for table canvases.
		fontSize = new Size(12,15);

		sqlParser = new SQLParser();
		postArranger = new PostArranger();


		//Fill the hashtable with information from the properties file.
		int layoutCount = 0;
		// Reads layoutName0, layoutClass0, layoutName1 and so on until the first missing pair;
		// numbering must have no gaps.
		while (true) {
			try {
				//First the name, to be shown in GUI, varing the
				//desired arrangerClassName in resources-property.
				String layout =
					resources.getString("layoutName" + layoutCount);
				String arrangerClassName =
					resources.getString("layoutClass" + layoutCount);
				//set a new entry into the Hashtable.
				arrangers.put(layout, arrangerClassName);
				layoutCount++;
			} catch (MissingResourceException e) {
				break;
			}
		}

		//Get the defaultlayout
		setLayoutArranger(resources.getString("layoutName0"));
		applFrame = new ApplicationFrame(this);
		applFrame.setVisible(true);
	}
	
	public void loadSQL(InputStream sqlstatements, OutputStream errors)
	{
		try
		{	
		 	// Each load gets a new schema and diagram; a parse that does nothing opens no window.
		 	Schema schema = new Schema();
			SQLParser.parse(sqlstatements, errors, schema);
			DiagramModel model  = new DiagramModel(schema,this);
			diagramModels.addElement(model);
			doLayout(model);
			applFrame.createDiagramFrame(model);
		}
		catch(ParseDidNothingException e)
		{	
		
		}
	}

	public void exportSQL(OutputStream os, DiagramModel model)
		throws IOException
	{
		Schema s = model.getSchema();
		s.exportSQL(os);
	}
	
	/** Arranges the given diagram with the current layout arranger. */
	public void doLayout(DiagramModel model)
	{
		layoutArranger.doLayout(model);
	}

	public void showSchema(Schema schema)
	{
		DiagramModel m = new DiagramModel(schema,this);
		diagramModels.addElement(m);
		this.doLayout(m);

		applFrame.createDiagramFrame(m);
	}
	public static Size fontSize = null;

	public SQLParser getSQLParser()
	{
		return sqlParser;
	}

	public NetLayoutArranger getNetLayoutArranger()
	{
		return layoutArranger;
	}
	

	public boolean openDiagram(String dir, String filename)
	{
		DiagramModel dm = null;
		File f = new File(dir, filename);
		
		try (FileInputStream fis = new FileInputStream(f);
			ObjectInputStream ois = new ObjectInputStream(fis))
		{
			// Only classes from this program and java.lang and java.util may be deserialized; any
			// other class is rejected.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"zenrilin.**;java.lang.*;java.util.*;!*"));
			dm = (DiagramModel)ois.readObject();
			dm.setFileName(filename);
			dm.setFileDir(dir);
			ois.close();
			fis.close();
			//reset the commandmanagers reference to
			dm.createCommandManager(this);
			//reAdd the Changelisteners to tables.
			Schema schema = dm.getSchema();
			// Observers saved with the schema are replaced by the loaded diagram.
			schema.deleteObservers();
			schema.addObserver(dm);
			
			Enumeration e = dm.getTableModelsVector().elements();
			TableModel tableModel = null;
			while(e.hasMoreElements())
			{
				 tableModel = (TableModel)e.nextElement();
				 tableModel.getTable().addObserver(tableModel);
			}
			applFrame.createDiagramFrame(dm);
		}
		catch(Exception e)
		{
			// Any read or cast failure yields false and opens no window.
			return false;
		}
		return true;
		
	}
	
	/**
	 * Serializes DiagramModel to specified file.
	 * Modifies referred CommandManager to no-more'dirty' state.
	 * Returns false, and leaves the dirty state, if the file could not be written.
	 *
	 */
	public boolean saveDiagram(DiagramModel dm, String dir, String filename)
	{
		File f = new File(dir, filename);
		
		try (FileOutputStream fos = new FileOutputStream(f);
			ObjectOutputStream oos = new ObjectOutputStream(fos))
		{
			dm.setFileName(filename);
			dm.setFileDir(dir);
			oos.writeObject(dm);
			oos.flush();
			oos.close();
			//set the commandManager's dirty falg to false, once the file is written.
			dm.getCommandManager().setDirty(false);
		}
		catch(Exception e)
		{
			//There was an error writing the file.
			return false;
		}
		return true;
	}

	/**
	 * Sets the current layout, which the program is using.
	 */
	public void setLayoutArranger(NetLayoutArranger arr)
	{
		layoutArranger = arr;
	}

	/**
		 * Starts the application.
		 */
	public static void main(String[] args)
	{
		Zenrilin mainlet = new Zenrilin();
		for(int i = 0; i < args.length; i++)
		{
			// Each argument is opened relative to the current directory; failures are reported but
			// do not stop the rest.
			if(!(mainlet.openDiagram("./", args[i])))
				System.err.println("Error loading " + args[i]);
		}	
	}
}

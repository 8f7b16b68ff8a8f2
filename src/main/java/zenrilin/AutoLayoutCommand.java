/*
 * Lays out a whole diagram as an undoable command: doIt serializes the diagram, strips every
 * corner, runs the current layout arranger and clears both command stacks, so once addCommand
 * pushes it this command is the only one left to undo. Undo reopens the saved bytes; redo
 * snapshots again and repeats the layout.
 */
package zenrilin;

import zenrilin.netlayout.NetLayoutArranger;

public class AutoLayoutCommand
	extends Command
{
	private Zenrilin application;
	private DiagramModel diagram;
	private NetLayoutArranger arranger;
	private byte[] modelStructure;
	
	public AutoLayoutCommand(DiagramModel diagram)
	{
		super();
		this.diagram = diagram;
	}
	//Command abstracts
	public boolean doIt()
	{
		// The application and arranger are looked up only here, so redo relies on doIt having run
		// first.
		this.application = commandManager.getZenrilin();
		this.arranger = application.getNetLayoutArranger();
		this.modelStructure = diagram.saveModelStructure();
		
		//Run Auto Layout
		diagram.removeCorners();
		arranger.doLayout(diagram);
		
		//Return application to a decent statis
		commandManager.emptyFutureStack();
		commandManager.emptyDoneStack();
		commandManager.doNotify();
		return true;
	}
		public boolean undo() 
	{
		diagram.openModelStructure(modelStructure);
		return true;
	}
	
	public boolean redo()
	{
		System.out.println(this);
		//Fetch modelStructure
		modelStructure = diagram.saveModelStructure();
		
		//Run Auto Layout
		diagram.removeCorners();
		arranger.doLayout(diagram);
		
		//Return application to a decent statis
		commandManager.emptyFutureStack();
		commandManager.emptyDoneStack();
		commandManager.doNotify();
		return true;
	
	}
	
	public String toString()
	{
		return "autoLayout";
	}
}

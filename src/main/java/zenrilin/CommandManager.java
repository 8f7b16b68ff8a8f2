package zenrilin;

import java.util.Observable;
import java.util.Stack;

public class CommandManager extends Observable 
{
	//Stack of commands, which have done what they said
	private Stack doneStack,futureStack;
	private DiagramModel assosiatedDiagram;
	private Zenrilin application;
	
	//Dirty flag
	private boolean dirty;


	/**
	 * Creates a CommandManager and associates it with the given diagram.
	 */
	CommandManager(DiagramModel assosiatedDiagram, Zenrilin application) 
	{
		super();
		futureStack = new Stack();
		doneStack = new Stack();
		// A new manager starts dirty, so a diagram built from parsed SQL counts as unsaved.
		dirty = true;
		this.assosiatedDiagram = assosiatedDiagram;
		this.application = application;
	}
	
	DiagramModel getAssosiatedDiagram()
	{
		return assosiatedDiagram;
	}

	/**
	 * Adds and runs the given Command.
	 */
	public void addCommand (Command command)
	{
		command.setCommandManager(this);
		// A command that reports failure changes neither stacks nor the dirty flag, and observers
		// are not notified.
		if(command.doIt())
		{
			dirty = true;
			pushDoneStack(command);
			emptyFutureStack();
			doNotify();
		}
	}

	void doNotify()
	{
		setChanged();
		notifyObservers();
	}
	/**
	 * Empties the done- and future stacks, resetting command state.
	 */
	public void emptyCommandStacks()
	{
		emptyDoneStack();
		emptyFutureStack();
		dirty = false;
		doNotify();
	}

	void emptyDoneStack ()
	{
		doneStack.removeAllElements();
	}

	void emptyFutureStack ()
	{
		futureStack.removeAllElements();
	}

	
	public boolean getDirty()
	{
		return dirty;
	}
	
	/**
	 * Returns the Zenrilin application, which this CommandManager
	 * was created from.
	 * @return
	 */
	Zenrilin getZenrilin()
	{
		return application;
	}

	/**
	 * Returns null when nothing can be undone, so callers can disable the menu item.
	 */
	public String getTopDoneName ()
	{
		if (isEmptyDone())
			return null;
		//...else
		Command c = (Command)doneStack.peek();
		return c.toString();
	}

	public String getTopFutureName ()
	{
		if (isEmptyFuture())
			return null;
		//...else
		Command c = (Command)futureStack.peek();
		return c.toString();
	}

	public boolean isEmptyDone ()
	{
		return doneStack.empty();
	}

	public boolean isEmptyFuture ()
	{
		return futureStack.empty();
	}

	Command popDoneStack ()
	{
		// Throws EmptyStackException on an empty stack; check isEmptyDone first.
		return (Command)doneStack.pop();
	}

	Command popFutureStack ()
	{
		return (Command)futureStack.pop();
	}

	void pushDoneStack (Command com)
	{
		doneStack.push(com);
	}

	void pushFutureStack (Command com)
	{
		futureStack.push(com);
	}
	
	
	/**
	 * Sets the dirty flag, which tells whether there are changes
	 * made by commands that have not been saved.
	 * @param in
	 */
	public void setDirty(boolean in)
	{
		this.dirty = in;
	}

}

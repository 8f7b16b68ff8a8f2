package zenrilin;

import java.util.EmptyStackException;

/**
 * Class for the implementation of the redo operation.
 * 
 */
public class RedoCommand 
	extends Command
{

	public RedoCommand()
	{
		super();
	}

	/**
	 * Moves the top future command back to done if its redo succeeds; always returns false so this
	 * command itself never enters the done stack.
	 */
	public boolean doIt()
	{
		try
		{
			Command topInFuture = commandManager.popFutureStack();
			commandManager.doNotify();
			if(topInFuture.redo())
			{
				commandManager.pushDoneStack(topInFuture);
				commandManager.doNotify();
				// Detaches this helper from the manager after a successful redo.
				setCommandManager(null);
			}

		}
		catch(EmptyStackException emptyFuture)
		{
			//ignore and fall to the return statement.
		}

		return false;
	}



	boolean redo() 
	{
		return false;
	}
	
	boolean undo()
	{
		return false;
	}
	
	public String toString()
	{
		return "redo";
	}

}

package zenrilin;

public abstract class Command 
{
	protected CommandManager commandManager;
	
	void setCommandManager(CommandManager inManager)
	{
		this.commandManager = inManager;
	}
	//Abstract oparations
	
	abstract boolean doIt();
	abstract boolean redo();
	abstract boolean undo();
	
	/**
	 * Returns the name of the command, as this it is shown to the user
	 * in the "undo" and "redo" menu items.
	 * @return
	 */
	public abstract String toString();
	
}

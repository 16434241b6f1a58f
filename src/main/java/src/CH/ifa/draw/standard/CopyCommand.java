/*
 * A command type built on FigureTransferCommand whose two methods both throw an Error on every
 * call.
 */
package src.CH.ifa.draw.standard;

public class CopyCommand extends FigureTransferCommand
{
	private int has_inconsistent_hierarchy_3;

	/**
	 * Throws an Error unconditionally, without reading or changing any state first.
	 */
	public void execute()
	{
		throw new Error("Unresolved compilation problems: \n\tThe method view() is undefined for the type CopyCommand\n\tThe method view() is undefined for the type CopyCommand\n");
	}

	protected boolean isExecutableWithView()
	{
		throw new Error("Unresolved compilation problem: \n\tThe method view() is undefined for the type CopyCommand\n");
	}
}

package rennetec.ads;

/** A Runnable that carries the objects its caller hands in, for code that runs later. */
public abstract class UserObjectRunnable implements Runnable
{
	protected Object[] objects;

	public UserObjectRunnable(Object... objects)
	{
		// With no arguments, objects is an empty array.
		this.objects = objects;
	}
}

/*
 * Stateless; the no-argument constructor passes 64 to a constructor that ignores it.
 */
package unnamed;

public final class DefaultCapacity
{

    private DefaultCapacity(int capacity)
    {
    }

    public DefaultCapacity()
    {
        this(64);
    }
}
